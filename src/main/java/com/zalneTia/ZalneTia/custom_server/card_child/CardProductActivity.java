/*
 * Shows the signed-in member's paid greeting cards in a two-column, pull-to-refresh list that
 * loads one page at a time. Tapping a card opens its HTML page. In management mode a tap instead
 * selects a single card, which can then be renamed or deleted on the server. Data goes from
 * getdata to SearchView, which sends a paged query; its callback fills DraftList and posts message
 * 0 (replace) or 1 (append) to the handler, which builds or updates the adapter. The global
 * Config.IsRefresh flag chooses append or replace, startPage tracks the page, and CurrentPosition,
 * CurrentDraftOBJ and Rename carry the selection and the pending name between the bottom bar, the
 * popup and the server callbacks.
 */
package com.zalneTia.ZalneTia.custom_server.card_child;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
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
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumProductShow;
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

public class CardProductActivity extends BaseActivity {
    private PullToRefreshLayout RefreshLayout; //刷新控价
    private RecyclerView recyclerView; // 制作列表布局
    private DraftObjRecyAdapter adapter;
    private CurToolBar toolBar;
    /**
     * Rows requested per page; the handler also uses it to work out which appended rows to
     * announce.
     */
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 on refresh, raised on load-more, and lowered again if an
     * appended page comes back null.
     */
    private int startPage = 1;
    public static int totalRecord = 0;
    /**
     * Static, so its value is shared by every instance; load-more compares startPage against it to
     * detect the end of the data.
     */
    public static int totalPage = 0;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and the adapter
     * is then notified.
     */
    public ArrayList<DraftOBJ> DraftList = new ArrayList<DraftOBJ>();
    private String type; // 查找的文件类型
    /**
     * -1 means no card has been tapped; it is set on every item tap, in browse mode as well as
     * management mode.
     */
    private int CurrentPosition = -1;

    /**
     * Non-null only after a tap in management mode; rename and delete run only when it is set.
     */
    private DraftOBJ CurrentDraftOBJ; // 记录当前的文件
    /**
     * Holds the name confirmed in the popup so the rename success message can apply it to the
     * local row.
     */
    private String Rename = "";

