/*
 * Shows two album grids, four fixed shared albums and the user's personal albums, and opens
 * FestivalChosePicture for whichever album is tapped. onCreate reads the caller tag from the
 * intent, builds the four shared album entries, shows them in the shared grid and starts a network
 * request for album counts. When that request reports success, the handler copies counts from the
 * static AlbumCount array into the shared entries, rebuilds the shared grid and only then fills
 * the personal grid from the static personAlbumList. The album lists and count array are static,
 * so they are shared with every instance and with other classes. A matching broadcast finishes the
 * screen.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.MyCloudGridAdapter;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.upload.custom.MyGridView;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class FestivalPersonAlbumActivity extends BaseActivity {
   // 用户的个人相册的Grid
    private MyGridView PersonmyGridView;
    //用户的共享相册Gridview
    private MyGridView  PublicGridView;
    private CurToolBar toolBar;
    //个人相册的数据集合
    public static  ArrayList<AlbumCoverInfor> personAlbumList=new ArrayList<>();
    //共享相册的数据集合
    public static ArrayList<AlbumCoverInfor> publicAlbumList=new ArrayList<>();

    private MyCloudGridAdapter adapter;//填充GridView的适配器
    private MyCloudGridAdapter adapter2;//填充GridView的适配器
    /**
     * initPublicAlbum must create these before initGridView adds them to the list, or the list
     * would hold nulls.
     */
    private AlbumCoverInfor PublicAlbum1,PublicAlbum2,PublicAlbum3,PublicAlbum5;
    //用来记录各个相册的数目
    public static int[] AlbumCount = new int[0];//记录各个相册的数目
    //这个选择相册是从哪里进入的
    private String  FromClass;
    //关闭当前Activity的广播接收者
    private MyReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_album);
        //添加Activity方便管理
        AppManager.getInstance().addActivity(this);
        getFromActivity();
        initToolbar();
        //初始化共享相册的数据
        initPublicAlbum();
        initGridView();
       //注册广播
        register();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null)
        {
            // Nulling after unregistering, here and in MyReceiver, prevents a second unregister,
            // which would throw IllegalArgumentException.
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    private void getFromActivity()
    {
        FromClass=getIntent().getStringExtra("activity");

    }

/**
 * 请求网络数据，统计每个相册的相片数目 总数 参赛 人像 公开
 */

    private void  initData()
    {
        //相册查询的url
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/photoalbum/list";
        // Requests the first page, up to 50 albums, for the logged-in member's token ID.
        String Conditions = "menberId=" + Config.userInfor.getUserTokenID()+"&pageSize=50&currentPage=1";

        FestivalGetAlbumData getdatat = new FestivalGetAlbumData(1, this, path, Conditions);
        //请求数据并统计
        getdatat.setGetMainAlbumRequestCodeListener(new FestivalGetAlbumData.OnGetMainAlbumCodeListener() {
            @Override
            public void onGetCode(boolean isSuccess) {
                // On failure nothing is sent, so the shared grid keeps its initial counts and the
                // personal grid is never filled.
                if (isSuccess)
                {
                    handler.sendEmptyMessage(1);
                }

            }
        });

    }

    //----------------------------------------------------------handler----------------------------//

    /**
     * 用来更新控件的显示
     */
    private Handler handler = new Handler() {
        // Created during activity construction with the default constructor, so it runs on the
        // main looper and the count listener's message updates views on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {

                    // Since initGridView ends with initData, this also starts a new count request.
                    initGridView();


                    break;
                }
                case 1: {
                    //在更新公共相册的集合，将他们进行添加

                    PublicAlbum1.setPhotoCount(""+AlbumCount[0]);
                    PublicAlbum2.setPhotoCount(""+AlbumCount[1]);
                    PublicAlbum3.setPhotoCount(""+AlbumCount[2]);
                    PublicAlbum5.setPhotoCount(""+AlbumCount[4]);
                    publicAlbumList.clear();
                    publicAlbumList.add(PublicAlbum1);
                    publicAlbumList.add(PublicAlbum2);
                    publicAlbumList.add(PublicAlbum3);
                    publicAlbumList.add(PublicAlbum5);
                   //将获取到的数量更新到共享相册的GridView中
                    adapter=new MyCloudGridAdapter(publicAlbumList,FestivalPersonAlbumActivity.this);
                    PublicGridView.setAdapter(adapter);
                    adapter2.notifyDataSetChanged();
                    // The personal grid is only built after a successful count request.
                    initPersonAlbum();
                    break;
                }
            }

        }
    };




    private void initToolbar(){
        toolBar = (CurToolBar) findViewById(R.id.festival_album_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections held in CustomConfig.CheckList are discarded before leaving.
                if (CustomConfig.CheckList.size()!=0)
                {
                    CustomConfig.CheckList.clear();
                }
                finish();

            }
        });
        toolBar.getTextViewTitle().setText("我的相册");



    }

