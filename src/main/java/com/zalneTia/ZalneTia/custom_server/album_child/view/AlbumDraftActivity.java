/*
 * Lists album drafts of the type given in the launching intent, fetched a page at a time from the
 * server and shown in a RecyclerView with pull-to-refresh and load-more. Each page result is
 * written into DraftList inside a GetCustomData callback, which then posts a numbered message to
 * the handler; the handler builds or updates the adapter, shows the delete dialog or rolls back a
 * failed page. The static Config.IsRefresh flag decides whether a page is appended (load more) or
 * replaces the list (first load, refresh, reload after returning from a draft). A toolbar button
 * toggles a manage mode that flags every draft for deletion, and a broadcast receiver registered
 * in onCreate and removed in onDestroy lets other screens close this one.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.adapter.DraftObjRecyAdapter;
import com.zalneTia.ZalneTia.custom_server.child.ShowDraftModel;
import com.zalneTia.ZalneTia.custom_server.custom.WrapContentGradeManager;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomData;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AlbumDraftActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CurToolBar toolBar;
    /**
     * Number of drafts requested per page; message 1 also uses it to work out which positions were
     * just appended.
     */
    private int pageSize = 10;
    private TextView Nodetails;
    private DraftObjRecyAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1; refresh and the reload in onResume
     * reset it, and loadMore raises it before asking.
     */
    private int startPage = 1;
    /**
     * The one list behind the adapter: a normal load clears and refills it, load more appends to
     * it, and message 4 removes from it, so positions reported by the adapter index straight into
     * it.
     */
    private ArrayList<DraftOBJ> DraftList = new ArrayList<>();
    /**
     * True while manage mode is on; item clicks are refused then so a draft is not opened while
     * deletion is being chosen.
     */
    private boolean IsOpenManager;
    /**
     * Position of the draft picked for deletion, set by the delete listener and read by message 4
     * after the server confirms.
     */
    private int CurrentPosition = -1;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Set when a draft is opened so onResume reloads page 1 on return, then cleared so later
     * resumes do not reload again.
     */
    private boolean IsClick;
    private DraftOBJ CurrentDelete;
    /**
     * Draft type from the launching intent, kept so refresh and loadMore can repeat the same
     * query.
     */
    private String type;
    /**
     * Read by loadMore and message 1 to detect the last page; this class never assigns it.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    private MyReceiver receiver;
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/List";
    /**
     * Dispatches on msg.what: 0 rebuilds the list after a full load, 1 shows appended items, 2
     * reports no more pages, 3 asks to confirm a delete, 4 removes the deleted draft, 5 undoes a
     * page step whose load returned nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String type = msg.getData().getString("type");
                    // The type travels in the message bundle because setRecycler takes it as an
                    // argument.
                    setRecycler(type);
                    break;
                case 1:
                    // A first page arriving through load more has no adapter yet, so the whole
                    // list is built instead.
                    if (adapter == null) {
                        setRecycler(AlbumDraftActivity.this.type);
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // On earlier pages a full page was appended; e.g. a list of 20 gives
                        // positions 10 to 19.
                        for (int i = DraftList.size() - pageSize; i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }

                    // Undoes what loadMore set before requesting, so scrolling and the next load
                    // behave normally again.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    Toast.makeText(AlbumDraftActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    AlertDialog dialog = new AlertDialog.Builder(AlbumDraftActivity.this).
                            setIcon(R.drawable.logo).setTitle("提示").setMessage("是否删除相册？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteAlbumDraft();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // The message view and buttons exist only once show() has run, so this styling
                    // has to follow the show() call.
                    TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
                    tvMsg.setTextSize(16);
                    tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

                    // The title view is not exposed, so it is styled through reflection
                    try {
                        // If any field lookup or cast fails the exception is only printed and the
                        // title keeps its default style.
                        Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                        mAlert.setAccessible(true);
                        Object mAlertController = mAlert.get(dialog);
                        Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                        mTitle.setAccessible(true);
                        TextView tvTitle = (TextView) mTitle.get(mAlertController);
                        if (tvTitle != null) {
                            tvTitle.setTextSize(16);
                            tvTitle.setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // CurrentPosition still points at the right draft only if the list has not
                    // changed between the dialog and the server reply.
                    DraftList.remove(CurrentPosition);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    // loadMore raised startPage before a request that returned nothing, so
                    // stepping back lets the next load ask for the same page.
                    startPage--;
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        // The order matters: the views must be looked up before getdata, because its result ends
        // in setRecycler, which uses Nodetails and recyclerView.
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initRecycler();
        getdata();
        initRefresh();

        register();
    }

    /**
     * Listens for the close broadcast for the whole life of the activity; onDestroy unregisters
     * the same receiver.
     */
    private void register() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Close_AlbumDrafActivity");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drafts may have changed while one was open, so page 1 is fetched again; Config.IsRefresh
        // is normally false here, so the result replaces the list.
        if (IsClick) {
            Log.d("1234554665", "onResume: -----AlbumDraftActivity-------重新加载折页数据");
            startPage = 1;
            getdata();
            IsClick = false;
        }
    }

    //---------------------获取数据-----------------
    private void getdata() {
        // Re-read from the intent on each call and stored in the field that refresh and loadMore
        // reuse.
        type = getIntent().getStringExtra("type");
        SearchView(type);
    }

    private void SearchView(final String filetype) {
        // startPage and pageSize go into the request as they are at call time. loadMore, refresh
        // and the reload on return set startPage before calling here.
        String Conditions = "type=" + filetype + "&pageSize=" + pageSize + "&startPage=" + startPage + "&menberId=" + Config.userInfor.getUserTokenID() + "&isPay=0";
        GetCustomData get = new GetCustomData(1, this, path, Conditions, filetype);
        get.setGetDraftRequestCodeListener(new GetCustomData.OnGetDraftCodeListener() {
            @Override
            public void onGetCode(ArrayList<DraftOBJ> list) {
                // A null list sends message 5 only during load more, so a failed page can be
                // retried; otherwise nothing changes on screen.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // New drafts always start unflagged for delete and edit.
                        list.get(i).setDelete(false);
                        list.get(i).setEdit(false);
                    }

                    // Only loadMore sets this flag, so true means append the page; false means the
                    // page replaces the current list.
                    if (Config.IsRefresh) {
                        DraftList.addAll(list);
                        handler.sendEmptyMessage(1);
                    } else {
                        if (DraftList.size() != 0) {
                            DraftList.clear();
                        }

                        DraftList.addAll(list);

                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", filetype);
                        message.what = 0;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    private void deleteAlbumDraft() {
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_albumcardRecord/delete";
        // Uses the draft saved by the delete listener before the dialog was shown.
        String Condents = "ids=" + CurrentDelete.getFd_fdId() + "&menberId=" + Config.userInfor.getUserTokenID();
        GetCustomData get = new GetCustomData(3, this, path, Condents, "");
        get.setGetDeleteDraftCodeListener(new GetCustomData.OnGetDeleteDraftCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // A false result leaves the list untouched and shows nothing.
                if (b) handler.sendEmptyMessage(4);
            }
        });
    }

    //----------------------设置RecyclerView-------------------------
    private String ImageUrlTitle = "http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";

    private void setRecycler(final String type) {
        // With no drafts the empty-state text is shown and an existing adapter is asked to redraw.
        if (DraftList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE);
            // A new adapter is made on every full load and both listeners are attached again.
            adapter = new DraftObjRecyAdapter(DraftList, this);
            recyclerView.setAdapter(adapter);

            // This listener is set through the adapter class rather than the instance built just
            // above.
            DraftObjRecyAdapter.setOnItemClickListener(new DraftObjRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!IsOpenManager) {
                        // The page address is the upload prefix, then name, a slash, url and
                        // ".html"; e.g. name "a" and url "b" give ".../upload/a/b.html".
                        String url = ImageUrlTitle + DraftList.get(position).getFd_name() + "/" + DraftList.get(position).getFd_url() + ".html";

                        String title = DraftList.get(position).getDocName();
                        // The draft goes both into the shared CustomConfig.DraftModel and into the
                        // intent extras for ShowDraftModel.
                        CustomConfig.DraftModel = DraftList.get(position);

                        Intent intent = new Intent(AlbumDraftActivity.this, ShowDraftModel.class);
                        intent.putExtra("Model", DraftList.get(position));
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("FromClass", "AlbumDraftActivity");
                        startActivity(intent);

                        IsClick = true;
                    } else {
                        Toast.makeText(AlbumDraftActivity.this, "请先退出管理模式", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            adapter.setOnItemDelectListener(new DraftObjRecyAdapter.OnItemDelectListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position and draft are saved first because the dialog and the delete request
                    // finish later and read these fields.
                    CurrentPosition = position;
                    CurrentDelete = DraftList.get(position);
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    //=========================下拉刷新和上拉加载=======================
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.draft_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Each gesture waits two seconds before acting, and the spinner closes once the
                // request starts, not when data arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Config.IsRefresh is left alone, so page 1 replaces the list rather than
                        // being appended.
                        startPage = 1;
                        SearchView(type);
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = startPage + 1;
                        // Past the last page only the "all loaded" toast is shown and no request
                        // is sent.
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Set before the request so its callback appends; message 1 or 5
                            // clears it and turns nested scrolling back on.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            SearchView(type);
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    //----------------------设置内容列表--------------------
    private void initRecycler() {
        Nodetails = (TextView) findViewById(R.id.custom_draft_no_details);
        recyclerView = (RecyclerView) findViewById(R.id.draft_my_recycler);
        // Two is passed to the layout manager, and items are laid out vertically.
        WrapContentGradeManager ms = new WrapContentGradeManager(this, 2);
        ms.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(ms);
        int space = 5;
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, space, space, 0));
    }

    //-----------------------设置标题栏---------------------
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.draft_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的草稿箱");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("管理");

        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving manage mode clears every draft's delete flag; entering sets all of them,
                // then redraws, and the button text switches between the two labels.
                if (IsOpenManager) {
                    toolBar.getTextRegister().setText("管理");
                    IsOpenManager = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < DraftList.size(); i++) {
                        DraftList.get(i).setDelete(false);
                    }
                } else {
                    for (int i = 0; i < DraftList.size(); i++) {
                        DraftList.get(i).setDelete(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    toolBar.getTextRegister().setText("退出");
                    IsOpenManager = true;
                }
            }
        });
    }

    /**
     * Only broadcasts with the action registered in register() reach this receiver.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the value "Close" of the "Message" extra finishes the activity; a missing
            // extra is ignored.
            String Messages = intent.getStringExtra("Message");
            if ("Close".equals(Messages)) {
                finish();
            }
        }
    }
}
