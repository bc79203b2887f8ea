/*
 * Shows the user's cloud album screen: a grid of six fixed system albums, a grid of the user's own
 * albums with a trailing new-album cell, a capacity line, and an edit mode whose bottom bar can
 * publish, hide, rename or delete one selected album. Requests go through GetAlbumData objects,
 * and their success callbacks post integer codes to one Handler, which does the view updates that
 * follow. The album list load is the hub: its result goes to code 10 on a normal load or to code 5
 * after a broadcast refresh. The user albums, the system-album counts and the capacity plans sit
 * in public static fields that other classes can read. Opening an album sets a flag so onResume
 * reloads, and a broadcast receiver registered in onCreate and removed in onDestroy triggers
 * refreshes.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.CapatpacePopupWindowAdapter;
import com.zalneTia.ZalneTia.mine.adapter.MyCloudGridAdapter;
import com.zalneTia.ZalneTia.mine.adapter.MyCloudPersonGridAdapter;
import com.zalneTia.ZalneTia.mine.data.albumdata.GetAlbumData;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.mine.utils.AlbumViewBottomUtils;
import com.zalneTia.ZalneTia.upload.custom.MyGridView;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的云库(相册)
 */

public class MyCloudBase extends BaseActivity implements View.OnClickListener{

    private CurToolBar toolBar;
    private LinearLayout RenameLinear,PublicLinear,PrivateLinear,DeleteLinear,Bottomlinear;
    /**
     * The six fixed system albums in display order, backing the public grid; positions 0–5 line up
     * with AlbumCount indices 0–5.
     */
    private ArrayList<AlbumCoverInfor> CoverList = new ArrayList<>();
    private AlbumCoverInfor PublicAlbum1,PublicAlbum2,PublicAlbum3,PublicAlbum4,PublicAlbum5,PublicAlbum6;
    /**
     * User albums shared through a static field; onResume clears it before reloading, and the user
     * grid reads it at each position.
     */
    public static ArrayList<AlbumCoverInfor> PersonAlbum = new ArrayList<>();
    /**
     * Starts as an empty array and is only read in this class, by code 10 at indices 0 to 5.
     */
    public static int[] AlbumCount = new int[0];
    private MyGridView myGridView,PersonmyGridView;
    private MyCloudGridAdapter adapter;
    private MyCloudPersonGridAdapter adapter2;
    private PopupWindows pop;
    /**
     * IsClickManagerMent is edit mode; IsRefreshThis makes a finished list load post code 5
     * instead of 10; HasLeaveThisPage is set when an album page opens and makes onResume reload.
     */
    private boolean IsClickManagerMent,IsRefreshThis,HasLeaveThisPage;
    /**
     * The single user album selected in edit mode; null outside edit mode, and every bottom-bar
     * action checks it first.
     */
    private AlbumCoverInfor AlbumChecked;
    private MyReceiver receiver;
    private TextView UpdateCapacity,MyCapacity;
    private String Rename;
    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Plans listed by the upgrade popup; a tapped list position indexes straight into this list.
     */
    public static ArrayList<UpdateCapacityObj> Capacitys = new ArrayList<UpdateCapacityObj>();
    /**
     * The plan picked in the upgrade popup; it must be set before code 3 runs, because
     * StartUpdateCapacity reads its ID.
     */
    private UpdateCapacityObj CurrentsCapacityObj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initToolBar runs before the grids load because handler code 5 rewrites the toolbar text;
        // register() is paired with unregisterReceiver in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_base);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initMainAlbum();
        initBottomBar();
        register();
    }

    @Override
    protected  void onResume(){
        super.onResume();
        // Reloads only after an album page was opened from either grid; both lists are emptied
        // before initMainAlbum rebuilds the system albums and requests the list again, and the
        // flag is reset so a plain resume does nothing.
        if (HasLeaveThisPage){
            CoverList.clear();
            PersonAlbum.clear();
            initMainAlbum();
            HasLeaveThisPage=false;
        }
    }

    /**
     * Visibility of this bar is switched with edit mode by the toolbar button and by handler code
     * 5; its four buttons all route to onClick.
     */
    private void initBottomBar() {
        Bottomlinear = (LinearLayout)findViewById(R.id.ALBUM_buttom_edit_ll);
        PublicLinear = (LinearLayout)findViewById(R.id.ALBUM_public_ll);
        PrivateLinear = (LinearLayout)findViewById(R.id.ALBUM_private_ll);
        RenameLinear = (LinearLayout)findViewById(R.id.ALBUM_rename_ll);
        DeleteLinear = (LinearLayout)findViewById(R.id.ALBUM_delete_ll);
        PublicLinear.setOnClickListener(this);
        PrivateLinear.setOnClickListener(this);
        RenameLinear.setOnClickListener(this);
        DeleteLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every action works on AlbumChecked, which is set only by tapping a user album in edit
        // mode; with no selection each action just shows a toast. Public and private pass "1" and
        // "0" respectively to AlbumViewBottomUtils.
        switch (view.getId()){
            case R.id.ALBUM_public_ll:
                if (AlbumChecked!=null){
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this,this);
                    utils.showdialog("开始执行");
                    utils.publicAlbum(AlbumChecked,"1");
                }else {
                    Toast.makeText(this,"请选择要 编辑的相册",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ALBUM_private_ll:
                if (AlbumChecked!=null){
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this,this);
                    utils.showdialog("开始执行");
                    utils.privateAlbum(AlbumChecked,"0");
                }else {
                    Toast.makeText(this,"请选择要 编辑的相册",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ALBUM_rename_ll:
                if (AlbumChecked!=null){
                    // Rename first asks for a name; the rename request itself is made by
                    // PopupWindows2's confirm button.
                    PopupWindows2 pop = new PopupWindows2(this,PersonmyGridView);
                    pop.showAtLocation(PersonmyGridView, Gravity.CENTER,0,0);
                }else {
                    Toast.makeText(this,"请选择要 编辑的相册",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ALBUM_delete_ll:
                if (AlbumChecked!=null){
                    AlbumViewBottomUtils utils = new AlbumViewBottomUtils(this,this);
                    utils.showdialog("开始执行");
                    utils.deleteAlbum(AlbumChecked);
                }else{
                    Toast.makeText(this,"请选择要 编辑的相册",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getAlbumInfor() {

        // Asks for page 1 with up to 100 albums for the current user token. On success
        // IsRefreshThis picks code 5 (a refresh that also leaves edit mode) or code 10 (fill
        // counts and build the user grid); a failed load posts nothing.
        String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/photoalbum/list";
        String Conditions = "menberId="+Config.userInfor.getUserTokenID()+"&pageSize=100&currentPage=1";
        GetAlbumData getAlbumData = new GetAlbumData(1,this,path,Conditions);
        getAlbumData.setGetMainAlbumRequestCodeListener(new GetAlbumData.OnGetMainAlbumCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code){
                    if (IsRefreshThis){
                        handler.sendEmptyMessage(5);
                    }else {
                        handler.sendEmptyMessage(10);
                    }
                }
            }
        });
    }

    private void StartUpdateCapacity() {
        // Sends the user id and the chosen plan's id, then posts code 4 on success or code 6 on
        // failure.
        String Url = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/member/updateRemainingcapacity";
        String Condents = "id"+ "="+Config.userInfor.getUserTokenID() + "&"+"tb_spaceid"+"="+CurrentsCapacityObj.getID();
        Log.d("123654", "StartUpdateCapacity: ------------------------------"+Condents);
        GetAlbumData start = new GetAlbumData(4,this,Url,Condents);
        start.setGetUpdateCapacityRequestCodeListener(new GetAlbumData.OnGetUpdateCapacityCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code){
                    handler.sendEmptyMessage(4);
                }else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    private void initPersonView() {
        // Called from code 10 on each successful load, so the adapter and click listener are
        // rebuilt every time over the shared PersonAlbum list.
        PersonmyGridView = (MyGridView)findViewById(R.id.my_cloud_album_person_gridview);
        PersonmyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter2 = new MyCloudPersonGridAdapter(PersonAlbum,this);
        PersonmyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!IsClickManagerMent){    //判断是否进行编辑
                    if (position==PersonAlbum.size()){   //点击的是新建相册项
                        pop = new PopupWindows(MyCloudBase.this,PersonmyGridView);
                        pop.showAtLocation(PersonmyGridView, Gravity.CENTER,0,0);
                    }else {
                        // Makes onResume reload this screen when the user comes back from the
                        // album page.
                        HasLeaveThisPage=true;
                        Intent intent = new Intent(MyCloudBase.this,AlbumViewAcitvity.class);
                        intent.putExtra("title",PersonAlbum.get(position).getAlbumName());
                        intent.putExtra("AlbumPicCount",PersonAlbum.get(position).getPhotoCount());
                        intent.putExtra("id",PersonAlbum.get(position).getID());
                        startActivity(intent);
                    }
                }else {
                    // In edit mode the trailing new-album cell is ignored; any other tap clears
                    // every edit mark first and then marks one album, so at most one is selected.
                    if (position != PersonAlbum.size()){
                        for (int i=0 ; i<PersonAlbum.size() ; i++){
                            PersonAlbum.get(i).setEdite(false);
                        }
                        PersonAlbum.get(position).setEdite(true);
                        AlbumChecked = PersonAlbum.get(position);
                        // Re-attaching the adapter rebuilds the grid's item views so the new mark
                        // shows.
                        PersonmyGridView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }
                }
            }
        });
        PersonmyGridView.setAdapter(adapter2);
    }

    private void initMainAlbum() {

        UpdateCapacity = (TextView)findViewById(R.id.my_cloud_upgrade_capacity);
        UpdateCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upgrade first fetches the plan list with no query conditions; on success code 2
                // opens the explanation dialog, whose confirm button shows the plan popup.
                String url = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/space/list";
                String Condents = "";
                GetAlbumData update = new GetAlbumData(3,MyCloudBase.this,url,Condents);
                update.setGetSearcUpdateCapacityRequestCodeListener(new GetAlbumData.OnGetSearcUpdateCapacityCodeListener() {
                    @Override
                    public void onGetCode(boolean code) {
                        if (code){
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        });
        MyCapacity = (TextView)findViewById(R.id.my_cloud_capacity);
        // Both capacity strings must parse as doubles; e.g. a remaining "4.5" and a total "5"
        // display as 4.50GB and 5.00GB.
        MyCapacity.setText("可用容量:"+df.format(Double.parseDouble(Config.userInfor.getUserRemainingCapacity()))+"GB/"+"总容量:"+df.format(Double.parseDouble(Config.userInfor.getUserCapacity()))+"GB");
        myGridView = (MyGridView)findViewById(R.id.my_cloud_album_public_gridview);
        myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // initPublicAlbum must run before setMainView, which adds the six objects it creates to
        // CoverList.
        initPublicAlbum();
        setMainView();

    }

    private void setMainView() {
        // Rebuilds CoverList in a fixed order so code 10 can match counts by index; each call also
        // ends by starting a new album list request.
        if (CoverList.size()!=0){
            CoverList.clear();
        }
        CoverList.add(PublicAlbum1);
        CoverList.add(PublicAlbum2);
        CoverList.add(PublicAlbum3);
        CoverList.add(PublicAlbum4);
        CoverList.add(PublicAlbum5);
        CoverList.add(PublicAlbum6);
        adapter = new MyCloudGridAdapter(CoverList,this);
        myGridView.setAdapter(adapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // System albums cannot be selected, so in edit mode a tap only shows a toast.
                if (IsClickManagerMent){
                    Toast.makeText(MyCloudBase.this,"您正在编辑相册,系统相册不可编辑",Toast.LENGTH_SHORT).show();
                }else {
                    HasLeaveThisPage=true;
                    Intent intent = new Intent(MyCloudBase.this,AlbumViewAcitvity.class);
                    intent.putExtra("AlbumPicCount",CoverList.get(postion).getPhotoCount());
                    intent.putExtra("title",CoverList.get(postion).getAlbumName());
                    intent.putExtra("id",CoverList.get(postion).getID());
                    startActivity(intent);
                }
            }
        });
        getAlbumInfor();
    }

    private void initPublicAlbum() {
        // Creates new objects on every call, so counts set by an earlier load are lost until code
        // 10 runs again.
        PublicAlbum1 = new AlbumCoverInfor("A",false,"0","全部","", Config.userInfor.getUserTokenID());
        PublicAlbum2 = new AlbumCoverInfor("B",false,"0","参赛","", Config.userInfor.getUserTokenID());
        PublicAlbum3 = new AlbumCoverInfor("C",false,"0","人像","", Config.userInfor.getUserTokenID());
        PublicAlbum4 = new AlbumCoverInfor("D",false,"0","视频","", Config.userInfor.getUserTokenID());
        PublicAlbum5 = new AlbumCoverInfor("E",false,"0","公开","", Config.userInfor.getUserTokenID());
        PublicAlbum6 = new AlbumCoverInfor("F",false,"0","回收站","", Config.userInfor.getUserTokenID());
    }

    /**
     * Built while the activity is constructed on the main thread, so it runs on that thread's
     * Looper; messages posted by one sender are handled in order, e.g. code 9 then code 1 closes
     * the new-album popup before the list reloads.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setMainView();
                    break;
                case 2:
                    showDilaog();
                    break;
                case 1:
                    getAlbumInfor();
                    break;
                case 3:
                    StartUpdateCapacity();
                    break;
                case 4:
                    // After an upgrade the user info is fetched again; the capacity line itself
                    // changes only through code 7, from a "Start" broadcast.
                    Toast.makeText(MyCloudBase.this,"升级成功",Toast.LENGTH_SHORT).show();
                    UpdateUserInfor updateUserInfor = new UpdateUserInfor(MyCloudBase.this,MyCloudBase.this);
                    updateUserInfor.SearchUserInfor();
                    break;
                case 5:
                    // Refresh path: new adapters over the current lists, then edit mode is left
                    // with the selection and flag cleared; PersonmyGridView is set only by
                    // initPersonView, so code 10 must have run once before this.
                    adapter = new MyCloudGridAdapter(CoverList,MyCloudBase.this);
                    myGridView.setAdapter(adapter);
                    adapter2 = new MyCloudPersonGridAdapter(PersonAlbum,MyCloudBase.this);
                    PersonmyGridView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    toolBar.getTextRegister().setText("管理");
                    Bottomlinear.setVisibility(View.GONE);
                    IsClickManagerMent=false;
                    AlbumChecked=null;
                    IsRefreshThis=false;
                    break;
                case 6:
                    Toast.makeText(MyCloudBase.this,"升级失败",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    MyCapacity.setText("可用容量:"+df.format(Double.parseDouble(Config.userInfor.getUserRemainingCapacity()))+"GB/"+"总容量:"+df.format(Double.parseDouble(Config.userInfor.getUserCapacity()))+"GB");
                    break;
                case 8:
                    UpdateUI();
                    Toast.makeText(MyCloudBase.this,"新建相册",Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // Closes the new-album popup held in the pop field, the one opened from the
                    // user grid.
                    pop.dismiss();
                    break;
                case 10:
                    // Copies AlbumCount into the six system albums in order, so the array needs at
                    // least six entries; e.g. if AlbumCount[0] is 12 the first album shows "12".
                    // Then the user grid is built.
                    PublicAlbum1.setPhotoCount(""+AlbumCount[0]);
                    PublicAlbum2.setPhotoCount(""+AlbumCount[1]);
                    PublicAlbum3.setPhotoCount(""+AlbumCount[2]);
                    PublicAlbum4.setPhotoCount(""+AlbumCount[3]);
                    PublicAlbum5.setPhotoCount(""+AlbumCount[4]);
                    PublicAlbum6.setPhotoCount(""+AlbumCount[5]);
                    CoverList.clear();
                    CoverList.add(PublicAlbum1);
                    CoverList.add(PublicAlbum2);
                    CoverList.add(PublicAlbum3);
                    CoverList.add(PublicAlbum4);
                    CoverList.add(PublicAlbum5);
                    CoverList.add(PublicAlbum6);
                    adapter = new MyCloudGridAdapter(CoverList,MyCloudBase.this);
                    myGridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    initPersonView();
                    break;
            }
        }
    };

    private void showDilaog(){
        // Styling happens after show() because an AlertDialog creates its message view and buttons
        // only when shown.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("新注册用户赠送5G的云库空间，空间容量不足时，您可以购买更多容量。收费标准是：每5G收取10个币。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        PopupWindows3 pop = new PopupWindows3(MyCloudBase.this,PersonmyGridView);
                        pop.showAtLocation(PersonmyGridView, Gravity.BOTTOM,0,0);
                    }
                }).setNegativeButton("取消",null)
                .show();

        //修改message属性
        TextView tvMsg = (TextView)dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        //修改button属性
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
        //反射到mAlert
        try {
            // The title view is not exposed, so it is read by reflection from the dialog's private
            // mAlert controller; any failure is printed and the title keeps its default style.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object alertController = mAlert.get(dialog);
            //反射到titleview
            Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView tvTitle = (TextView) mTitleView.get(alertController);
            if (tvTitle!=null) {
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolBar(){
        toolBar = (CurToolBar)findViewById(R.id.MyCloud_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCloudBase.this.finish();
            }
        });
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {    //管理按钮单击事件
            @Override
            public void onClick(View view) {
                // Entering edit mode only shows the bar; leaving it also clears every edit mark
                // and AlbumChecked and re-attaches adapter2 so the marks disappear.
                if (IsClickManagerMent!=true){
                    toolBar.getTextRegister().setText("确定");
                    Bottomlinear.setVisibility(View.VISIBLE);
                    IsClickManagerMent=true;
                }else {
                    toolBar.getTextRegister().setText("管理");
                    Bottomlinear.setVisibility(View.GONE);
                    IsClickManagerMent=false;
                    for (int i=0;i<PersonAlbum.size();i++){
                        PersonAlbum.get(i).setEdite(false);
                    }
                    AlbumChecked=null;
                    PersonmyGridView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void setStatusBar(){
        // Overrides the BaseActivity hook: makes the status bar transparent, then tints it with
        // the app_basic color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.app_basic));
    }

    private void register(){
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions reach the same receiver; only the Message extra decides what happens.
        filter.addAction("UpdateMyCloudBase");
        filter.addAction("UpdateUserInfor");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void UpdateUI(){
        // Sends the "Update" broadcast that this activity's own receiver handles, so code 8 ends
        // in a refresh with IsRefreshThis set and then code 5.
        Intent intent = new Intent();
        intent.setAction("UpdateMyCloudBase");
        intent.putExtra("Message","Update");
        sendBroadcast(intent);
    }

    /**
     * "Update" reloads the album list in refresh mode, "Start" redraws the capacity line through
     * code 7, and any other value is ignored.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("Message");
            if("Update".equals(message)) {
                IsRefreshThis = true;
                getAlbumInfor();
            }else if ("Start".equals(message)){
                handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Bottom sheet listing the Capacitys plans; tapping a plan starts the upgrade for it.
     */
    public class PopupWindows3 extends PopupWindow {
        public PopupWindows3(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_update_catapace_style, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.pay_style_chose);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable together with outside-touchable lets the back key or a tap outside close
            // the popup.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            RelativeLayout Cancle = (RelativeLayout)view.findViewById(R.id.pay_style_cancle);
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.catapace_style_recycler);
            WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(mContext);
            ms.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(ms);
            recyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
            CapatpacePopupWindowAdapter adapter = new CapatpacePopupWindowAdapter(MyCloudBase.Capacitys);
            recyclerView.setAdapter(adapter);
            // The item listener is set through a static method on the adapter class, not on the
            // adapter instance created above.
            CapatpacePopupWindowAdapter.setOnItemClickListener(new CapatpacePopupWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //升级云库空间
                    CurrentsCapacityObj = Capacitys.get(position);
                    // CurrentsCapacityObj is assigned before code 3 is posted, which
                    // StartUpdateCapacity then reads.
                    handler.sendEmptyMessage(3);
                    dismiss();
                }
            });
        }
    }

    /**
     * New-album dialog opened from the trailing cell of the user grid.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            final EditText InputName = (EditText)view.findViewById(R.id.input_album_name_edit);
            TextView Cancle = (TextView)view.findViewById(R.id.new_album_cancle);
            TextView Sure = (TextView)view.findViewById(R.id.new_album_sure);
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String AlbumName = InputName.getText().toString();
                    // An empty name only shows a toast and leaves the popup open.
                    if (!AlbumName.equals("")){
                        String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/photoalbum/save";
                        String Conditions = "memberid="+Config.userInfor.getUserTokenID()+"&photoalbumname="+AlbumName;
                        GetAlbumData getAlbumData = new GetAlbumData(2,mContext,path,Conditions);
                        getAlbumData.setGetNewAlbumRequestCodeListener(new GetAlbumData.OnGetNewAlbumCodeListener() {
                            @Override
                            public void onGetCode(boolean code) {
                                // Code 9 closes this popup through the pop field and code 1 then
                                // reloads the list; a failed save posts nothing and the popup
                                // stays open.
                                if (code==true){
                                    handler.sendEmptyMessage(9);
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
                    }else{
                        Toast.makeText(mContext,"相册名为空",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Reuses the new-album layout, with the title changed to the rename text.
     */
    public class PopupWindows2 extends PopupWindow {
        public PopupWindows2(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            final EditText InputName = (EditText)view.findViewById(R.id.input_album_name_edit);
            TextView Cancle = (TextView)view.findViewById(R.id.new_album_cancle);
            TextView Sure = (TextView)view.findViewById(R.id.new_album_sure);
            TextView Title = (TextView)view.findViewById(R.id.input_title);
            Title.setText("重命名");
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String AlbumName = InputName.getText().toString();
                    // The popup closes before the utility's dialog opens; the rename targets
                    // AlbumChecked, which onClick checked was non-null before this popup was
                    // shown.
                    if (!AlbumName.equals("")){
                        Rename = AlbumName;
                        dismiss();
                        AlbumViewBottomUtils utils = new AlbumViewBottomUtils(MyCloudBase.this,MyCloudBase.this);
                        utils.showdialog("开始执行");
                        utils.renameAlbum(AlbumChecked,Rename);
                    }else{
                        Toast.makeText(mContext,"相册名为空",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