    private TextView Nodetails; // 暂无作品

    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/List";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Registers the activity with AppManager before any views are built.
        AppManager.getInstance().addActivity(this);
        initToolBar();
        // Runs before getdata, so the recycler, placeholder and bottom bar exist when the handler
        // receives the first result.
        initRecycler();
        getdata();
        initRefresh();
    }


    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.production_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的贺卡");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE); // 设置其为可见
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering management mode shows the bottom bar. Leaving it clears the selection
                // and every card's edit flag, so no highlighted card remains.
                if (!IsClickManagerMent) {
                    toolBar.getTextRegister().setText("退出");
                    Bottomlinear.setVisibility(View.VISIBLE); //设置其为显示
                    IsClickManagerMent = true;
                } else {
                    toolBar.getTextRegister().setText("管理");
                    Bottomlinear.setVisibility(View.GONE);
                    IsClickManagerMent = false;
                    if (CurrentDraftOBJ != null) {
                        CurrentDraftOBJ = null;
                    }
                    for (int i = 0; i < DraftList.size(); i++) {
                        DraftList.get(i).setEdit(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.production_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Waits 2000 ms before reloading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting startPage to 1 and IsRefresh to false makes SearchView replace
                        // DraftList rather than append to it.
                        startPage = 1;
                        Config.IsRefresh = false;
                        getdata();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with totalPage 3: startPage goes from 3 to 4, 4 > 3, and message
                        // 2 shows the end-of-list toast. startPage stays past the end, so later
                        // load-more attempts toast again until a refresh resets it.
                        startPage++;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while a page loads; handler case 1 turns
                            // it back on.
                            recyclerView.setNestedScrollingEnabled(false);
                            getdata();
                        }
                        RefreshLayout.finishLoadMore(); //表示刷新结束
                    }
                }, 2000);
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initRecycler() {
        Bottomlinear = (LinearLayout) findViewById(R.id.custom_album_product_buttom_edit_ll);
        Nodetails = (TextView) findViewById(R.id.custom_product_no_details);
        recyclerView = (RecyclerView) findViewById(R.id.production_my_recycler);
        //第二个参数表示列数
        WrapContentGradeManager ms = new WrapContentGradeManager(this, 2);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        initBottomBar();
    }

    private LinearLayout Bottomlinear;
    private LinearLayout RenameLinear;
    private LinearLayout DeleteLinear;

    /**
     * False until the toolbar's manage button is pressed.
     */
    private boolean IsClickManagerMent; // 是否进入到了管理页面

    private void initBottomBar() {
        RenameLinear = (LinearLayout) findViewById(R.id.custom_album_product_buttom_rename_ll);
        DeleteLinear = (LinearLayout) findViewById(R.id.custom_album_product_buttom_delete_ll);
        // 进行重命名
        RenameLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selected card, message 6 asks the user to pick one instead of opening
                // the rename popup.
                if (CurrentDraftOBJ != null) {
                    new PopupWindows2(CardProductActivity.this, RenameLinear)
                            .showAtLocation(RenameLinear, Gravity.CENTER, 0, 0);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
        // 删除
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
     * Asks for confirmation before deleting; only the positive button calls delete.
     */
    private void deleteProduct() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)//设置标题的图片
                .setTitle("提示")//设置对话框的标题
                .setMessage("是否删除相册？")//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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

// 获取AlertDialog的 message
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

// 获取AlertDialog的 button
        dialog.getButton(dialog.BUTTON_NEGATIVE).setTextSize(16); // 取消 设置字体大小
        dialog.getButton(dialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C")); // 取消 设置按钮字体颜色
        dialog.getButton(dialog.BUTTON_POSITIVE).setTextSize(16); // 确定 设置字体大小
        dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD")); // 确定 设置按钮字体颜色

        // 通过反射获取 Title 设置字体颜色
        try {
            // Reads the dialog's private mAlert controller and its mTitleView by reflection to
            // restyle the title. Any failure is caught and printed, leaving the title with its
            // default style.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);

            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            if (mTitleView != null) {
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //删除贺卡
    private void delete() {
        // Posts the selected card's id and the member token. The listener maps success to message
        // 5 and failure to message 4.
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_albumcardRecord/delete";
        String Condents = "ids=" + CurrentDraftOBJ.getFd_fdId() + "&menberId=" + Config.userInfor.getUserTokenID();
        GetCustomData get = new GetCustomData(3,
                this, path, Condents, "");
        get.setGetDeleteDraftCodeListener(new GetCustomData.OnGetDeleteDraftCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }


    private void renameProduct() {
        // Only the new name is URL-encoded. fd_name is taken from the row at CurrentPosition and
        // appended unencoded, and fd_ispay is fixed at 1. The result becomes message 3 or 4.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/updataDocName";
        String Conditions = "fd_id=" + CurrentDraftOBJ.getFd_fdId() + "&fd_mname=" + encodeParam(Rename) +
                "&fd_ispay=1&fd_name=" + DraftList.get(CurrentPosition).getFd_name();
        GetCustomModelData update = new GetCustomModelData(2,
                this, url, Conditions);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }


    /**
     * URL-encodes a value as UTF-8; for example "a b" becomes "a+b". UTF-8 is a charset every Java
     * platform must support, so the checked exception is only rethrown as unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * 请求网络数据
     */
    private void getdata() {
        // Reads the "type" extra again on every load and stores it for handler case 1.
        type = getIntent().getStringExtra("type");
        SearchView(type);
    }

    /**
     * 根据分页查找内容
     */
    private void SearchView(final String filetype) {

        // Example with type "x" on page 2:
        // "type=x&pageSize=10&startPage=2&menberId=<token>&isPay=1". The type is not encoded.
        String Conditions = "type=" + filetype + "&pageSize=" + pageSize + "&startPage="
                + startPage + "&menberId=" + Config.userInfor.getUserTokenID() + "&isPay=1";

        GetCustomData get = new GetCustomData(2, CardProductActivity.this, path, Conditions, filetype);
        get.setGetProductionRequestCodeListener(new GetCustomData.OnGetProductionCodeListener() {
            @Override
            public void onGetCode(ArrayList<DraftOBJ> list) {
                // A null list leaves DraftList unchanged. In append mode it also steps startPage
                // back so the next load-more requests the same page again, and clears IsRefresh.
                if (list != null) {
                    if (Config.IsRefresh) {
                        DraftList.addAll(list);
                        handler.sendEmptyMessage(1); // 局部刷新
                    } else {
                        if (DraftList.size() != 0) {
                            // Replace mode empties the list first, so pull-to-refresh does not
                            // duplicate cards.
                            DraftList.clear();
                        }
                        DraftList.addAll(list);
                        //展示首页内容
                        Message message = new Message();
                        // The type is passed to the handler in the message bundle for case 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", filetype);
                        message.what = 0;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else if (Config.IsRefresh) {
                    startPage--;
                    Config.IsRefresh = false;
                }
            }
        });
    }


    /**
     * Base for card pages; a card's page is this base + fd_name + "/" + fd_url + ".html".
     */
    private String ImageUrlTitle = "http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";

    /**
     * 设置制作列表
     */
    private void setRecycler(final String type) {
        // With no cards, the placeholder is shown and any existing adapter is notified so old rows
        // disappear.
        if (DraftList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE);
            // Every non-empty load creates a new adapter. The click listener is registered through
            // a static method on the adapter class.
            adapter = new DraftObjRecyAdapter(DraftList, this);
            recyclerView.setAdapter(adapter);
            DraftObjRecyAdapter.setOnItemClickListener(new DraftObjRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stored before the mode check, because the rename popup and the success
                    // handlers read it.
                    CurrentPosition = position;
                    if (!IsClickManagerMent) {
                        String url = ImageUrlTitle + DraftList.get(position).getFd_name() + "/"
                                + DraftList.get(position).getFd_url() + ".html";
                        // The tapped card is published in CustomConfig.DraftModel and also passed
                        // as an intent extra together with the page URL.
                        CustomConfig.DraftModel = DraftList.get(position);
                        Intent intent = new Intent(CardProductActivity.this, AlbumProductShow.class);
                        intent.putExtra("DraftOBJ", DraftList.get(position));
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        CurrentDraftOBJ = DraftList.get(position);
                        // Clears every edit flag and then sets only the tapped card's, so at most
                        // one card is selected.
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
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity. List and adapter changes from the network callbacks are applied here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //初始化数据
                    String type = msg.getData().getString("type");
                    setRecycler(type);
                    break;
                case 1: //局部刷新
                    if (adapter == null) {
                        setRecycler(CardProductActivity.this.type);
                    } else if (startPage == totalPage) {
                        for (int i = (pageSize * (totalPage - 1)); i < DraftList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // On any other page, the last pageSize rows are treated as new. Example:
                        // 20 cards gives rows 10 to 19.
                        for (int j = DraftList.size() - pageSize; j < DraftList.size(); j++) {
                            adapter.notifyItemInserted(j);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    // Clearing the flag means the next load replaces the list unless load-more
                    // sets the flag again.
                    Config.IsRefresh = false;
                    break;
                case 2: //没有数据
                    Toast.makeText(CardProductActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3: // 重命名成功
                    Toast.makeText(CardProductActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Applies the stored Rename to the local row instead of reloading the list.
                    DraftList.get(CurrentPosition).setDocName(Rename);
                    adapter.notifyItemChanged(CurrentPosition);
                    break;
                case 4: // 失败
                    Toast.makeText(CardProductActivity.this, "操作失败稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 5: //删除成功
                    Toast.makeText(CardProductActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Removes the card at CurrentPosition and resets both selection fields, so the
                    // bottom bar needs a new selection.
                    DraftList.remove(CurrentPosition);
                    CurrentDraftOBJ = null;
                    CurrentPosition = -1;
                    adapter.notifyDataSetChanged();
                    break;
                case 6: //未选择文件
                    Toast.makeText(CardProductActivity.this, "请选择要操作的文件", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then tints it with the app_basic color at alpha 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    /**
     * 重命名贺卡的弹窗
     */
    public class PopupWindows2 extends PopupWindow {
        /**
         * Builds the rename popup with fade and slide-in animations. Being focusable lets the text
         * field receive typing, and touching outside the popup dismisses it.
         */
        public PopupWindows2(final Context mContext, View parent) {
            final View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();

            final EditText InputName = (EditText) view.findViewById(R.id.input_album_name_edit);
            // Prefills the field with the current name of the card at CurrentPosition, which is
            // set because the rename button requires a selection.
            InputName.setText(DraftList.get(CurrentPosition).getDocName());
            TextView Cancle = (TextView) view.findViewById(R.id.new_album_cancle);
            TextView Sure = (TextView) view.findViewById(R.id.new_album_sure);
            TextView input_title = (TextView) view.findViewById(R.id.input_title);
            input_title.setText("贺卡名");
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
                    // Only an empty string is rejected, so a whitespace-only name is accepted.
                    // Rename is set before renameProduct runs, because the request and the later
                    // success handler both read it.
                    if (!AlbumName.equals("")) {
                        Rename = AlbumName;
                        dismiss();
                        renameProduct();
                    } else {
                        Toast.makeText(mContext, "贺卡名为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
