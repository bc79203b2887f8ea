/*
 * Shows one album or filtered photo set chosen by the "id" intent extra as a paged vertical list,
 * and lets the user select items and run bulk actions on them. Loading goes onCreate →
 * setSearchConditions (builds the query string and picks the bottom bar) → getPictureData, whose
 * callback posts to the Handler; message 0 rebuilds the list from the static ImageList and message
 * 2 inserts newly appended rows. Checked items collect in CheckedImages, keyed by file path, and
 * every action first copies them into selectImages through getHashMapValue. The shared
 * Config.IsRefresh flag tells the load callback whether the request was a load-more or a full
 * reload. The popup classes write their measured size into the activity's height and width fields,
 * and onClick reads those fields to place the popup.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumTemplateActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateActivity;
import com.zalneTia.ZalneTia.home.child.VideoPlayer;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.AlbumPopupWindowAdapter;
import com.zalneTia.ZalneTia.mine.adapter.AlbumVertrialAdapter;
import com.zalneTia.ZalneTia.mine.data.albumdata.GetAlbumData;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.mine.utils.AlbumSearchUrl;
import com.zalneTia.ZalneTia.mine.utils.AlbumViewBottomUtils;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumViewAcitvity extends BaseActivity implements View.OnClickListener {
    /**
     * Static lists read by the adapter and by other screens through intents; item clicks index
     * ImageList and AlbumVertrialAdapter.listReview with the same position, so the two are
     * expected to line up row for row.
     */
    public static ArrayList<ImageFile> ImageList = new ArrayList<>();
    public static ArrayList<VideoBean> VideoList = new ArrayList<>();
    /**
     * Page and record totals are not assigned in this class; load-more and message 2 compare
     * currentPage against totalPage to detect the last page.
     */
    public static int totalPage = 0, totalRecord=0;
    private RecyclerView recyclerView;
    private String ID,Title,SearchConditions,AlbumPicCount;
    /**
     * 1-based page number sent as startPage; reset to 1 on pull-to-refresh, raised by load-more,
     * and stepped back by message 4 when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Rows per request; message 2 also uses it to work out which indexes were just appended.
     */
    private final int pageSize = 20;
    /**
     * Captured once when the activity is created, so every page request sends the same createdate
     * value.
     */
    private long time = System.currentTimeMillis();
    /**
     * Keyed by file path, so two entries with the same path count as one selection; insertion
     * order is not kept.
     */
    private HashMap<String,ImageFile> CheckedImages = new HashMap<>();
    /**
     * Snapshot rebuilt from CheckedImages before each action; its order follows HashMap iteration,
     * not list order.
     */
    private ArrayList<ImageFile> selectImages = new ArrayList<>();
    /**
     * Measured size of the last popup built; written by the PopupWindows and PopupWindows2
     * constructors and read when the popup is positioned.
     */
    private int height ,width;
    /**
     * isshow is manage mode (checkboxes visible); IsSelectAll is the select-all toggle;
     * HasAddFinish turns true once a list has been built and gates the manage button; IsPublic is
     * not read here.
     */
    private boolean isshow,IsSelectAll,HasAddFinish,IsPublic;
    private AlbumVertrialAdapter oap;
    private CurToolBar toolBar;
    private TextView Nodetails;
    private LinearLayout linearLayout;
    private PullToRefreshLayout RefreshLayout;

    //下面是底部的导航选项
    private LinearLayout DeleteBottomlinear,DeleteAllLinear,DeleteRestorLinear,DeleteDeleteLinear,DeleteClearLinear;
    private LinearLayout NormallBottomlinear,NormallAllLinear,NormallPublicLinear,NormallPrivateLinear,NormallMoveLinear,NormallMoreLinear,NormallDeleteLinear
            ,EventsBottomlinear,EventsCustomLinear;
    private LinearLayout PrivateBottomlinear,PrivateAllLinear,PrivatePrivateLinear,PrivaterJoinEventsLinear,PrivateCustemServerLinear,PrivateDeleteLinear;

    /**
     * Created on the main thread as a field, so its messages run on the UI thread: 0 builds the
     * list, 1 moves the selection, 2 shows appended rows, 3 reports the end of the data, 4 undoes
     * a failed page step.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    initRecyclerView();
                    break;
                case 1:
                    movePicture();
                    break;
                case 2:
                    // On the last page the new rows start at (totalPage-1)*pageSize; e.g.
                    // totalPage 3 and 47 images gives indexes 40 to 46, seven inserts. On other
                    // pages the last 20 indexes are taken, e.g. 60 images gives 40 to 59, which
                    // assumes the load appended a full page.
                    if (currentPage == totalPage){
                        for (int i = (totalPage - 1) * pageSize ; i < ImageList.size(); i++)
                        {
                            if (isshow)
                            {
                                // New rows added while in manage mode get their checkbox shown so
                                // they match the rows already on screen.
                                AlbumVertrialAdapter.listReview.get(i).setShowSelect(true);
                            }
                            oap.notifyItemInserted(i);
                        }
                    }else
                    {
                        for (int i = ImageList.size() - pageSize ; i < ImageList.size(); i++)
                        {
                            if (isshow)
                            {
                                AlbumVertrialAdapter.listReview.get(i).setShowSelect(true);
                            }
                            oap.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    // Clearing the flag makes the next plain reload send message 0 again.
                    Config.IsRefresh = false;
                    break;
                case 3:
                    Toast.makeText(AlbumViewAcitvity.this,"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Stepping back lets the next load-more request the same page again instead of
                    // skipping it.
                    currentPage = currentPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                default:break;
            }
        }
    };
    /**
     * Destination albums listed in the move popup; rebuilt each time the popup opens.
     */
    private ArrayList<AlbumCoverInfor> AlbunList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        AppManager.getInstance().addActivity(this);
        // Order matters: ID must be read before setSearchConditions, and setSearchConditions must
        // run before initToolBar, because it assigns linearLayout, which initToolBar captures as
        // the bar to show in manage mode.
        getdata();
        Nodetails = findViewById(R.id.album_view_no_details);
        setSearchConditions();
        initToolBar(linearLayout);
        getPictureData();
        initRefresh();
    }



    /**
     * Pull-to-refresh and load-more both wait 2000 ms and then rerun the same steps as onCreate
     * with an adjusted page number.
     */
    private void initRefresh() {
        RefreshLayout = findViewById(R.id.album_view_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A reload leaves Config.IsRefresh as it is, so when it is false the
                        // callback sends message 0 and a new adapter replaces the old list.
                        currentPage = 1;
                        setSearchConditions();
                        initToolBar(linearLayout);
                        getPictureData();
                        RefreshLayout.finishRefresh();
                    }
                },2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the check; e.g. with totalPage 3 and
                        // currentPage 3 it becomes 4, message 3 shows the end toast, and no
                        // request is sent.
                        currentPage = currentPage + 1;
                        if (currentPage > totalPage)
                        {
                            handler.sendEmptyMessage(3);
                        }else {
                            // IsRefresh makes the load callback send message 2 (append rows)
                            // instead of message 0 (build a new adapter). Nested scrolling stays
                            // off until case 2, or case 4 on a failure, turns it back on.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            setSearchConditions();
                            initToolBar(linearLayout);
                            getPictureData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                },2000);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen empties the shared CheckList and the selectImages
        // snapshot, but CheckedImages is kept, so items stay checked.
        if (CustomConfig.CheckList != null)
        {
            if (CustomConfig.CheckList.size() != 0)
            {
                CustomConfig.CheckList.clear();
            }
            if (selectImages != null && selectImages.size() != 0)
            {
                selectImages.clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for all four bottom bars; each bar only binds its own buttons, so only the
        // IDs of the bar chosen in setSearchConditions can reach this switch.
        switch (v.getId()) {
            case R.id.normall_select_all_ll://全选功能
                selectAll();
                break;
            case R.id.normall_public_ll://公开功能
                getHashMapValue();
                // Any selected image whose IsParticiPating is "1" blocks the whole action; the
                // first one found is named in the toast and nothing is sent.
                if (selectImages.size() != 0) {
                    for (int i = 0;i<selectImages.size();i++)
                    {
                        if (selectImages.get(i).getIsParticiPating().equals("1"))
                        {
                            Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The progress dialog is opened before the request is made through the helper.
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
                    utils.showdialog("正在操作...");
                    //第二个参数为1表示要公开,
                    //第二个参数为0表示要不公开
                    utils.privateImage(selectImages, "1");
                }else
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.normall_private_ll://私密功能
                getHashMapValue();
                if (selectImages.size() != 0) {
                    for (int i = 0;i<selectImages.size();i++)
                    {
                        if (selectImages.get(i).getIsParticiPating().equals("1"))
                        {
                            Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
                    utils.showdialog("正在操作...");
                    //第二个参数为1表示要公开,
                    //第二个参数为0表示要不公开
                    utils.privateImage(selectImages, "0");
                }else
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.normall_move_ll://移动功能
                // "D" is the video set (filetype=1 in setSearchConditions), where moving is
                // refused.
                if (ID.equals("D"))
                {
                    Toast.makeText(this, "视频文件不允许该操作", Toast.LENGTH_LONG).show();
                }else
                {
                    int[] location = new int[2];
                    NormallMoveLinear.getLocationOnScreen(location);
                    PopupWindows2 window = new PopupWindows2(this);
                    // The popup's constructor measures it into height and width first, and this
                    // offset uses those values. The popup opens above the button, shifted left by
                    // half its width, with a 30 px gap. Example: button at (300, 1800) and popup
                    // 400x500 gives (100, 1270).
                    window.showAtLocation(NormallMoveLinear, Gravity.NO_GRAVITY,location[0] - width/2,location[1]-height-30);
                }
                break;
            case R.id.normall_more_ll://更多功能
                // The constructor measures the popup into height and width before this offset is
                // computed, the same way as the move popup above.
                int[] location = new int[2];
                NormallMoreLinear.getLocationOnScreen(location);
                PopupWindows window = new PopupWindows(this);
                window.showAtLocation(NormallMoreLinear, Gravity.NO_GRAVITY,location[0] - width/2,location[1]-height-30);
                break;
            case R.id.events_share_ll://分享选中的图片
                getHashMapValue();
                // Sharing needs exactly one selected image; its id, author, title, path and member
                // id go to the share popup together with a page URL built from the id.
                if (selectImages.size() == 0)
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }else if (selectImages.size() > 1)
                {
                    Toast.makeText(this, "只能单张图分享", Toast.LENGTH_LONG).show();
                }else
                {
                    String url = "http://photos.example/pc/lastpic.jsp?id="+selectImages.get(0).getId();
                    SharePopupWindow pop = new SharePopupWindow(this, this,selectImages.get(0).getId(),selectImages.get(0).getAutherName(), url, selectImages.get(0).getFileTitle(), "分享精彩内容", selectImages.get(0).getFilePath(),selectImages.get(0).getMemberID());
                    pop.showAtLocation(EventsCustomLinear, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.private_select_all_ll://私密的全选功能
                selectAll();
                break;
            case R.id.private_private_ll://私密图库的私密设置功能
                getHashMapValue();
                if (selectImages.size() != 0) {
                    for (int i = 0;i<selectImages.size();i++)
                    {
                        if (selectImages.get(i).getIsParticiPating().equals("1"))
                        {
                            Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
                    utils.showdialog("正在操作...");
                    //第二个参数为1表示要公开,
                    //第二个参数为0表示要不公开
                    utils.privateImage(selectImages, "0");
                }else
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.private_join_events_ll://私密的参赛功能
                getHashMapValue();
                if (selectImages.size() != 0) {
                    Log.d("523266222233333333", "onClick: -------------------" + selectImages.size());
                    // Accepts a single image or a group of up to 8; with 9 or more the snapshot is
                    // cleared and the toast shown, while the checks in CheckedImages stay.
                    if (selectImages.size() >= 1 && selectImages.size() < 9) {
                        Intent intent = new Intent(this, AlbumToEvents.class);
                        intent.putExtra("ImageFiles", selectImages);
                        startActivity(intent);
                    } else {
                        selectImages.clear();
                        Toast.makeText(this, "参赛的图片只能是单图或组图（组图1-8张）", Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    Toast.makeText(this, "请选择你要参赛的图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.private_custem_server_ll://私密图库的定制制品功能
                // The custom-service button opens the same popup as the More button of the normal
                // bar.
                int[] location1 = new int[2];
                PrivateCustemServerLinear.getLocationOnScreen(location1);
                PopupWindows window1 = new PopupWindows(this);
                window1.showAtLocation(PrivateCustemServerLinear, Gravity.NO_GRAVITY,location1[0] - width/2,location1[1]-height-30);
                break;
            case R.id.private_delete_ll://私密图库下移入回收站功能
                getHashMapValue();
                if (selectImages.size() != 0) {
                    for (int i = 0;i<selectImages.size();i++)
                    {
                        if (selectImages.get(i).getIsParticiPating().equals("1"))
                        {
                            Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
                    utils.showdialog("正在操作...");
                    //第二个参数为1表示要移入回收站,
                    //第二个参数为0表示要不移入回收站
                    utils.NotRecycleBinDeleteOrRestart(selectImages, "1");
                }else
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.select_all_ll://回收站的全选功能
                selectAll();
                break;
            case R.id.restore_ll://恢复图片从回收站
                getHashMapValue();
                if (selectImages.size() != 0) {
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
                    utils.showdialog("正在操作...");
                    //第二个参数为1表示要移入回收站,
                    //第二个参数为0表示要恢复
                    utils.NotRecycleBinDeleteOrRestart(selectImages, "0");
                }else
                {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.completely_remove_ll://彻底删除功能
                getHashMapValue();
                // There is no empty check here: with nothing selected the loop passes and the
                // dialog reports 0 photos.
                for (int i = 0;i<selectImages.size();i++)
                {
                    if (selectImages.get(i).getIsParticiPating().equals("1"))
                    {
                        Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                showDilaog(0);
                break;
            case R.id.clear_all_ll://清空回收站
                // getHashMapValue is not called, so this check runs over whatever snapshot the
                // last action left in selectImages, not over the images that are about to be
                // deleted.
                for (int i = 0;i<selectImages.size();i++)
                {
                    if (selectImages.get(i).getIsParticiPating().equals("1"))
                    {
                        Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                showDilaog(1);
                break;
            default:break;
        }
    }
    /**
     * Type 0 counts and deletes the current selection; type 1 counts and deletes all of ImageList,
     * which holds only the pages loaded so far.
     */
    private void showDilaog(final int type){
        int count ;
        if (type == 0)
        {
            count = selectImages.size();
        }else
        {
            count = ImageList.size();
        }
        android.support.v7.app.AlertDialog dialog= new android.support.v7.app.AlertDialog.Builder(this).setIcon//设置图标
                (R.drawable.logo).setTitle("提示").//设置对话框标题
                //设置显示的内容
                setMessage("你选择了"+count+"张照片，是否确认删除？").setPositiveButton("确定",//添加确定按钮
                new DialogInterface.OnClickListener() {//添加点击事件
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        if (type == 0)
                        {
                            AlbumViewBottomUtils utils = new AlbumViewBottomUtils(AlbumViewAcitvity.this, AlbumViewAcitvity.this);
                            utils.showdialog("正在删除...");
                            utils.deleteAll(selectImages);
                        }else
                        {
                            AlbumViewBottomUtils util4 = new AlbumViewBottomUtils(AlbumViewAcitvity.this, AlbumViewAcitvity.this);
                            util4.showdialog("正在删除...");
                            util4.deleteAll(ImageList);
                        }
                    }
                }).setNegativeButton("取消",//添加返回按钮
                null).show();//显示此对话框
        // The styling runs after show(), because the message view and the buttons can only be
        // looked up once the dialog has been shown.
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
        // The title view is reached by reflection through the private mAlert field and its
        // mTitleView; if a field is missing, the exception is printed and the title keeps its
        // default look.
        try {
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
    /**
     * Toggles on the IsSelectAll flag rather than on the items' real state; e.g. after select-all
     * and unchecking one row by hand, the next press unchecks every row.
     */
    private void selectAll() {
        if (!IsSelectAll){
            for (int i = 0; i<AlbumVertrialAdapter.listReview.size(); i++)
            {
                AlbumVertrialAdapter.listReview.get(i).setSelect(true);
                // Each row is also added to or removed from CheckedImages by file path, so actions
                // see the same selection the checkboxes show.
                CheckedImages.put(AlbumVertrialAdapter.listReview.get(i).getFilePath(),AlbumVertrialAdapter.listReview.get(i));
            }
            IsSelectAll = true;
        }else
        {
            for (int i = 0; i<AlbumVertrialAdapter.listReview.size(); i++)
            {
                AlbumVertrialAdapter.listReview.get(i).setSelect(false);
                CheckedImages.remove(AlbumVertrialAdapter.listReview.get(i).getFilePath());
            }
            IsSelectAll = false;
        }
        // A full rebind, since every row may have changed.
        oap.notifyDataSetChanged();
    }


    /**
     * Called from setSearchConditions on every load; setOnClickListener replaces the previous
     * listener, so rebinding does not stack handlers.
     */
    private void initDeleteBottom() {
        DeleteBottomlinear = findViewById(R.id.delete_edit_ll);
        DeleteAllLinear = findViewById(R.id.select_all_ll);//全选功能
        DeleteRestorLinear = findViewById(R.id.restore_ll);//恢复图片从回收站
        DeleteDeleteLinear = findViewById(R.id.completely_remove_ll);//彻底删除功能
        DeleteClearLinear = findViewById(R.id.clear_all_ll);//清空回收站

        DeleteAllLinear.setOnClickListener(this);
        DeleteRestorLinear.setOnClickListener(this);
        DeleteDeleteLinear.setOnClickListener(this);
        DeleteClearLinear.setOnClickListener(this);

    }



    private void initPrivateBottom() {
        PrivateBottomlinear = findViewById(R.id.private_edit_ll);
        PrivateAllLinear = findViewById(R.id.private_select_all_ll);//全选功能
        PrivatePrivateLinear = findViewById(R.id.private_private_ll);//私密图库的私密设置功能
        PrivaterJoinEventsLinear = findViewById(R.id.private_join_events_ll);//私密的参赛功能
        PrivateCustemServerLinear = findViewById(R.id.private_custem_server_ll);//私密图库的定制制品功能
        PrivateDeleteLinear = findViewById(R.id.private_delete_ll);//私密图库下移入回收站功能

        PrivateAllLinear.setOnClickListener(this);
        PrivatePrivateLinear.setOnClickListener(this);
        PrivaterJoinEventsLinear.setOnClickListener(this);
        PrivateCustemServerLinear.setOnClickListener(this);
        PrivateDeleteLinear.setOnClickListener(this);

    }

    /**
     * Bar used for "A", "C", "D" and plain album IDs; NormallDeleteLinear is not bound here.
     */
    private void initNormallBottom() {
        NormallBottomlinear = findViewById(R.id.normall_edit_ll);
        NormallAllLinear = findViewById(R.id.normall_select_all_ll);//全选功能
        NormallPublicLinear = findViewById(R.id.normall_public_ll);
        NormallPrivateLinear = findViewById(R.id.normall_private_ll);
        NormallMoveLinear = findViewById(R.id.normall_move_ll);
        NormallMoreLinear = findViewById(R.id.normall_more_ll);

        NormallAllLinear.setOnClickListener(this);
        NormallPublicLinear.setOnClickListener(this);
        NormallPrivateLinear.setOnClickListener(this);
        NormallMoveLinear.setOnClickListener(this);
        NormallMoreLinear.setOnClickListener(this);
    }

    /**
     * The contest-image bar has only the share button.
     */
    private void initEventsBottom() {
        EventsBottomlinear = findViewById(R.id.events_edit_ll);
        EventsCustomLinear = findViewById(R.id.events_share_ll);
        EventsCustomLinear.setOnClickListener(this);
    }

    /**
     * The request type is 0 and the page parameters come from SearchConditions, so
     * setSearchConditions must run first for the intended page.
     */
    private void getPictureData() {
        GetAlbumData getdata = new GetAlbumData(0, this, AlbumSearchUrl.AllAlbumPath, SearchConditions);
        getdata.setGetRequestCodeListener(new GetAlbumData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // A failed load-more sends 4, which steps the page back; any other failed load
                // sends no message, so the screen stays as it was.
                if (b) {
                    // On success the flag picks between appending rows (message 2) and rebuilding
                    // the list (message 0).
                    if (Config.IsRefresh)
                    {
                        handler.sendEmptyMessage(2);
                    }else
                    {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    private void setSearchConditions() {
        // Base query shared by all modes; e.g. page 2 in the "E" mode gives
        // createdate=<time>&pageSize=20&startPage=2&memid=<token>&ispublic=1. ID must be non-null,
        // since equals is called on it.
        SearchConditions = "createdate="+time+"&pageSize="+pageSize+"&startPage="+currentPage+"&memid="+Config.userInfor.getUserTokenID()+"";
        // The letters "A" to "F" pick a filter and a bottom bar; any other value is treated as an
        // album id and sent as photoalbumId.
        if (ID.equals("A"))//全部图片不传东西
        {
            initNormallBottom();
            linearLayout = NormallBottomlinear;
        }else if (ID.equals("B"))//参赛图片传1
        {
            SearchConditions = SearchConditions + "&isparticipating=1";
            initEventsBottom();
            linearLayout = EventsBottomlinear;
        }else if (ID.equals("C"))//看图片传1
        {
            SearchConditions = SearchConditions + "&isportrait=1";
            initNormallBottom();
            linearLayout = NormallBottomlinear;
        }else if (ID.equals("D"))//视频传1
        {
            SearchConditions = SearchConditions + "&filetype=1";
            initNormallBottom();
            linearLayout = NormallBottomlinear;
        }else if (ID.equals("E"))//私密传1
        {
            SearchConditions = SearchConditions+"&ispublic=1";
            initPrivateBottom();
            linearLayout = PrivateBottomlinear;
        }else if (ID.equals("F"))//回收站传1
        {
            SearchConditions = SearchConditions+"&isdelete=1";
            initDeleteBottom();
            linearLayout = DeleteBottomlinear;
        }else//相册
        {
            SearchConditions = SearchConditions + "&photoalbumId="+ID;
            initNormallBottom();
            linearLayout = NormallBottomlinear;
        }
    }

    /**
     * Reads the extras the launching screen passed: the title and picture count for the toolbar,
     * and the id that selects the mode.
     */
    private void getdata() {
        Intent intent = getIntent();
        Title = intent.getStringExtra("title");
        ID = intent.getStringExtra("id");
        AlbumPicCount = intent.getStringExtra("AlbumPicCount");
    }

    /**
     * Run on every load, so both toolbar listeners are replaced each time; the linearLayout
     * parameter is the bar chosen by the setSearchConditions call just before it.
     */
    private void initToolBar(final LinearLayout linearLayout) {
        toolBar = findViewById(R.id.album_view_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clears the shared CheckList so the next screen that fills it starts empty.
                if (CustomConfig.CheckList.size() != 0)
                {
                    CustomConfig.CheckList.clear();
                }
                finish();
            }
        });
        toolBar.getTextViewTitle().setText(Title+"("+AlbumPicCount+")");
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setTextColor(getResources().getColor(R.color.white));
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until initRecyclerView has built a list, so an empty set cannot enter
                // manage mode and oap is not touched before it exists.
                if (HasAddFinish) {
                    if (!isshow)
                    {
                        // The "show" and "hide" payloads let the adapter rebind only the checkbox
                        // instead of the whole row.
                        for (int i = 0; i<AlbumVertrialAdapter.listReview.size(); i++)
                        {
                            AlbumVertrialAdapter.listReview.get(i).setShowSelect(true);
                            oap.notifyItemChanged(i,"show");
                        }
                        toolBar.getTextRegister().setText("退出");
                        linearLayout.setVisibility(View.VISIBLE);
                        isshow = true;
                    }else
                    {
                        for (int i = 0; i<AlbumVertrialAdapter.listReview.size(); i++)
                        {
                            AlbumVertrialAdapter.listReview.get(i).setShowSelect(false);
                            oap.notifyItemChanged(i,"hide");
                        }
                        // Leaving manage mode empties CheckedImages, so any later action sees no
                        // selection.
                        CheckedImages.clear();
                        toolBar.getTextRegister().setText("管理");
                        linearLayout.setVisibility(View.INVISIBLE);
                        isshow = false;
                    }
                }

            }
        });
    }

    /**
     * Album picked in the move popup; set just before message 1, which movePicture reads.
     */
    AlbumCoverInfor MoveClickAlbum = new AlbumCoverInfor();
    //提示窗口，简单的功能选择
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext) {
            View view = View
                    .inflate(mContext, R.layout.layout_popupwindow_album_view_click_window, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup =  view.findViewById(R.id.popupwindow_item_linear);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            setBackgroundDrawable(cd);
            // measure(0,0) gives unspecified size limits, so the result is the popup's natural
            // size, which the caller uses to place it above the button.
            view.measure(0,0);
            height = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
            update();
            RelativeLayout JoinEvents = view.findViewById(R.id.item_reale);

            RelativeLayout Festival = view.findViewById(R.id.item_reale3);
            RelativeLayout HKCard = view.findViewById(R.id.item_reale4);
            RelativeLayout Album = view.findViewById(R.id.item_reale5);
            RelativeLayout Delete = view.findViewById(R.id.item_reale6);
            RelativeLayout Download = view.findViewById(R.id.item_reale7);
            JoinEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ID.equals("D"))
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "视频文件不允许此操作", Toast.LENGTH_LONG).show();
                    }else
                    {
                        // Same rules as the contest button of the private bar: 1 to 8 images; 9 or
                        // more clears the snapshot.
                        getHashMapValue();
                        Log.d("523266222233333333", "onClick: -------------------" + selectImages.size());
                        if (selectImages.size() != 0) {
                            if (selectImages.size() >= 1 && selectImages.size() < 9) {
                                Intent intent = new Intent(AlbumViewAcitvity.this, AlbumToEvents.class);
                                intent.putExtra("ImageFiles", selectImages);
                                startActivity(intent);
                            } else {
                                selectImages.clear();
                                Toast.makeText(AlbumViewAcitvity.this, "参赛的图片只能是单图或组图（组图1-8张）", Toast.LENGTH_LONG).show();
                            }
                        }else
                        {
                            Toast.makeText(AlbumViewAcitvity.this, "请选择你要参赛的图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            Festival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ID.equals("D"))
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "视频文件不允许此操作", Toast.LENGTH_LONG).show();
                    }else {
                        getHashMapValue();
                        // CustomConfig.CheckList is a shared list the next screen reads; it is
                        // emptied and then filled with this selection. The festival screen also
                        // receives it as an intent extra.
                        if (CustomConfig.CheckList.size() != 0)
                        {
                            CustomConfig.CheckList.clear();
                        }
                        if (selectImages.size() > 0)
                        {
                            CustomConfig.CheckList.addAll(selectImages);
                            Intent intent = new Intent(AlbumViewAcitvity.this,JoinFestivalActivity.class);
                            intent.putExtra("activity","AlbumViewAcitvity");
                            intent.putExtra("FestivalPicList", CustomConfig.CheckList);
                            intent.putExtra("festival_id","");
                            startActivity(intent);
                        }else
                        {
                            Toast.makeText(AlbumViewAcitvity.this, "请选择你要操作的图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            HKCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ID.equals("D"))
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "视频文件不允许此操作", Toast.LENGTH_LONG).show();
                    }else
                    {
                        getHashMapValue();
                        if (CustomConfig.CheckList.size() != 0)
                        {
                            CustomConfig.CheckList.clear();
                        }
                        if (selectImages.size() > 0)
                        {
                            // The card and album template screens get the images only through
                            // CheckList; "type" is "0" for cards and "1" for albums.
                            CustomConfig.CheckList.addAll(selectImages);
                            Intent intent = new Intent(AlbumViewAcitvity.this,CardTemplateActivity.class);
                            intent.putExtra("FromClass","AlbumViewAcitvity");
                            intent.putExtra("Title","选择贺卡模板");
                            intent.putExtra("type","0");
                            startActivity(intent);
                        }else
                        {
                            Toast.makeText(AlbumViewAcitvity.this, "请选择你要操作的图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            Album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ID.equals("D"))
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "视频文件不允许此操作", Toast.LENGTH_LONG).show();
                    }else
                    {
                        getHashMapValue();
                        if (CustomConfig.CheckList.size() != 0)
                        {
                            CustomConfig.CheckList.clear();
                        }
                        Log.d("5236541", "onClick: ----------Album--------"+selectImages.size());
                        if (selectImages.size() > 0)
                        {
                            CustomConfig.CheckList.addAll(selectImages);
                            Intent intent = new Intent(AlbumViewAcitvity.this,AlbumTemplateActivity.class);
                            intent.putExtra("FromClass","AlbumViewAcitvity");
                            intent.putExtra("Title","选择相册模板");
                            intent.putExtra("type","1");
                            startActivity(intent);
                        }else
                        {
                            Toast.makeText(AlbumViewAcitvity.this, "请选择你要操作的图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Same as the recycle-bin button of the private bar: contest images block it, and "1"
            // moves the selection to the bin.
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHashMapValue();
                    if (selectImages.size() != 0) {
                        for (int i = 0;i<selectImages.size();i++)
                        {
                            if (selectImages.get(i).getIsParticiPating().equals("1"))
                            {
                                Toast.makeText(AlbumViewAcitvity.this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        AlbumViewBottomUtils utils = new AlbumViewBottomUtils(AlbumViewAcitvity.this, AlbumViewAcitvity.this);
                        utils.showdialog("正在操作...");
                        //第二个参数为1表示要移入回收站,
                        //第二个参数为0表示要不移入回收站
                        utils.NotRecycleBinDeleteOrRestart(selectImages, "1");
                    }else
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "你还没有选择要操作的文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download has no contest-image check and is also allowed for videos.
                    getHashMapValue();
                    if (selectImages.size() != 0) {
                        AlbumViewBottomUtils utils = new AlbumViewBottomUtils(AlbumViewAcitvity.this, AlbumViewAcitvity.this);
                        utils.showdialog("正在下载...");
                        utils.DownloadPic(selectImages);
                    }else
                    {
                        Toast.makeText(AlbumViewAcitvity.this, "你还没有选择要操作的文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //底部移动图片的Popwindow
    RecyclerView recycler2;
    /**
     * Popup listing albums to move the selection into; picking one hands the choice back through
     * the Handler.
     */
    public class PopupWindows2 extends PopupWindow {
        public PopupWindows2(Context mContext) {
            // AlbunList is an activity field shared by every instance of this popup, so it is
            // emptied before being rebuilt.
            if (AlbunList.size() != 0)
            {
                AlbunList.clear();
            }

            View view = View
                    .inflate(mContext, R.layout.layout_album_move_pic_item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup =  view.findViewById(R.id.popupwindwows_item_move_rela);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            recycler2 = view.findViewById(R.id.popupwindow_move_pic_recycler);
            LinearLayoutManager ms = new LinearLayoutManager(AlbumViewAcitvity.this, LinearLayoutManager.VERTICAL, false);
            recycler2.setLayoutManager(ms);
            recycler2.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
            // A synthetic "全部" entry with ID "1" is put first, so position 0 is that entry and
            // PersonAlbum entries start at position 1.
            AlbumCoverInfor album = new AlbumCoverInfor();
            album.setAlbumName("全部");
            album.setID("1");
            album.setMemberID(Config.userInfor.getUserTokenID());
            AlbunList.add(album);
            AlbunList.addAll(MyCloudBase.PersonAlbum);
            AlbumPopupWindowAdapter adapter = new AlbumPopupWindowAdapter(AlbunList);
            recycler2.setAdapter(adapter);

            // The listener is set through a static method, so the popup built last is the one that
            // receives clicks.
            AlbumPopupWindowAdapter.setOnItemClickListener(new AlbumPopupWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MoveClickAlbum = AlbunList.get(position);
                    // The move is posted as message 1 rather than run here, so movePicture runs on
                    // the Handler after the popup starts dismissing.
                    handler.sendEmptyMessage(1);
                    dismiss();
                }
            });
            // Measured after the list is set up, so height and width include the album list.
            view.measure(0,0);
            height = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
            TextView Cancle = view.findViewById(R.id.popupwindow_move_pic_text_cancle);
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The contest check runs before the empty check; with nothing selected the method ends without
     * any message.
     */
    private void movePicture() {
        getHashMapValue();
        for (int i = 0;i<selectImages.size();i++)
        {
            if (selectImages.get(i).getIsParticiPating().equals("1"))
            {
                Toast.makeText(this, "图片"+selectImages.get(i).getFileTitle()+"是参赛图片，不可操作,请取消勾选该图片后再操作", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selectImages.size() != 0) {
            AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this, this);
            utils.showdialog("正在操作...");
            // The picked album's ID is the destination; picking the synthetic entry sends "1".
            utils.MoveImage(selectImages, MoveClickAlbum.getID());
        }
    }

    private void initRecyclerView() {
        // With no images only the empty-state text is shown; HasAddFinish and oap are left as they
        // were.
        if(ImageList.size() == 0)
        {
            Nodetails.setVisibility(View.VISIBLE);
        }else
        {
            Nodetails.setVisibility(View.GONE);
            recyclerView =  findViewById(R.id.album_view_recycler);
            LinearLayoutManager ms = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(ms);
            // Each rebuild reuses the same RecyclerView, so the spacing decoration is added only
            // once instead of stacking.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
            // A new adapter is built on every rebuild over the same static ImageList, with ID
            // passed to the adapter.
            oap = new AlbumVertrialAdapter(ImageList,this,ID);
            recyclerView.setAdapter(oap);
            // The adapter keeps its listeners in static fields; the ones set here are saved so
            // onDestroy can clear only its own.
            AlbumVertrialAdapter.setOnItemClickListener(itemClick = new AlbumVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (isshow)//如果是可显示状态
                    {
                        // CheckedImages is updated from the row's flag as it stands before the
                        // rebind; the "1111" payload asks the adapter to redraw just that row.
                        ImageFile image = AlbumVertrialAdapter.listReview.get(position);
                        if (image.isSelect())//如果图片之前是选中的
                        {
                            CheckedImages.remove(ImageList.get(position).getFilePath());
                        }else
                        {
                            CheckedImages.put(ImageList.get(position).getFilePath(),ImageList.get(position));
                        }
                        oap.notifyItemChanged(position,"1111");
                    }else
                    {
                        // In video mode the player gets VideoList and the clicked position indexes
                        // into it, not into ImageList.
                        if (ID.equals("D"))//视频的位置
                        {
                            Intent intent = new Intent(AlbumViewAcitvity.this,VideoPlayer.class);
                            intent.putExtra("PictureList",VideoList);
                            intent.putExtra("CurrentPosition",position);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(AlbumViewAcitvity.this,AlbumPictureSingleShow.class);
                            intent.putExtra("ImageList",ImageList);
                            // The position is passed as a string under the key "postion", together
                            // with the full list and the mode ID.
                            intent.putExtra("postion",""+position);
                            intent.putExtra("ID",ID);
                            startActivity(intent);
                        }
                    }
                }
            });

            AlbumVertrialAdapter.setOnItemSelectImageClickListener(selectClick = new AlbumVertrialAdapter.OnItemSelectImageClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the checkbox toggles the selection the same way as tapping a row in
                    // manage mode, but it works outside manage mode too.
                    ImageFile image = AlbumVertrialAdapter.listReview.get(position);
                    if (image.isSelect())//如果图片之前是选中的
                    {
                        CheckedImages.remove(ImageList.get(position).getFilePath());
                    }else
                    {
                        CheckedImages.put(ImageList.get(position).getFilePath(),ImageList.get(position));
                    }
                    oap.notifyItemChanged(position,"1111");
                }
            });
            // From here on the manage button can toggle checkboxes, since oap exists.
            HasAddFinish = true;
        }
    }

    /** The listeners this screen set; a screen opened later may have set its own. */
    private AlbumVertrialAdapter.OnItemClickListener itemClick;
    private AlbumVertrialAdapter.OnItemSelectImageClickListener selectClick;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A static listener is cleared only if it is still the one this screen set, so a screen
        // opened later keeps its own.
        if (AlbumVertrialAdapter.mOnItemClickListener == itemClick)
            AlbumVertrialAdapter.setOnItemClickListener(null);
        if (AlbumVertrialAdapter.mOnItemSelectImageClickListener == selectClick)
            AlbumVertrialAdapter.setOnItemSelectImageClickListener(null);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    private void getHashMapValue() {
        // Rebuilds the snapshot from the map; e.g. with three paths checked, selectImages ends
        // with those three images in the map's iteration order.
        if (selectImages.size() != 0)
            selectImages.clear();
        selectImages.addAll(CheckedImages.values());
    }
}
