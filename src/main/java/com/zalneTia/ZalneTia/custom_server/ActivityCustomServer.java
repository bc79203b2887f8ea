/*
 * A screen with a toolbar and three tabs (film show, greeting card, album) that switch between
 * three fragments sharing one frame layout. Each page is created the first time it is chosen and
 * is then hidden and shown rather than replaced, so it keeps its state. Every switch runs in one
 * transaction: initFragment first hides whatever pages exist, then the chosen page is added or
 * shown. The toolbar's text button asks the server for a list of remark entries, and a Handler
 * opens the matching one in UserAgreementActivity. onCreate sets up the toolbar, then the tabs,
 * then shows page 0 through setDefault.
 */
package com.zalneTia.ZalneTia.custom_server;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.fragment.AlbumFragment;
import com.zalneTia.ZalneTia.custom_server.fragment.FestivalFragment;
import com.zalneTia.ZalneTia.custom_server.fragment.HKFragment;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.SkipUrlObj;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout3;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

//自定义服务
public class ActivityCustomServer extends BaseActivity {

    private CurToolBar toolBar;
    private MyHomePageTabLayout3 tabLayout3;

    //三个Fragment
    private FestivalFragment Festival;
    /**
     * Like Festival above, HK and Album stay null until their page is first created and added
     * under a tag of the same name, so null means the page is not yet in the fragment manager.
     */
    private HKFragment HK;
    private AlbumFragment Album;
    /**
     * Entry chosen by getSkipUrl's callback. The handler reads it only when message 0 is handled.
     */
    private SkipUrlObj SkipUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_server);
        AppManager.getInstance().addActivity(this);

        // The tab listener is attached after the three tabs are added, so it only reacts to later
        // selections; the first page is put on screen by setDefault.
        initToolBar();
        initTab();
        setDefault();
    }

    //初始化TabLayout
    private void initTab() {
        //先初始化tab
        tabLayout3 = (MyHomePageTabLayout3) findViewById(R.id.custom_server_tab);

        //TabLayout文字颜色
        tabLayout3.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));

        //TabLayout下边颜色
        tabLayout3.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));

        //TabLayout添加内容
        tabLayout3.addTab(tabLayout3.newTab().setText("影展"));
        tabLayout3.addTab(tabLayout3.newTab().setText("贺卡"));
        tabLayout3.addTab(tabLayout3.newTab().setText("相册"));

        //监听事件
        tabLayout3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Handles each newly selected tab with a single transaction that is committed at the
            // end.
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // Positions 0, 1 and 2 follow the order in which the tabs were added, mapping to
                // Festival, HK and Album.
                final int position = tab.getPosition();  //获取选择的item

                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The pages share one container, so every existing page is hidden first and only
                // the chosen one ends up visible.
                initFragment(transaction);

                // 把fragment添加到Activity中
                if (position == 0) {
                    if (Festival == null) {
                        Festival = new FestivalFragment();
                        transaction.add(R.id.custom_framelayout, Festival, "Festival");
                    } else {
                        transaction.show(Festival);
                        // Showing a hidden fragment does not run onResume by itself, so it is
                        // called directly when an existing page comes back.
                        Festival.onResume();
                    }
                } else if (position == 1) {
                    if (HK == null) {
                        HK = new HKFragment();
                        transaction.add(R.id.custom_framelayout, HK, "HK");
                    } else {
                        transaction.show(HK);
                        HK.onResume();
                    }
                } else if (position == 2) {
                    if (Album == null) {
                        Album = new AlbumFragment();
                        transaction.add(R.id.custom_framelayout, Album, "Album");
                    } else {
                        transaction.show(Album);
                        Album.onResume();
                    }
                }
                transaction.commit();
            }

            // Nothing is needed here, because the next selection hides every page anyway.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing, and the shown page stays as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //初始化toolbar数据
    private void initToolBar() {

        //找到当前toolbar
        toolBar = (CurToolBar) findViewById(R.id.custom_service_my_toolbar);
        //设置左边点击监听事件
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      // The left menu icon simply closes this screen.
                      finish();
            }
        });

        //手机端显示服务条款
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("说明");
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list entry whose type equals "3" is the one that gets opened.
                getSkipUrl("3");
            }
        });
    }

    /**
     * 网络请求获取延转条款
     */
    private void getSkipUrl(final String type) {

        // The request URL is built from Config.ServerAddress, and the request sends an empty
        // condition string.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tbremark/listAll";
        String Condents = "";

        // The helper runs the request and hands the parsed entries to the listener set on the next
        // line.
        FestivalGetAlbumData getSkipUrl = new FestivalGetAlbumData(7, this, url, Condents);
        getSkipUrl.setGetSkipUrlRequestCodeListener(new FestivalGetAlbumData.OnGetSkipUrlCodeListener() {
            @Override
            public void onGetCode(ArrayList<SkipUrlObj> list) {

                // A null list opens nothing.
                if (list != null) {
                    Log.d("5562323", "onGetCode: -----------------" + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        // Each entry whose istype equals the requested type is stored in SkipUrl
                        // and sends message 0; with no match, nothing opens.
                        if (list.get(i).getIstype().equals(type)){
                            SkipUrl = list.get(i);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        });
    }
    /**
     * The handler is built together with the activity, so it is tied to that thread's looper, and
     * startActivity runs there rather than in the request callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    //跳转服务条款
                    Intent intent2 = new Intent(ActivityCustomServer.this, UserAgreementActivity.class);
                    // UserAgreementActivity receives the link and title of the entry under the
                    // extras "Url" and "Title".
                    intent2.putExtra("Url", SkipUrl.getLink_url());
                    intent2.putExtra("Title", SkipUrl.getTitle());
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void setStatusBar() {
        // The bar is first made transparent, then tinted with the app's main colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    //设置默认的fragment
    private void setDefault() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Pages restored with the activity are found by tag and hidden before page 0 is shown.
        Festival = (FestivalFragment) fm.findFragmentByTag("Festival");
        HK = (HKFragment) fm.findFragmentByTag("HK");
        Album = (AlbumFragment) fm.findFragmentByTag("Album");
        // Any restored pages are hidden before page 0 is shown, so only one page is visible.
        initFragment(transaction);
        // On a fresh start the page is created and added under the tag "Festival", which lets a
        // later restore find it by that tag.
        if (Festival == null) {
            Festival = new FestivalFragment();
            transaction.add(R.id.custom_framelayout, Festival, "Festival");
        } else {
            transaction.show(Festival);
        }
        transaction.commit();
    }

    //隐藏所有已添加的fragment
    private void initFragment(FragmentTransaction transaction) {
        // Pages that were never created are skipped. The hides are only queued into the caller's
        // transaction and take effect when it commits.
        if (Festival != null) {
            transaction.hide(Festival);
        }
        if (HK != null) {
            transaction.hide(HK);
        }
        if (Album != null) {
            transaction.hide(Album);
        }
    }
}
