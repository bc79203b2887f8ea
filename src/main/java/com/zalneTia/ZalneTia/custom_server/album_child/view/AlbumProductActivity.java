/*
 * Shows the signed-in member's albums as a two-column grid and loads them from the server one page
 * at a time, with pull-to-refresh and load-more. A "管理" mode lets one album be selected, then
 * renamed through a popup or deleted after a confirm dialog. The GetCustomData and
 * GetCustomModelData requests report back through listener callbacks, and those callbacks post
 * numbered messages to the Activity's Handler, which then updates DraftList and the adapter. The
 * static Config.IsRefresh flag tells the fetch callback whether to append a page (load-more) or
 * replace the whole list (first load and refresh). CurrentPosition and CurrentDraftOBJ hold the
 * selection that is shared by item clicks, the bottom buttons, the rename popup and the handler.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.adapter.DraftObjRecyAdapter;
import com.zalneTia.ZalneTia.custom_server.custom.WrapContentGradeManager;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomData;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomModelData;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 本人的相册
 */

public class AlbumProductActivity extends BaseActivity {
    /**
     * Custom toolbar: its menu image closes the screen, and its right-hand text toggles manage
     * mode.
     */
    private CurToolBar toolBar;
    private RecyclerView recyclerView;
    private TextView Nodetails;
    private LinearLayout Bottomlinear;//底部编辑栏
    private LinearLayout RenameLinear;//重命名按钮
    private LinearLayout DeleteLinear;//删除按钮
    /**
     * When true, item clicks select an album for editing instead of opening it, and the bottom
     * edit bar is visible.
     */
    private boolean IsClickManagerMent;//管理状态
    private PullToRefreshLayout RefreshLayout;
    /**
     * Page size and 1-based page index sent with each list request; loadMore raises startPage and
     * refresh resets it to 1.
     */
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Total page count used to stop loadMore and to work out which rows to insert after the last
     * page arrives.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    private String type;
    /**
     * Backing list handed straight to DraftObjRecyAdapter, so the adapter must be notified after
     * every change to it.
     */
    public ArrayList<DraftOBJ> DraftList = new ArrayList<>();
    private DraftObjRecyAdapter adapter;
    /**
     * Position of the last clicked item in either mode; rename reads the album at this index, -1
     * until a click.
     */
    private int CurrentPosition = -1;//当前Item位置
    /**
     * Album selected in manage mode; delete acts on it, and it is cleared on leaving manage mode,
     * on refresh and after a delete.
     */
    private DraftOBJ CurrentDraftOBJ;
    /**
     * Name accepted in the rename popup, kept so the handler can write it into the item once the
     * server confirms.
     */
    private String Rename = "";
    /**
     * List endpoint used by SearchView; ImageUrlTitle is the prefix for the preview page URL built
     * on item click.
     */
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/List";
    private String ImageUrlTitle = "http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";