//	status bar
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }


    private void initGridView() {
        PublicGridView=(MyGridView)findViewById(R.id.festival_album_public_gridview);
        PublicGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Clearing first keeps repeated calls, such as via message 0, from duplicating the four
        // entries.
        if (publicAlbumList.size()!=0)
        {
            publicAlbumList.clear();
        }

        publicAlbumList.add(PublicAlbum1);
        publicAlbumList.add(PublicAlbum2);
        publicAlbumList.add(PublicAlbum3);
        publicAlbumList.add(PublicAlbum5);
        adapter2=new MyCloudGridAdapter(publicAlbumList,this);
        PublicGridView.setAdapter(adapter2);

        //根据个人相册和公开相册的点击，进入相册
        PublicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                //进入选择照片页面
                Intent intent =new Intent(FestivalPersonAlbumActivity.this,FestivalChosePicture.class);
                // The position indexes the static list as it is at click time, so changes made
                // elsewhere to that list affect which album opens.
                intent.putExtra("title",publicAlbumList.get(postion).getAlbumName());
                intent.putExtra("id",publicAlbumList.get(postion).getID());
                intent.putExtra("activity",FromClass);
                startActivity(intent);
            }
        });

        initData();



    }

    /**
     *
     * 注册广播，用来关闭当前的Activity事件
     */

    private void register()
    {
        IntentFilter filter=new IntentFilter();
        receiver=new MyReceiver();
        // The sender must use exactly this action string, spelling included.
        filter.addAction("CloseFestivalAlbumAcitvity");
        registerReceiver(receiver,filter);

    }
    public class  MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "Close" extra finishes the screen; calling equals on the literal makes a
            // missing extra fall through safely.
            String string=intent.getStringExtra("Message");
            if ("Close".equals(string))
            {
                // Unregisters itself and clears the field so onDestroy skips a second unregister.
                unregisterReceiver(this);
                receiver = null;
                finish();
            }

        }

    }


    /**
     * 创建公共相册的对象
     *
     *
     */

    private void initPublicAlbum()
    {

        //创建系统相册
        PublicAlbum1 = new AlbumCoverInfor("A", false, "0", "全部",
                "", Config.userInfor.getUserTokenID());

        PublicAlbum2 = new AlbumCoverInfor("B", false, "0", "参赛",
                "", Config.userInfor.getUserTokenID());

        PublicAlbum3 = new AlbumCoverInfor("C", false, "0", "人像",
                "", Config.userInfor.getUserTokenID());


        PublicAlbum5 = new AlbumCoverInfor("E", false, "0", "公开",
                "", Config.userInfor.getUserTokenID());



    }


    private void initPersonAlbum()
    {
        //个人相册的数据在这里显示
        PersonmyGridView=(MyGridView)findViewById(R.id.festival_album_person_gridview);
        PersonmyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        // Until this runs, the personal grid has no adapter and no click handling.
        adapter=new MyCloudGridAdapter(personAlbumList,this);
        PersonmyGridView.setAdapter(adapter);

        //根据个人相册和公开相册的点击，进入相册
        PersonmyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                //进入选择照片页面
                Intent intent =new Intent(FestivalPersonAlbumActivity.this,FestivalChosePicture.class);
                intent.putExtra("title",FestivalPersonAlbumActivity.personAlbumList.get(postion).getAlbumName());
                intent.putExtra("id",FestivalPersonAlbumActivity.personAlbumList.get(postion).getID());
                intent.putExtra("activity",FromClass);
                startActivity(intent);
            }
        });
    }
}
