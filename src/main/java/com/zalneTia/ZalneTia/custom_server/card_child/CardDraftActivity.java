/*
 * Shows the signed-in member's card drafts as a paged two-column grid loaded from the server list
 * endpoint, with pull-to-refresh, load-more, a manage mode and a confirmed delete. SearchView
 * sends the request for the current startPage. Its callback fills DraftList and posts to the
 * handler, which either builds the adapter (what 0) or announces appended rows (what 1). The
 * static Config.IsRefresh flag decides whether a response is appended or replaces the list. Delete
 * taps record the position and object, show a dialog (what 3), and call deleteAlbumDraft, whose
 * success removes the row (what 4).
 */
package com.zalneTia.ZalneTia.custom_server.card_child;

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
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * Screen state lives in fields shared by the network callbacks, the handler and the click
 * listeners, so paging and deletion depend on the order of calls described on each member.
 */
public class CardDraftActivity extends BaseActivity {
    private TextView Nodetails;
    private CurToolBar toolBar;
    private RecyclerView recyclerView;
    private PullToRefreshLayout RefreshLayout;
    private boolean IsOpenManager;
    private DraftObjRecyAdapter adapter;
    private MyReceiver receiver; //注册广播
    /**
     * Public static page and record totals; this class only reads totalPage, in loadMore and in
     * case 1 below.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    /**
     * Set together with CurrentPosition by the delete listener, before the confirm dialog is
     * shown.
     */
    private DraftOBJ CurrentDelete; // 将要删除的对象
    private int pageSize = 10;
    /**
     * Pages are 1-based; refresh and onResume reset to 1, and loadMore increments before
     * requesting.
     */
    private int startPage = 1;
    private boolean IsClick;
    private String type;
    /**
     * The adapter is built on this same list, so every add, clear or remove here must be followed
     * by a notify call.
     */
    private ArrayList<DraftOBJ> DraftList = new ArrayList<>();
    private int CurrentPosition = -1; //当前删除的位置信息
    private String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/CardAlbum/List"; //获取数据ip地址
    /**
     * Created without a Looper, so it runs on the thread that builds the activity, and every list
     * and view update from callbacks happens in handleMessage.
     */
    private Handler handler = new Handler() { //消息处理器
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //适配器
                    Bundle bundle = msg.getData();
                    // The type comes from the message bundle, which SearchView filled from its own
                    // argument.
                    String type = bundle.getString("type");
                    setRecycler(type);
                    break;
                case 1:   //上拉加载刷新
                    // If the first response was empty, setRecycler never built an adapter, so the
                    // first appended page has to build one.
                    if (adapter == null) {
                        setRecycler(CardDraftActivity.this.type);
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // On a middle page, exactly the last pageSize rows are new: 20 items
                        // notify indices 10 to 19.
                        for (int i = DraftList.size() - pageSize; i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Undoes the settings loadMore made, so the next response replaces the list
                    // unless another load-more starts.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2: //加载数目
                    Toast.makeText(CardDraftActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                // The dialog is built here, on the handler's thread, rather than in the adapter's
                // delete callback.
                case 3: // 删除一条数据
                    AlertDialog alertDialog5 = new AlertDialog.Builder(CardDraftActivity.this)
                            .setIcon(R.drawable.logo)//设置图标
                            .setTitle("提示")
                            .setMessage("是否删除贺卡？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    deleteAlbumDraft();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // The message view and the buttons exist only after show(), so the styling has
                    // to follow it.
                    TextView tvMsg = (TextView) alertDialog5.findViewById(android.R.id.message);
                    tvMsg.setTextSize(16);
                    tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
                    alertDialog5.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
                    alertDialog5.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
                    alertDialog5.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
                    alertDialog5.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
                    // The title view is private inside the dialog, so reflection reaches it
                    // through mAlert and mTitleView. Any failure is caught, and the title keeps
                    // its default look.
                    try {
                        Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                        mAlert.setAccessible(true);
                        Object mAlertController = mAlert.get(alertDialog5);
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
                case 4: // 删除数据之后主界面更新
                    // Removes the index captured when delete was tapped, then redraws every row.
                    DraftList.remove(CurrentPosition);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    // A load-more got no list, so the increment from loadMore is undone and the
                    // next pull asks for the same page again.
                    startPage--;
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
            }
        }
    };
    /**
     * Base path for a draft's HTML page, which the item click completes as name/url.html.
     */
    private String ImageUrlTitle = "http://"+Config.ServerAddress+":8080/sunnet_flb/upload/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before getdata, because its callback touches Nodetails and
        // recyclerView.
        setContentView(R.layout.activity_draft);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initRecycler();
        getdata();
        initRefresh();
        register();
    }

    /**
     * Listens for the Close_CardDrafActivity action so another screen can close this one.
     */
    private void register() { //注册广播接收器
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Close_CardDrafActivity");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate; the receiver is dropped when the activity goes away.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IsClick is set only when a draft detail was opened, so only a return from that screen
        // fetches again from page 1.
        if (IsClick) {
            Log.d("1234554665", "onResume: -----CardDraftActivity-------重新加载折页数据");
            startPage = 1;
            getdata();
            IsClick = false;
        }
    }

    private void getdata() {
        // The type is read again from the launching intent and cached in the field for refresh and
        // load-more.
        type = getIntent().getStringExtra("type");
        SearchView(type);
    }

    private void SearchView(final String filetype) {
        // With page 2 this builds type=<type>&pageSize=10&startPage=2&menberId=<token>&isPay=0.
        String Conditions = "type="+filetype + "&pageSize=" + pageSize + "&startPage=" + startPage + "&menberId=" + Config.userInfor.getUserTokenID()+"&isPay=0";
        GetCustomData get = new GetCustomData(1, CardDraftActivity.this, path, Conditions,filetype  );
        get.setGetDraftRequestCodeListener(new GetCustomData.OnGetDraftCodeListener() {
            @Override
            public void onGetCode(ArrayList<DraftOBJ> list) {
                // A null list adds nothing. It posts message 5 only during load-more, so a failed
                // first load or refresh leaves the list unchanged.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Every fetched item starts with its delete flag cleared.
                        list.get(i).setDelete(false);
                    }
                    // IsRefresh is true only between loadMore and the handling of its response, so
                    // this branch appends.
                    if (Config.IsRefresh) {
                        DraftList.addAll(list);
                        handler.sendEmptyMessage(1);
                    } else { //第一次进入或者下拉刷新的时候
                        // On the first load or a refresh, the list is replaced, and setRecycler
                        // runs through message 0.
                        if (DraftList.size() != 0) {
                            DraftList.clear();
                        }
                        DraftList.addAll(list);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type",filetype);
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
        String path="http://"+Config.ServerAddress+":8080/sunnet_flb/app/tb_albumcardRecord/delete";
        // The id sent is the fd id of the draft picked in the delete listener.
        String Condents="ids="+CurrentDelete.getFd_fdId()+"&menberId="+Config.userInfor.getUserTokenID();
        GetCustomData get=new GetCustomData(3,CardDraftActivity.this, path,Condents,"");
        get.setGetDeleteDraftCodeListener(new GetCustomData.OnGetDeleteDraftCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // Only a true result posts message 4; false leaves the list and the view as they
                // were.
                if(b){
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void setRecycler(String type) {
        // An empty result shows the no-drafts text, and an existing adapter is told so that the
        // cleared rows disappear.
        if (DraftList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE); //无草稿箱
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE); //无草稿箱
            // Each non-empty first load or refresh makes a new adapter over DraftList and attaches
            // the listeners again.
            adapter = new DraftObjRecyAdapter(DraftList, CardDraftActivity.this);
            recyclerView.setAdapter(adapter);
            DraftObjRecyAdapter.setOnItemClickListener(new DraftObjRecyAdapter.OnItemClickListener() { //数据点击事件
                @Override
                public void onItemClick(View view, int position) {
                    if (!IsOpenManager) {
                        // The detail URL joins ImageUrlTitle, fd name, a slash, fd url and
                        // ".html".
                        String url = ImageUrlTitle + DraftList.get(position).getFd_name() + "/" + DraftList.get(position).getFd_url() + ".html";
                        String title = DraftList.get(position).getDocName();
                        // The draft is handed over both through the static CustomConfig.DraftModel
                        // and as an intent extra.
                        CustomConfig.DraftModel=DraftList.get(position);
                        Intent intent = new Intent(CardDraftActivity.this, ShowDraftModel.class);
                        intent.putExtra("Model", DraftList.get(position)); //传递对象
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("FromClass", "CardDraftActivity");
                        startActivity(intent);
                        // Marks that onResume should reload page 1 when the user comes back.
                        IsClick = true;
                    } else { //如果此时打开管理模式，无法跳入详细界面
                        Toast.makeText(CardDraftActivity.this, "请先退出管理模式", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            adapter.setOnItemDelectListener(new DraftObjRecyAdapter.OnItemDelectListener() {
                @Override
                public void onItemClick(View view, int position) { //删除一条记录
                    // The position is stored before the user confirms; case 4 later removes that
                    // index.
                    CurrentPosition = position;
                    CurrentDelete=DraftList.get(position);
                    handler.sendEmptyMessage(3);
                }
            });
        }

    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.draft_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() { //下拉刷新
                // After a 2000 ms delay the list restarts at page 1; the spinner is finished right
                // after the request is sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = 1;
                        SearchView(type);
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() { //上拉加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With totalPage 3, moving from startPage 2 to 3 requests page 3, and
                        // moving past 3 only shows the finished toast.
                        startPage++;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while the page loads; case 1 or case 5
                            // turns it back on.
                            recyclerView.setNestedScrollingEnabled(false);
                            SearchView(type);
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initRecycler() {
        Nodetails = (TextView) findViewById(R.id.custom_draft_no_details); //无草稿箱
        recyclerView = (RecyclerView) findViewById(R.id.draft_my_recycler);
        // 将布局设置为两列
        WrapContentGradeManager ms = new WrapContentGradeManager(this, 2);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.draft_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDraftActivity.this.finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的草稿箱");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving manage mode restores the label and clears every delete flag.
                if (IsOpenManager) {//如果是管理状态
                    toolBar.getTextRegister().setText("管理");
                    IsOpenManager = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < DraftList.size(); i++) {
                        DraftList.get(i).setDelete(false);
                    }
                } else {
                    // Entering manage mode flags every loaded draft, then redraws so the adapter
                    // shows them as deletable.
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

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other value of the Message extra leaves the screen open.
            if ("Close".equals(intent.getStringExtra("Message"))) {
                CardDraftActivity.this.finish();
            }
        }
    }
}