    /**
     * Setup order: initRecycler binds the views the handler touches (grid, empty-state text,
     * bottom bar) before getdata fires the first request, and only then is the refresh listener
     * attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initRecycler();
        getdata();
        initRefresh();
    }

    /**
     * 初始化toolbar
     **/
    private void initToolBar() {
        toolBar = findViewById(R.id.production_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的相册");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap enters manage mode and shows the bottom bar; the second tap leaves
                // it, drops the selection and clears every item's edit flag, so no checked state
                // carries into browse mode.
                if (!IsClickManagerMent) {
                    toolBar.getTextRegister().setText("退出");
                    Bottomlinear.setVisibility(View.VISIBLE);
                    IsClickManagerMent = true;
                } else {
                    toolBar.getTextRegister().setText("管理");
                    Bottomlinear.setVisibility(View.GONE);
                    IsClickManagerMent = false;
                    if (CurrentDraftOBJ != null) {
                        CurrentDraftOBJ = null;
                    }
                    //清除所有选中状态
                    for (int i = 0; i < DraftList.size(); i++) {
                        DraftList.get(i).setEdit(false);
                    }
                    // The adapter only exists once a non-empty page has arrived, so it is
                    // null-checked here.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 初始化下拉刷新控件
     **/
    private void initRefresh() {
        RefreshLayout = findViewById(R.id.production_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Runs after a fixed 2-second delay, then starts over at page 1 with IsRefresh
                // false, so the callback replaces the list instead of appending. finishRefresh is
                // called as soon as the request is started, not when the response comes back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = 1;
                        Config.IsRefresh = false;
                        CurrentDraftOBJ = null;
                        getdata();
                        RefreshLayout.finishRefresh();
                    }

                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The page index is raised first and then compared with totalPage. With
                        // totalPage 3 and startPage 3, it becomes 4, so message 2 ("already all
                        // loaded") is shown instead of a request.
                        startPage = startPage + 1;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // IsRefresh true makes the callback append the page. Nested scrolling
                            // is turned off here and turned back on in handler case 1 once the
                            // rows are inserted.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            getdata();
                        }
                        RefreshLayout.finishLoadMore();
                    }

                }, 2000);

            }

        });
    }

    /**
     * 初始化recycler内容
     **/
    private void initRecycler() {
        Bottomlinear = findViewById(R.id.custom_album_product_buttom_edit_ll);
        Nodetails = findViewById(R.id.custom_product_no_details);
        recyclerView = findViewById(R.id.production_my_recycler);
        // Two-column vertical grid with item spacing.
        WrapContentGradeManager ms = new WrapContentGradeManager(this, 2);
        ms.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        initBottomBar();
    }

    /**
     * 初始化相册按钮状态
     **/
    private void initBottomBar() {
        RenameLinear = findViewById(R.id.custom_album_product_buttom_rename_ll);
        DeleteLinear = findViewById(R.id.custom_album_product_buttom_delete_ll);
        RenameLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rename and delete both need a selected album; without one, message 6 asks the
                // user to pick a file first.
                if (CurrentDraftOBJ != null) {
                    PopupWindows2 popupWindows2 = new PopupWindows2(AlbumProductActivity.this, RenameLinear);
                    popupWindows2.showAtLocation(RenameLinear,  Gravity.CENTER, 0, 0);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
        DeleteLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CurrentDraftOBJ != null) {
                    deleteProduct();
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * 删除相册
     **/
    private void deleteProduct() {
        // Asks for confirmation; only the positive button calls delete(), and the negative button
        // just dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.logo).setTitle("提示").setMessage("是否删除相册？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        delete();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        // The message view and buttons are styled after show(), since AlertDialog builds its
        // buttons when it is shown and getButton returns null before that.
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        //给弹窗按钮设置字体大小和颜色
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

        // Reads the private mAlert controller and its mTitleView by reflection to restyle the
        // title. Any failure (renamed field, null view) is caught and printed, and the dialog
        // stays up with its default title.
        try {
            //利用反射修改AlertDialog的Title的显示样式
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object alertController = mAlert.get(dialog);
            Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView tvTitle = (TextView) mTitleView.get(alertController);
            if (tvTitle != null) {
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前选中的相册
     **/
    private void delete() {
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_albumcardRecord/delete";
        // Sends the selected album's fd id as ids plus the member token. On success, message 5
        // removes that album from the list; on failure, message 4 shows a toast.
        String Condents = "ids=" + CurrentDraftOBJ.getFd_fdId() + "&menberId=" + Config.userInfor.getUserTokenID();
        GetCustomData get = new GetCustomData(3, this, path, Condents, "");
        get.setGetDeleteDraftCodeListener(new GetCustomData.OnGetDeleteDraftCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(AlbumProductActivity.this, getResources().getColor(R.color.app_basic), 0);
    }

    /**
     * 重命名相册
     **/
    private void renameProduct() {
        // Renames the album at CurrentPosition. Only the new display name (fd_mname) is
        // URL-encoded; fd_name is sent as stored.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/updataDocName";
        String Conditions = "fd_id=" + DraftList.get(CurrentPosition).getFd_fdId() + "&fd_mname=" + encodeParam(Rename) + "&fd_ispay=1&fd_name=" + DraftList.get(CurrentPosition).getFd_name();
        GetCustomModelData update = new GetCustomModelData(2, this, url, Conditions);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code) {
                    // Success (message 3) writes Rename into the item at CurrentPosition and
                    // refreshes that one row; failure shows message 4.
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * UTF-8 is always supported by the JVM, so the checked exception cannot normally happen and is
     * rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void getdata() {
        // The album type is read again from the launching Intent on every fetch and also kept in
        // the type field for handler case 1.
        type = getIntent().getStringExtra("type");
        SearchView(type);
    }

    /**
     * 从服务器分页获取相册列表
     *
     * @param filetype 相册类型
     */
    private void SearchView(String filetype) {
        // Every returned item has its delete and edit flags reset, so a new page never arrives
        // already selected.
        String Conditions = "type=" + filetype + "&pageSize=" + pageSize + "&startPage=" + startPage + "&menberId=" + Config.userInfor.getUserTokenID() + "&isPay=1";
        GetCustomData get = new GetCustomData(2, this, path, Conditions, filetype);
        get.setGetProductionRequestCodeListener(new GetCustomData.OnGetProductionCodeListener() {
            @Override
            public void onGetCode(ArrayList<DraftOBJ> list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setDelete(false);
                        list.get(i).setEdit(false);
                    }
                    // Append path (load-more): new items go to the end and message 1 inserts rows.
                    // Replace path: the list is cleared and refilled, and message 0 rebuilds the
                    // grid with the type carried in the Bundle.
                    if (Config.IsRefresh) {
                        AlbumProductActivity.this.DraftList.addAll(list);
                        handler.sendEmptyMessage(1);
                    } else {
                        if (AlbumProductActivity.this.DraftList.size() != 0) {
                            AlbumProductActivity.this.DraftList.clear();
                        }
                        AlbumProductActivity.this.DraftList.addAll(list);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", filetype);
                        message.what = 0;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else if (Config.IsRefresh) {
                    // A failed load-more (null list) steps the page index back, so the next pull
                    // asks for the same page again. A null list on the replace path leaves the
                    // current list unchanged.
                    startPage--;
                    Config.IsRefresh = false;
                }
            }
        });
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 0 rebuilds the grid after a first load or refresh.
                case 0:
                    String type = msg.getData().getString("type");
                    setRecycler(type);
                    break;
                case 1:
                    // Case 1 handles an appended page. If there was no adapter yet, the grid is
                    // built now. On the last page, rows are inserted from pageSize*(totalPage-1):
                    // with pageSize 10, totalPage 3 and 24 items, rows 20 to 23 are inserted.
                    // Otherwise the last pageSize rows are inserted: with 20 items, rows 10 to 19.
                    if (adapter == null) {
                        setRecycler(AlbumProductActivity.this.type);
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = DraftList.size() - pageSize; i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    Toast.makeText(AlbumProductActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(AlbumProductActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    DraftList.get(CurrentPosition).setDocName(Rename);
                    adapter.notifyItemChanged(CurrentPosition);
                    break;
                case 4:
                    Toast.makeText(AlbumProductActivity.this, "操作失败稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(AlbumProductActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Removes the selected object from the list and redraws everything, because
                    // its index is not tracked separately from CurrentPosition.
                    DraftList.remove(CurrentDraftOBJ);
                    CurrentDraftOBJ = null;
                    adapter.notifyDataSetChanged();
                    break;
                case 6:
                    Toast.makeText(AlbumProductActivity.this, "请选择要操作的文件", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * With an empty list, the "no details" text is shown and any existing adapter is told to
     * redraw, so a refresh that returns nothing empties the grid. Otherwise a new adapter is
     * created on every call and the click listener is registered through the adapter class's
     * static setter.
     */
    private void setRecycler(String type) {
        if (DraftList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE);
            adapter = new DraftObjRecyAdapter(DraftList, AlbumProductActivity.this);
            recyclerView.setAdapter(adapter);
            DraftObjRecyAdapter.setOnItemClickListener(new DraftObjRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Recorded in both modes, so a later rename in manage mode uses the item
                    // clicked last.
                    CurrentPosition = position;
                    if (!IsClickManagerMent) {
                        // Browse mode opens AlbumProductShow with the album and a URL of the form
                        // ImageUrlTitle + fd_name + "/" + fd_url + ".html". The album is also
                        // stored in CustomConfig.DraftModel.
                        String url = ImageUrlTitle + DraftList.get(position).getFd_name() + "/" + DraftList.get(position).getFd_url() + ".html";
                        CustomConfig.DraftModel = DraftList.get(position);
                        Intent intent = new Intent(AlbumProductActivity.this, AlbumProductShow.class);
                        intent.putExtra("DraftOBJ", DraftList.get(position));
                        intent.putExtra("url", url);
                        startActivity(intent);

                    } else {
                        // Manage mode allows a single selection: every edit flag is cleared, then
                        // only the clicked item is marked and redrawn.
                        CurrentDraftOBJ = DraftList.get(position);
                        //清除所有选中状态
                        for (int i = 0; i < DraftList.size(); i++) {
                            DraftList.get(i).setEdit(false);
                        }
                        adapter.notifyDataSetChanged();
                        DraftList.get(position).setEdit(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * 重命名相册弹窗
     **/
    public class PopupWindows2 extends PopupWindow {
        /**
         * Focusable and outside-touchable, so a tap outside or the back key closes the popup; the
         * size wraps its content.
         */
        public PopupWindows2(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            final EditText InputName = view.findViewById(R.id.input_album_name_edit);
            // The input is prefilled with the current display name of the album at
            // CurrentPosition.
            InputName.setText(DraftList.get(CurrentPosition).getDocName());
            TextView Cancle = view.findViewById(R.id.new_album_cancle);
            TextView Sure = view.findViewById(R.id.new_album_sure);
            TextView title = view.findViewById(R.id.input_title);
            title.setText("相册名");
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String AlbumName = InputName.getText().toString();
                    // An empty name is refused with a toast and the popup stays open. Otherwise
                    // the name is stored in Rename before renameProduct reads it, and the popup
                    // closes first.
                    if (!AlbumName.equals("")) {
                        Rename = AlbumName;
                        dismiss();
                        renameProduct();
                    } else {
                        Toast.makeText(mContext, "相册名为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
