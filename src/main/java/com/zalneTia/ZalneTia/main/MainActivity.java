/*
 * Runs the app's main screen: a drawer layout whose content area holds five tab pages (home,
 * events, upload, discover, mine) and a row of bottom buttons whose icon and text color mark the
 * chosen tab. Tab changes hide every existing page and then show or add one page, all in one
 * fragment transaction. The side panel shows the avatar, nickname, mood and level stars from
 * Config.userInfor, and its menu list starts other activities. A broadcast receiver, dispatching
 * on its "Message" extra, can rebuild the panel, refresh the message badge, open the upload tab
 * for an event or return home.
 */
package com.zalneTia.ZalneTia.main;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.ActivityCustomServer;
import com.zalneTia.ZalneTia.discover.FragmentDiscover;
import com.zalneTia.ZalneTia.events.FragmentEvents;
import com.zalneTia.ZalneTia.friend_moment.ActivityFriendMoment;
import com.zalneTia.ZalneTia.home.FragmentHomePage;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.main.adapter.HeaderListAdapter;
import com.zalneTia.ZalneTia.main.custom.CircleImageView;
import com.zalneTia.ZalneTia.main.data.UpdateInforData;
import com.zalneTia.ZalneTia.main.obj.MessageObj;
import com.zalneTia.ZalneTia.mine.FragmentMine;
import com.zalneTia.ZalneTia.my_collection.ActivityMyCollection;
import com.zalneTia.ZalneTia.my_honor.ActivityMyHonor;
import com.zalneTia.ZalneTia.my_message.views.ActivityMyMessage;
import com.zalneTia.ZalneTia.my_setting.views.ActivityMySetting;
import com.zalneTia.ZalneTia.upload.views.FragmentUpload;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The five bottom button groups register this activity as their click listener, so their taps
 * reach onClick; the exit text and the menu list use their own listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initView and setLeftPart look these views up, and onClick, initBottomButton and the receiver
     * use them afterwards, so those paths depend on startActiviy having run after setContentView.
     */
    private LinearLayout HomePage, Events, Upload, Discover, Mine, HomePageLeft;
    private TextView HomePageText, EventText, UploadText, DiscoverText, MineText, Signature, NickName;
    private TextView Exit;
    private ImageView HomePageIMG, EventIMG, UploadIMG, DiscoverIMG, MineIMG, Star1, Star2, Star3, Star4, Star5;
    /**
     * A single transaction field is shared by onClick, the menu listener, getdata, showEventPage
     * and the receiver; each of them assigns a fresh beginTransaction before using it.
     */
    private FragmentTransaction ft;
    /**
     * A null page means it has not been added yet, so the next switch to it creates the page and
     * adds it under its tag instead of showing it.
     */
    private FragmentHomePage fragmentHomePage;
    private FragmentEvents fragmentEvents;
    private FragmentUpload fragmentUpload;
    private FragmentDiscover fragmentDiscover;
    private FragmentMine fragmentMine;
    private ActivityMyMessage fragmentMyMessage;
    private ActivityFriendMoment fragmentFriendMoment;
    private ActivityMyCollection fragmentMyCollection;
    private ActivityMyHonor fragmentMyHonor;
    private ActivityMyPurse fragmentMyPurse;
    private ActivityCustomServer fragmentCustomServer;
    private ActivityMySetting fragmentMySetting;
    private FrameLayout ContentLayout;
    /**
     * Static, so it refers to the drawer of whichever MainActivity last ran initView.
     */
    public static DrawerLayout HomePageRight;
    private ListView MenuList;
    private HeaderListAdapter adapter;
    private ArrayList<MessageObj> list;
    /**
     * Set in setStatusBar from the app_basic color resource.
     */
    private int mStatusBarColor;
    /**
     * Tags used both when adding pages and when finding restored ones: index 0 home, 1 events, 2
     * upload, 3 discover, 4 mine.
     */
    private String[] FragmentTag = {"FragmentHomePage", "FragmentEvents", "FragmentUpload", "FragmentDiscover", "FragmentMine"};
    String isSelectUpload;
    private CircleImageView HomeHeaderIMG;
    /**
     * Set to this activity just before LoginActivity is opened from the Mine or Upload button.
     */
    public static Activity mainactivity;
    /**
     * Written by the avatar download thread and read on the UI thread by handler once its message
     * arrives.
     */
    private Bitmap HeadImag;
    /**
     * Bound to the thread that created the activity, so the avatar is set on the UI thread after
     * the background download; the message contents are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // HeadImag is null when the download or decode failed, in which case the view is given
            // a null bitmap.
            HomeHeaderIMG.setImageBitmap(HeadImag);
        }
    };
    /**
     * 接收广播
     */
    private MyReceiver receiver;
    /**
     * Static handle on the bottom button container, reassigned on each initView call.
     */
    public static FrameLayout HomePageButtomGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: setContentView must come before startActiviy because initView finds views
        // by id, and register comes last so broadcasts arrive only after the views they touch
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        //将activity加入application管理
        AppManager.getInstance().addActivity(this);

        // 滑动关闭activity的方法
        setSwipeBackEnable(false);

        //初始化控件
        startActiviy();
        //注册广播接收器
        register();
    }

    private void getdata() {
        // Any non-null IsSelectUpload extra on the launching intent switches the screen to the
        // upload tab.
        isSelectUpload = getIntent().getStringExtra("IsSelectUpload");

        if (isSelectUpload != null) {
            String eventId = getIntent().getStringExtra("EventsID");
            // Runs view setup and setDefault again; setDefault commits its own transaction first,
            // so the upload switch below is applied after the home page is shown.
            startActiviy();
            FragmentManager fm = getFragmentManager();
            ft = fm.beginTransaction();
            inifFragment(ft);
            initBottomButton();
            Log.d("851234544456", "getdata: --------------------" + (fragmentUpload == null));
            if (fragmentUpload == null) {
                fragmentUpload = new FragmentUpload();
                ft.add(R.id.home_page_Fragment_FrameLayout, fragmentUpload, FragmentTag[2]);
            } else {
                ft.show(fragmentUpload);
            }
            // commitAllowingStateLoss lets the commit go through even after the activity state is
            // saved, at the cost of the change not being kept if the activity is restored.
            ft.commitAllowingStateLoss();
            UploadIMG.setImageResource(R.drawable.upload2);
            UploadText.setTextColor(Color.parseColor("#ec541d"));
        }
    }

    /**
     * Needs the layout already set: initView binds views and drawer listeners, then initPage shows
     * the default tab and marks its button.
     */
    public void startActiviy() {
        initView();
        initPage();
    }

    /**
     * 初始化总的Page
     */
    private void initPage() {
        setDefault();
    }

    /**
     * 设置默认的Fragment
     */
    private void setDefault() {
        // Uses one transaction: on the first run it hides any restored pages, then adds a new home
        // page or shows the restored one.
        FragmentManager fm = getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        if (fragmentHomePage == null) {
            // Pages restored with the activity are found by tag and hidden before the home page is shown.
            fragmentHomePage = (FragmentHomePage) fm.findFragmentByTag(FragmentTag[0]);
            fragmentEvents = (FragmentEvents) fm.findFragmentByTag(FragmentTag[1]);
            fragmentUpload = (FragmentUpload) fm.findFragmentByTag(FragmentTag[2]);
            fragmentDiscover = (FragmentDiscover) fm.findFragmentByTag(FragmentTag[3]);
            fragmentMine = (FragmentMine) fm.findFragmentByTag(FragmentTag[4]);
            inifFragment(transaction);
        }
        // Still null only when no home page was found under FragmentTag[0]; the new one is added
        // under that tag so a later recreation can find it.
        if (fragmentHomePage == null) {

            fragmentHomePage = new FragmentHomePage();
            transaction.add(R.id.home_page_Fragment_FrameLayout, fragmentHomePage, FragmentTag[0]);
        } else {
            transaction.show(fragmentHomePage);
        }
        // Plain commit, not commitAllowingStateLoss, so this path must run while the activity
        // state is not yet saved, as it does from onCreate.
        transaction.commit();

        // Only the home button is set to its selected look here; the other buttons keep what the
        // layout gave them.
        setBottomDefault();
    }

    /**
     * 设置底部图标的默认状态
     */
    private void setBottomDefault() {
        HomePageIMG.setImageResource(R.drawable.home2);
        HomePageText.setTextColor(Color.parseColor("#ec541d"));
    }

    /**
     * 初始化控件
     * UI控件
     */
    private void initView() {
        //整个滑动控件
        HomePageRight = (DrawerLayout) findViewById(R.id.home_page_right);
        //登录是否开启滑动(默认是开启的)
        if (!Config.HasLogin) {
            // When not logged in, the drawer is locked closed. This is checked only when initView
            // runs, so a later login does not unlock it from here.
            HomePageRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        //内容区域
        ContentLayout = (FrameLayout) findViewById(R.id.home_page_Fragment_FrameLayout);
        //底部的按钮组
        HomePageButtomGroup = (FrameLayout) findViewById(R.id.home_page_bottom_button_group);

        // Each of the five groups sends its clicks to onClick, which switches on these layout ids.
        HomePage = (LinearLayout) findViewById(R.id.home_page_bottom_home_group);
        HomePage.setOnClickListener(this);
        HomePageIMG = (ImageView) findViewById(R.id.home_page_bottom_home_img);
        HomePageText = (TextView) findViewById(R.id.home_page_bottom_home_text);

        Events = (LinearLayout) findViewById(R.id.home_page_bottom_match_group);
        Events.setOnClickListener(this);
        EventIMG = (ImageView) findViewById(R.id.home_page_bottom_match_img);
        EventText = (TextView) findViewById(R.id.home_page_bottom_match_text);

        Upload = (LinearLayout) findViewById(R.id.home_page_bottom_upload_group);
        Upload.setOnClickListener(this);
        UploadIMG = (ImageView) findViewById(R.id.home_page_bottom_upload_img);
        UploadText = (TextView) findViewById(R.id.home_page_bottom_upload_text);

        Discover = (LinearLayout) findViewById(R.id.home_page_bottom_discover_group);
        Discover.setOnClickListener(this);
        DiscoverIMG = (ImageView) findViewById(R.id.home_page_bottom_discover_img);
        DiscoverText = (TextView) findViewById(R.id.home_page_bottom_discover_text);

        Mine = (LinearLayout) findViewById(R.id.home_page_bottom_mine_group);
        Mine.setOnClickListener(this);
        MineIMG = (ImageView) findViewById(R.id.home_page_bottom_mine_img);
        MineText = (TextView) findViewById(R.id.home_page_bottom_mine_text);

        // Has to run before Exit and MenuList are used below, since setLeftPart is where they are
        // looked up.
        setLeftPart();

        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        initMenueList();
        // Moves the content sideways along with the drawer instead of leaving it underneath.
        HomePageRight.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Child 0 of the drawer layout is taken to be the main content view.
                View content = HomePageRight.getChildAt(0);

                // scale is 1 - slideOffset, so 1 - scale equals slideOffset: with a 300 px drawer
                // at offset 0.5 the content moves 150 px, and fully open it moves the whole drawer
                // width.
                float scale = 1 - slideOffset;
                content.setTranslationX(drawerView.getMeasuredWidth() * (1 - scale));
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 主页右侧弹出菜单 item内容
     */
    private void initMenueList() {
        // Builds a new list and adapter on every call. The click switch uses the list position, so
        // the order of the adds must match cases 0 to 6.
        list = new ArrayList<>();
        // Only the message row carries a badge: a count of 150 shows "99+", a count of 7 shows
        // "7", and with no new messages the row gets null text and icon 0.
        if (Config.HasNewMessage) {
            if (Config.NewMessageCount > 99) {
                list.add(new MessageObj(getResources().getString(R.string.my_message), "99+", R.drawable.tips2));
            } else {
                list.add(new MessageObj(getResources().getString(R.string.my_message), Config.NewMessageCount + "", R.drawable.tips2));
            }
        } else {
            list.add(new MessageObj(getResources().getString(R.string.my_message), null, 0));
        }
        list.add(new MessageObj(getResources().getString(R.string.buddy_trends), null, 0));
        list.add(new MessageObj(getResources().getString(R.string.my_collection), null, 0));
        list.add(new MessageObj(getResources().getString(R.string.my_honor), null, 0));
        list.add(new MessageObj(getResources().getString(R.string.my_purse), null, 0));
        list.add(new MessageObj(getResources().getString(R.string.custom_service), null, 0));
        list.add(new MessageObj(getResources().getString(R.string.setting), null, 0));
        adapter = new HeaderListAdapter(list, this);
        MenuList.setAdapter(adapter);
        MenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item click starts a transaction and hides the pages through inifFragment;
                // every case then opens its screen with startActivity.
                FragmentManager fm = getFragmentManager();
                ft = fm.beginTransaction();
                inifFragment(ft);
                switch (position) {
                    //我的消息
                    case 0:
                        // Opening messages clears the new-message flag and count and rebuilds the
                        // list, so the badge is gone before the message screen opens.
                        if (Config.HasNewMessage) {
                            Config.HasNewMessage = false;
                            Config.NewMessageCount = 0;
                            list.clear();
                            initMenueList();
                        }
                        startActivity(new Intent(MainActivity.this, ActivityMyMessage.class));

                        break;
                    //大家的动态
                    case 1:
                        startActivity(new Intent(MainActivity.this, ActivityFriendMoment.class));

                        break;
                    //我的收藏
                    case 2:
                        startActivity(new Intent(MainActivity.this, ActivityMyCollection.class));

                        break;
                    //我的荣誉
                    case 3:
                        startActivity(new Intent(MainActivity.this, ActivityMyHonor.class));

                        break;
                    //我的钱包
                    case 4:
                        startActivity(new Intent(MainActivity.this, ActivityMyPurse.class));

                        break;
                    //自助客服
                    case 5:
                        Log.d("tagdev", "onItemClick: ---------5");
                        startActivity(new Intent(MainActivity.this, ActivityCustomServer.class));

                        break;
                    //设置
                    case 6:
                        Log.d("tagdev", "onItemClick: ---------6");
                        startActivity(new Intent(MainActivity.this, ActivityMySetting.class));

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 侧滑左面部分
     */
    private void setLeftPart() {
        // Runs on first setup and again on the "Start" broadcast; on each call the nickname and
        // mood text are overwritten and the avatar is loaded again.
        HomePageLeft = (LinearLayout) findViewById(R.id.home_page_nav_layout);
        HomeHeaderIMG = (CircleImageView) findViewById(R.id.home_page_nav_header_img);
        Exit = (TextView) findViewById(R.id.home_page_nav_list_exit);
        NickName = (TextView) findViewById(R.id.home_page_nav_nick_name);
        Signature = (TextView) findViewById(R.id.home_page_nav_signature);
        Star1 = (ImageView) findViewById(R.id.home_page_nav_star1);
        Star2 = (ImageView) findViewById(R.id.home_page_nav_star2);
        Star3 = (ImageView) findViewById(R.id.home_page_nav_star3);
        Star4 = (ImageView) findViewById(R.id.home_page_nav_star4);
        Star5 = (ImageView) findViewById(R.id.home_page_nav_star5);
        // Config.userInfor must be non-null here, and so must its avatar URL and mood, because
        // equals is called on them below.
        Log.d("tagdev20170905", "setLeftPart: --------------------------" + Config.userInfor.getUserLevel());
        // Level 0 shows one star, the same as level 1. Levels 1 to 5 show that many stars. Any
        // other level makes no star visible here. All stars are hidden first, so running it again
        // shows the current count.
        Star1.setVisibility(View.GONE);
        Star2.setVisibility(View.GONE);
        Star3.setVisibility(View.GONE);
        Star4.setVisibility(View.GONE);
        Star5.setVisibility(View.GONE);
        if (Config.userInfor.getUserLevel() != 0) {
            int level = Config.userInfor.getUserLevel();
            if (level == 1) {
                Star1.setVisibility(View.VISIBLE);
            } else if (level == 2) {
                Star1.setVisibility(View.VISIBLE);
                Star2.setVisibility(View.VISIBLE);
            } else if (level == 3) {
                Star1.setVisibility(View.VISIBLE);
                Star2.setVisibility(View.VISIBLE);
                Star3.setVisibility(View.VISIBLE);
            } else if (level == 4) {
                Star1.setVisibility(View.VISIBLE);
                Star2.setVisibility(View.VISIBLE);
                Star3.setVisibility(View.VISIBLE);
                Star4.setVisibility(View.VISIBLE);
            } else if (level == 5) {
                Star1.setVisibility(View.VISIBLE);
                Star2.setVisibility(View.VISIBLE);
                Star3.setVisibility(View.VISIBLE);
                Star4.setVisibility(View.VISIBLE);
                Star5.setVisibility(View.VISIBLE);
            }
        } else {
            Star1.setVisibility(View.VISIBLE);
        }
        // MenuList must be found here, before initMenueList sets its adapter.
        MenuList = (ListView) findViewById(R.id.home_page_nav_list);
        Exit = (TextView) findViewById(R.id.home_page_nav_list_exit);
        // A non-empty avatar URL is fetched on a new thread because Android forbids network access
        // on the main thread; the bitmap comes back through handler. An empty URL shows the logo
        // drawable instead.
        if (!Config.userInfor.getUserAvatarUrl().equals("")) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    HeadImag = getbitmap(Config.userInfor.getUserAvatarUrl());
                    handler.sendEmptyMessage(0);
                }
            }.start();
        } else {
            HomeHeaderIMG.setImageResource(R.drawable.logo);
        }
        NickName.setText(Config.userInfor.getUserNickName());
        // An empty mood is replaced with a fixed prompt text.
        if (!Config.userInfor.getUserMood().equals("")) {
            Signature.setText(Config.userInfor.getUserMood());
        } else {
            Signature.setText("快来记录你的第一条状态吧！");
        }
    }

    /**
     * 退出
     */
    private void exit() {
        // The logout request carries the user's token id with islogin=0 to an address built from
        // Config.ServerAddress; the app exits only when the listener reports success, so a failed
        // request leaves it running.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/updateapp";
        String Condents = "id=" + Config.userInfor.getUserTokenID() + "&islogin=0";
        UpdateInforData update = new UpdateInforData(0, this, url, Condents);
        update.setGetExiteAppRequestCodeListener(new UpdateInforData.OnGetExiteAppCodeListener() {
            @Override
            public void onGetCode(boolean success) {
                if (success) {
                    AppManager.getInstance().AppExit(MainActivity.this);
                }
            }
        });
    }

    /**
     * Downloads and decodes an image over a plain URLConnection and blocks while doing so. It
     * returns null when the URL is malformed, the connection fails or the data cannot be decoded.
     */
    public Bitmap getBitMBitmap(String urlpath) {
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            map = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 初始化Fragment
     *
     * @param transaction
     */
    private void inifFragment(FragmentTransaction transaction) {
        // Hides every tab page that exists so the caller can show or add exactly one; null pages
        // are skipped. Nothing is committed here, so the hides go through with the caller's
        // transaction.
        if (fragmentHomePage != null) {
            transaction.hide(fragmentHomePage);
        }
        if (fragmentEvents != null) {
            transaction.hide(fragmentEvents);
        }
        if (fragmentUpload != null) {
            transaction.hide(fragmentUpload);
        }
        if (fragmentDiscover != null) {
            transaction.hide(fragmentDiscover);
        }
        if (fragmentMine != null) {
            transaction.hide(fragmentMine);
        }
    }

    @Override
    protected void setStatusBar() {
        // Overrides the base class hook and tints the status bar for a drawer layout, looking the
        // drawer up by id rather than through HomePageRight.
        mStatusBarColor = getResources().getColor(R.color.app_basic);
        StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.home_page_right), mStatusBarColor, 0);
    }

    @Override
    public void onClick(View v) {
        // The same condition guards the start of the transaction here and the commit at the end,
        // so the two must stay identical. When Mine or Upload is tapped while logged out, no transaction is
        // begun, the buttons keep their state, and only the login screen opens. `&` evaluates both
        // sides, which is harmless because both are plain booleans.
        if (!((v.getId() == R.id.home_page_bottom_mine_group || v.getId() == R.id.home_page_bottom_upload_group) & !Config.HasLogin)) {
            FragmentManager fm = getFragmentManager();
            ft = fm.beginTransaction();
            inifFragment(ft);
            initBottomButton();
        }


        // Each case shows its page if it exists, or creates it and adds it under its tag, then
        // gives its button the selected look after initBottomButton has reset all five.
        switch (v.getId()) {
            case R.id.home_page_bottom_home_group:
                if (fragmentHomePage == null) {
                    fragmentHomePage = new FragmentHomePage();
                    ft.add(R.id.home_page_Fragment_FrameLayout, fragmentHomePage, FragmentTag[0]);

                } else {
                    ft.show(fragmentHomePage);
                }
                HomePageIMG.setImageResource(R.drawable.home2);
                HomePageText.setTextColor(Color.parseColor("#ec541d"));
                break;
            case R.id.home_page_bottom_match_group:
                if (fragmentEvents == null) {
                    fragmentEvents = new FragmentEvents();
                    ft.add(R.id.home_page_Fragment_FrameLayout, fragmentEvents, FragmentTag[1]);
                } else {
                    ft.show(fragmentEvents);
                }
                EventIMG.setImageResource(R.drawable.events2);
                EventText.setTextColor(Color.parseColor("#ec541d"));

                break;
            case R.id.home_page_bottom_discover_group:
                if (fragmentDiscover == null) {
                    fragmentDiscover = new FragmentDiscover();
                    ft.add(R.id.home_page_Fragment_FrameLayout, fragmentDiscover, FragmentTag[3]);
                } else {
                    ft.show(fragmentDiscover);
                }
                DiscoverIMG.setImageResource(R.drawable.discover2);
                DiscoverText.setTextColor(Color.parseColor("#ec541d"));
                break;
            case R.id.home_page_bottom_mine_group:
                if (Config.HasLogin) {
                    if (fragmentMine == null) {
                        fragmentMine = new FragmentMine();
                        ft.add(R.id.home_page_Fragment_FrameLayout, fragmentMine, FragmentTag[4]);
                    } else {
                        ft.show(fragmentMine);
                    }

                    MineIMG.setImageResource(R.drawable.me2);
                    MineText.setTextColor(Color.parseColor("#ec541d"));
                } else {
                    // A logged-out tap shows a prompt and opens LoginActivity without touching ft;
                    // the check at the end skips the commit for this case.
                    Toast.makeText(this, getResources().getString(R.string.go_to_login_or_register), Toast.LENGTH_LONG).show();
                    mainactivity = this;
                    startActivity(new Intent(this, LoginActivity.class));
                }


                break;
            case R.id.home_page_bottom_upload_group:

                if (Config.HasLogin) {
                    if (fragmentUpload == null) {
                        fragmentUpload = new FragmentUpload();

                        ft.add(R.id.home_page_Fragment_FrameLayout, fragmentUpload, FragmentTag[2]);
                    } else {
                        ft.show(fragmentUpload);
                    }
                    UploadIMG.setImageResource(R.drawable.upload2);
                    UploadText.setTextColor(Color.parseColor("#ec541d"));
                } else {
                    // Same logged-out handling as the Mine button: a prompt, then LoginActivity,
                    // with no tab change.
                    Toast.makeText(this, getResources().getString(R.string.go_to_login_or_register), Toast.LENGTH_LONG).show();
                    mainactivity = this;
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            default:
                break;
        }
        // Commits only when the opening block began a transaction. For Mine or Upload while
        // logged out, none was begun and the current tab stays shown.
        if (!((v.getId() == R.id.home_page_bottom_mine_group || v.getId() == R.id.home_page_bottom_upload_group) & !Config.HasLogin)) {
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added by register in onCreate; each MainActivity registers one
        // receiver.
        super.onDestroy();
        Log.d("125478", "onDestroy: ---------------" + "主页被销毁了");
        //解绑广播接收器
        unregisterReceiver(receiver);
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomButton() {
        // Puts all five buttons in their unselected icon and grey text; callers then mark the
        // chosen button.
        HomePageIMG.setImageResource(R.drawable.home);
        HomePageText.setTextColor(Color.parseColor("#999999"));

        EventIMG.setImageResource(R.drawable.events);
        EventText.setTextColor(Color.parseColor("#999999"));

        UploadIMG.setImageResource(R.drawable.upload);
        UploadText.setTextColor(Color.parseColor("#999999"));

        DiscoverIMG.setImageResource(R.drawable.discover);
        DiscoverText.setTextColor(Color.parseColor("#999999"));
        MineIMG.setImageResource(R.drawable.me);
        MineText.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at 10000 prompts and stores 10000; a second
            // press at 11500 is 1500 later and exits, while one at 12500 is 2500 later and prompts
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // A logged-in user goes through exit(), which waits for the logout request;
                // otherwise the app ends at once.
                if (Config.HasLogin) {
                    exit();
                } else {
                    AppManager.getInstance().AppExit(this);
                }
            }
            // Consuming the back key keeps the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态广播接收器，根据收到的Message做出相应的操作
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The branch is chosen by the Message extra, not by the intent action; broadcasts
            // without that extra are ignored.
            String message = intent.getStringExtra("Message");
            if (message == null) {
                return;
            }
            if (message.equals("show_upload")) {
            } else if (message.equals("Start")) {
                // Rebuilds the side panel from the current Config.userInfor.
                setLeftPart();
            } else if (message.equals("show_upload_from_infor")) {
                // Passes the event id to handler2 in msg.obj rather than switching tabs here;
                // handler2 then calls showEventPage.
                String eventsId = intent.getStringExtra("EventsID");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = eventsId;
                handler2.sendMessage(msg);
            } else if (message.equals("update_message")) {
                // Rebuilds the menu so the message badge matches the current Config values.
                initMenueList();
            } else if (message.equals("ShowHomePage")) {
                // Does the same switch as tapping home in onClick, but commits with
                // commitAllowingStateLoss because a broadcast can arrive after the activity state
                // is saved.
                FragmentManager fm = getFragmentManager();
                Log.d("ShowHomePage", "onReceive: -----------------show home page");
                ft = fm.beginTransaction();
                inifFragment(ft);
                initBottomButton();

                if (fragmentHomePage == null) {

                    fragmentHomePage = new FragmentHomePage();
                    ft.add(R.id.home_page_Fragment_FrameLayout, fragmentHomePage, FragmentTag[0]);
                } else {
                    ft.show(fragmentHomePage);
                }
                HomePageIMG.setImageResource(R.drawable.home2);
                HomePageText.setTextColor(Color.parseColor("#ec541d"));

                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 注册广播接收器
     */
    private void register() {
        // Listens for four actions; whichever one matches, MyReceiver acts only on the Message
        // extra. Registered once per onCreate and released in onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainRefresh");
        filter.addAction("UpdateUserInfor");
        filter.addAction("Upload_From_Infor");
        filter.addAction("Update_Message_Infor");
        registerReceiver(receiver, filter);
    }

    private void UpdateUI2(String CurrentEventsID) {
        // Sends action SetEvents with Message Update_Events and the event id to any receiver
        // registered for that action.
        Intent intent = new Intent();
        intent.setAction("SetEvents");
        intent.putExtra("Message", "Update_Events");
        intent.putExtra("EventsID", CurrentEventsID);
        sendBroadcast(intent);
    }

    private void showEventPage(String ID) {
        // Switches to the upload tab, then on a background thread sleeps 1000 ms before
        // broadcasting the event id, so the broadcast goes out after this transaction has been
        // committed.
        FragmentManager fm = getFragmentManager();
        ft = fm.beginTransaction();
        inifFragment(ft);
        initBottomButton();
        if (fragmentUpload == null) {
            Log.d("777988989", "showEventPage: ---------------fragmentUpload为空");
            fragmentUpload = new FragmentUpload();
            ft.add(R.id.home_page_Fragment_FrameLayout, fragmentUpload, FragmentTag[2]);
        } else {
            Log.d("777988989", "showEventPage: ---------------fragmentUpload不为空");
            ft.show(fragmentUpload);
        }
        ft.commitAllowingStateLoss();
        UploadIMG.setImageResource(R.drawable.upload2);
        UploadText.setTextColor(Color.parseColor("#ec541d"));
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    UpdateUI2(ID);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Receives the event id from MyReceiver in msg.obj; msg.what is set to 0 but never read here.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String ID = (String) msg.obj;
            showEventPage(ID);
        }
    };

    /**
     * 得到bitmap对象
     */
    public static Bitmap getbitmap(String imageUri) {
        // 获取网络上的图片
        Bitmap bitmap = null;
        // Static, blocking download over HttpURLConnection. It returns null on a bad URL, an I/O
        // failure, undecodable data or running out of memory while decoding; setLeftPart calls it
        // only from a background thread.
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
