/*
 * Shows a two-tab screen of social and system messages held in static lists that other code fills.
 * onCreate builds the toolbar and tabs, then requests the social list. When that request succeeds,
 * the main-thread handler binds the social RecyclerView, wires item clicks and only then requests
 * the system list, whose success binds the second RecyclerView. Tapping a social item opens a
 * member page or a festival page, or looks up the document and then opens a picture or video
 * screen through the handler. Listeners kept in static slots are re-registered on resume and
 * cleared on destroy only if they still belong to this screen.
 */
package com.zalneTia.ZalneTia.my_message.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout2;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_message.adapter.SocialMessageVertrialAdapter;
import com.zalneTia.ZalneTia.my_message.adapter.SystemMessageVertrialAdapter;
import com.zalneTia.ZalneTia.my_message.data.GetInforData;
import com.zalneTia.ZalneTia.my_message.obj.SocialInfor;
import com.zalneTia.ZalneTia.my_message.obj.SystemInfor;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class ActivityMyMessage extends BaseActivity{
    /**
     * Sent as request parameters, so only the first page of 20 social messages is requested.
     */
    private String pageSize = "20";
    private String startPage = "1";
    /**
     * Static, so parsers elsewhere can fill it directly; its contents outlive any one instance of
     * this screen.
     */
    public static ArrayList<SocialInfor> Social =new ArrayList<>();
    public static ArrayList<SystemInfor> systemInfors = new ArrayList<>();
    private RecyclerView SocialRec;
    private RecyclerView SystemRec;
    private SocialMessageVertrialAdapter adapter;
    private SystemMessageVertrialAdapter adapter2;
    private MyHomePageTabLayout2 myHomePageTabLayout2;
    private CurToolBar toolBar;
    /**
     * Constructed without a Looper argument, so it runs on the thread that builds the activity,
     * the main thread. Network callbacks post codes here so that views are touched only on that
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    initRecycler();
                    break;
                case 1:
                    initRecycler2();
                    break;
                case 2:
                    // Shows a short toast saying there are no system messages.
                    Toast.makeText(ActivityMyMessage.this,"暂无系统消息",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // CurrentClickImage is always assigned by the document lookup callback before
                    // code 3 is sent.
                    Intent intent = new Intent(ActivityMyMessage.this, PictureInformation.class);
                    intent.putExtra("image", CurrentClickImage);
                    startActivity(intent);
                    break;
                case 4:
                    Intent intent1 = new Intent(ActivityMyMessage.this, VideoDetailsActivity.class);
                    intent1.putExtra("video", videoBean);
                    startActivity(intent1);
                    break;
                case 5:
                    // Code 5 means the looked-up document is not a picture, so a second lookup
                    // fetches its video details.
                    SearchVideoBean();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        AppManager.getInstance().addActivity(ActivityMyMessage.this);
        initToolBar();
        initTab();
    }

    private void initTab() {
        myHomePageTabLayout2 = (MyHomePageTabLayout2)findViewById(R.id.my_message_tab);
        myHomePageTabLayout2.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        myHomePageTabLayout2.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        myHomePageTabLayout2.addTab(myHomePageTabLayout2.newTab().setText("社交消息"));
        myHomePageTabLayout2.addTab(myHomePageTabLayout2.newTab().setText("系统消息"));
        myHomePageTabLayout2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the lists are only bound once the social messages have loaded
                if (SocialRec == null || SystemRec == null){
                    return;
                }
                int postion = tab.getPosition();
                if (postion == 0){
                    SocialRec.setVisibility(View.VISIBLE);
                    SystemRec.setVisibility(View.GONE);
                }else if (postion == 1){
                    SocialRec.setVisibility(View.GONE);
                    SystemRec.setVisibility(View.VISIBLE);
                    // An empty system list produces a toast instead of an empty view.
                    if (systemInfors.size() == 0){
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The social request starts only after the tab listener exists; until its reply binds the
        // lists, tab changes return early.
        initData();
    }

    private void initData() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/vieInfo/list";
        String Condents = "memberid.id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize
                + "&startPage=" + startPage;
        GetInforData getInforData = new GetInforData(0, this, url, Condents);
        // The listener is also kept in socialListener so onDestroy can tell whether the static
        // slot still holds it. A failed request sends nothing, so the lists are never bound.
        getInforData.setGetSocialRequestCodeListener(socialListener = new GetInforData.OnGetSocialCodeListener() {
            @Override
            public void onGetCode(boolean IsSuccess) {
                if (IsSuccess){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Looks up the clicked document again, by CurrentClickImage's id, as a video. The current time
     * in milliseconds is sent as createdate. A null result is ignored.
     */
    private void SearchVideoBean() {
        String DocId = CurrentClickImage.getId();
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
        String Condents = "docid=" + DocId + "&createdate=" +
                System.currentTimeMillis() + "&pageSize=10&startPage=1&str=hellolist";
        GetAdData getdata = new GetAdData(8, this, url, Condents);
        getdata.setGetPicInforRequestCodeListener3(new GetAdData.OnGetPicInforCodeListener3() {
            @Override
            public void onGetCode(VideoBean video) {
                if (video != null) {
                    videoBean = video;
                    handler.sendEmptyMessage(4);
                }

            }
        });


    }

    /**
     * Runs on handler code 1 and relies on SystemRec having been found by initRecycler. The
     * adapter receives the static systemInfors list itself.
     */
    private void initRecycler2() {
        WrapContentLinearLayoutManager ms1 = new WrapContentLinearLayoutManager(this);
        ms1.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        SystemRec.setLayoutManager(ms1);
        SystemRec.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        adapter2 = new SystemMessageVertrialAdapter(systemInfors,this);
        SystemRec.setAdapter(adapter2);
    }

    /**
     * Runs on handler code 0. Finding both views here is what makes the tab listener active. It
     * also starts the system list request, so system messages load only after the social list has
     * succeeded.
     */
    private void initRecycler() {
        SocialRec = (RecyclerView)findViewById(R.id.my_message_social_message);
        SystemRec = (RecyclerView)findViewById(R.id.my_message_system_message);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        SocialRec.setLayoutManager(ms);
        SocialRec.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        adapter = new SocialMessageVertrialAdapter(Social,this);
        SocialRec.setAdapter(adapter);
        // The click listener is registered on a static slot and kept in itemClick so that onResume
        // and onDestroy can restore or clear it.
        SocialMessageVertrialAdapter.setOnItemClickListener(itemClick = new SocialMessageVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialInfor obj =Social.get(position);
                String InforType = obj.getInfotype();
                // Info type "1" opens the member's home page, passing the entry's id as UserID.
                if (InforType.equals("1")){
                    String MemberID = obj.getId();
                    Intent intent = new Intent(ActivityMyMessage.this,MemberHomePage.class);
                    intent.putExtra("UserID",MemberID);
                    intent.putExtra("Name",obj.getUsersname());
                    startActivity(intent);
                }else if (InforType.equals("7")|InforType.equals("8")|InforType.equals("9")){
                    String ID = obj.getDocid();
                    Intent intent = new Intent(ActivityMyMessage.this, FestivalShowActivity.class);
                    intent.putExtra("Title", "");
                    intent.putExtra("Festival_VipID", ID);
                    intent.putExtra("AutherName", "");
                    intent.putExtra("Festival_Note", "");
                    startActivity(intent);
                }else {
                    // Every other type fetches the document. A fileType of "0" then opens the
                    // picture screen through code 3; any other fileType triggers a video lookup
                    // through code 5.
                    String DocId = obj.getDocid();
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
                    String Condents = "docid=" + DocId + "&createdate=" +
                            System.currentTimeMillis() + "&pageSize=10&startPage=1&str=hellolist";
                    GetAdData getdata = new GetAdData(7, ActivityMyMessage.this, url, Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile imageFile) {
                            if (imageFile != null) {
                                CurrentClickImage = imageFile;
                                if (CurrentClickImage.getFileType().equals("0")) {
                                    handler.sendEmptyMessage(3);
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            }

                        }
                    });

                }
            }
        });
        // The system message request sends only the member id, with no paging parameters.
        String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/sendmessage/listapp";
        String Condents2 = "memberid.id=" + Config.userInfor.getUserTokenID();
        GetInforData getInforData2 = new GetInforData(1, this, url2, Condents2);
        getInforData2.setGetSystemRequestCodeListener(systemListener = new GetInforData.OnGetSystemCodeListener() {
            @Override
            public void onGetCode(boolean IsSuccess) {
                if (IsSuccess){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initToolBar() {
        toolBar = (CurToolBar)findViewById(R.id.my_message_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMyMessage.this.finish();
            }
        });
    }
    /**
     * References to this screen's listeners, compared against the static slots on destroy.
     */
    private SocialMessageVertrialAdapter.OnItemClickListener itemClick;
    private GetInforData.OnGetSocialCodeListener socialListener;
    private GetInforData.OnGetSystemCodeListener systemListener;

    @Override
    protected void onResume() {
        super.onResume();
        // The static slot may have been replaced while another screen was in front, so this
        // screen's click listener is put back on resume.
        if (itemClick != null) {
            SocialMessageVertrialAdapter.setOnItemClickListener(itemClick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each slot is cleared only if it still holds this screen's listener, so a listener
        // registered by another live screen is left in place.
        if (SocialMessageVertrialAdapter.mOnItemClickListener == itemClick) {
            SocialMessageVertrialAdapter.setOnItemClickListener(null);
        }
        if (GetInforData.MyGetSocialCodeListener == socialListener) {
            GetInforData.MyGetSocialCodeListener = null;
        }
        if (GetInforData.MyGetSystemCodeListener == systemListener) {
            GetInforData.MyGetSystemCodeListener = null;
        }
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then applies the app colour with an alpha of 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
    /**
     * Shared between the document lookup callback and the handler: the callback sets it, and codes
     * 3 and 5 read it.
     */
    public ImageFile CurrentClickImage = new ImageFile();
    public VideoBean videoBean = new VideoBean();
}
