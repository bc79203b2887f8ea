/*
 * Shows another member's home page: a rotating background carousel, avatar, nickname, counters, a
 * follow toggle and six tabs of content fragments. onCreate reads UserID from the intent and wires
 * the views. It then starts two asynchronous checks: whether the logged-in user follows this
 * member, and a lookup of the member. Network listeners never touch views directly; they post a
 * code to handler, so updates run on the main thread. A successful lookup (code 1) triggers
 * SearchUser, and its success (code 0) runs setUserData, which fills the views, starts the
 * carousel through handler2 and runnableTask, and builds the tab section.
 */
package com.zalneTia.ZalneTia.home.child;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout;
import com.zalneTia.ZalneTia.home.fragment.UserHonorCollectionFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorEventsFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorFestivalFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorPriseFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorRewardFragment;
import com.zalneTia.ZalneTia.home.fragment.UserNewPictureFragment;
import com.zalneTia.ZalneTia.home.obj.UserInfor;
import com.zalneTia.ZalneTia.home.picture_data.GetPicData;
import com.zalneTia.ZalneTia.mine.data.SearchUserInfor;
import com.zalneTia.ZalneTia.mine.data.userinfor.GetUserData;
import com.zalneTia.ZalneTia.mine.obj.UserInformation;
import com.zalneTia.ZalneTia.mine.views.MyFanseListActivity;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.MyApplication;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberHomePage extends BaseActivity {

    //用户数据
    public static UserInfor userInfor = new UserInfor("", "", MyApplication.getContext().getResources().getString(R.string.home_page_nav_signature), "", "", 0, 0, 0, "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    //用户数据
    public static UserInformation infor = new UserInformation();
    private ImageView ReturnLast;//返回。
    private ImageView MemberAvatarIMG;//用户头像。
    private TextView MemberNickName;//用户名。
    private ViewPager BackgroundViewPager;//背景。
    //底部导航（tablayout和viewpager）
    private MyHomePageTabLayout MyTablayout;
    private TextView Attention;//关注。
    //头部信息
    private TextView UserPopularity;//人气。
    private TextView UserReward;//礼物数量。
    private TextView UserFans;//粉丝。
    private TextView UserAttention;//关注。
    private LinearLayout RewardLinear;
    private LinearLayout AttentionLinear;
    private LinearLayout FansLinear;

    public static String UserID;//用户的Id。
    String Name;//用户的名字。
    private List<Map<String, Object>> data = new ArrayList<>();//获取到的数据
    private ViewPagerAdapter myViewPagerAdapter;//viewpager的适配器。
    /**
     * Whether the logged-in user follows this member. SearchHasAttention sets it, and the follow
     * click flips it only after the request reports success.
     */
    boolean hasAttention;
    /**
     * Created as a field of the activity, so it is bound to the main looper. Codes: 0 fills the
     * views, 1 starts the member request, 2 shows the unfollow label, 3 shows a failure toast, 4
     * shows the follow label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setUserData();
                    break;
                case 1:
                    SearchUser();
                    break;
                case 2:
                    Attention.setText("取消关注");
                    break;
                case 3:
                    Toast.makeText(MemberHomePage.this, "操作失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Attention.setText("关注");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_home);
        // Registers this page with the shared activity stack kept by AppManager.
        AppManager.getInstance().addActivity(this);
        // Must run before initView, because the click listeners and both requests started there
        // read UserID.
        getIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads this page's own extra, so the static UserID points back to this member after
        // another member page has overwritten it.
        UserID = getIntent().getStringExtra("UserID");
    }

    @Override
    protected void onDestroy() {
        // Drops the pending carousel runnable and any queued page-change messages, so the
        // five-second loop stops with the activity.
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        RewardLinear = (LinearLayout) findViewById(R.id.member_reward_linear);
        FansLinear = (LinearLayout) findViewById(R.id.member_fans_linear);
        AttentionLinear = (LinearLayout) findViewById(R.id.member_attention_linear);
        // The three counter rows open the same list screen. They differ only in title and in type
        // "1", "2" or "3". UserID is read when the row is clicked, not when the listener is
        // created.
        RewardLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent RewardIntent = new Intent(MemberHomePage.this, MyFanseListActivity.class);
                RewardIntent.putExtra("title", "他的赏客");
                RewardIntent.putExtra("type", "1");
                RewardIntent.putExtra("IsMine", "1");
                RewardIntent.putExtra("UserID", UserID);
                startActivity(RewardIntent);
            }
        });
        FansLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent FanseIntent = new Intent(MemberHomePage.this, MyFanseListActivity.class);
                FanseIntent.putExtra("title", "他的粉丝");
                FanseIntent.putExtra("type", "2");
                FanseIntent.putExtra("IsMine", "1");
                FanseIntent.putExtra("UserID", UserID);
                startActivity(FanseIntent);
            }
        });
        AttentionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent AttentionIntent = new Intent(MemberHomePage.this, MyFanseListActivity.class);
                AttentionIntent.putExtra("title", "他的关注");
                AttentionIntent.putExtra("type", "3");
                AttentionIntent.putExtra("IsMine", "1");
                AttentionIntent.putExtra("UserID", UserID);
                startActivity(AttentionIntent);
            }
        });
        ReturnLast = (ImageView) findViewById(R.id.member_return_last);
        MemberAvatarIMG = (ImageView) findViewById(R.id.member_avtaver_img);
        MemberNickName = (TextView) findViewById(R.id.member_avtaver_nick_name);
        Attention = (TextView) findViewById(R.id.member_attention);
        BackgroundViewPager = (ViewPager) findViewById(R.id.member_home_bacground_viewpager);

        UserPopularity = (TextView) findViewById(R.id.member_home_bg_Popularity_counts);
        UserReward = (TextView) findViewById(R.id.member_home_bg_Reward_counts);
        UserFans = (TextView) findViewById(R.id.member_home_bg_Fans_counts);
        UserAttention = (TextView) findViewById(R.id.member_home_bg_Attention_counts);

        // The label is switched at once through code 4 or 2, before the request completes.
        // hasAttention changes only in the callback and only on success. On failure the callback
        // posts code 3, which shows a toast.
        Attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin) {
                    if (hasAttention) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    // The same call is used for both follow and unfollow; the client-side choice
                    // lies only in which label is shown and how hasAttention is flipped.
                    UpdateUserInfor attention = new UpdateUserInfor(MemberHomePage.this, MemberHomePage.this);
                    attention.attention(UserID);
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                        @Override
                        public void onGetCode(boolean canRequest) {
                            if (canRequest) {
                                if (hasAttention) {
                                    hasAttention = false;
                                } else {
                                    hasAttention = true;
                                }
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                } else {
                    Toast.makeText(MemberHomePage.this, "请先登录您的账户", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both calls start asynchronous work. Their results arrive later through handler, in
        // whatever order the responses come back.
        SearchHasAttention();
        getUserInforData();
    }

    /**
     * 查询是否已关注
     */
    private void SearchHasAttention() {
        // When no one is logged in, the page shows the follow label and hasAttention stays false;
        // no request is made.
        if (Config.HasLogin) {
            // When the logged-in user opens their own page, the state is reset to not following
            // and no lookup is sent.
            if (Config.userInfor.getUserTokenID().equals(UserID)) {
                handler.sendEmptyMessage(4);
                hasAttention = false;
            } else {
                // Asks for the first page of ten friends-circle entries in which this member is
                // the circle member and the current user is the member. A successful answer is
                // read as following, anything else as not following.
                String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                String Condents = "circlememberid.id=" + UserID + "&memberid.id=" + Config.userInfor.getUserTokenID() + "&startPage=1&pageSize=10";
                GetPicData getPicData = new GetPicData(1, this, url, Condents);
                getPicData.setGetIsAttentionRequestCodeListener(new GetPicData.OnGetIsAttentionCodeListener() {
                    @Override
                    public void onGetCode(boolean canRequest) {
                        if (canRequest) {
                            handler.sendEmptyMessage(2);
                            hasAttention = true;
                        } else {
                            handler.sendEmptyMessage(4);
                            hasAttention = false;
                        }
                    }
                });
            }
        } else {
            handler.sendEmptyMessage(4);
            hasAttention = false;
        }

    }

    private void getUserInforData() {
        // Looks up the member by UserID. Only success posts code 1, which runs SearchUser. On
        // failure nothing is posted, so the views keep their layout defaults.
        SearchUserInfor si = new SearchUserInfor(1, MemberHomePage.this, UserID);
        si.setGetUserRequestCodeListener(new SearchUserInfor.OnGetUserCodeListener() {
            @Override
            public void onGetCode(boolean canRequest) {
                if (canRequest) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 获取intent数据。
     */
    private void getIntentData() {
        // UserID is static, so opening another member page replaces it for every instance,
        // including the listeners that read it when clicked, until this page resumes again.
        UserID = getIntent().getStringExtra("UserID");
        Name = getIntent().getStringExtra("Name");
    }

    /**
     * 查询该用户的数据
     */
    private void SearchUser() {
        // Requests the member list filtered by id. On success, code 0 fills the page from the
        // static userInfor.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/list";
        String Condents = "id=" + UserID;
        GetUserData get = new GetUserData(0, this, url, Condents);
        get.setGetUserInforRequestCodeListener(new GetUserData.OnGetUserInforCodeListener() {
            @Override
            public void onGetCode(boolean canRequest) {
                if (canRequest) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 将数据放入对应的控件中。
     *
     */
    private void setUserData() {
        // Always produces exactly three URLs, one per background slot, with the shared fallback
        // image for each empty slot. Example: if only slot 2 is set, the list is fallback, slot 2,
        // fallback, so the carousel still has three pages.
        ArrayList<String> BackgroundUrls = new ArrayList<>();
        if (!userInfor.getUserHomeBackgroundUrl_1().equals("")) {
            BackgroundUrls.add(userInfor.getUserHomeBackgroundUrl_1());
        } else {
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }
        if (!userInfor.getUserHomeBackgroundUrl_2().equals("")) {
            BackgroundUrls.add(userInfor.getUserHomeBackgroundUrl_2());
        } else {
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }
        if (!userInfor.getUserHomeBackgroundUrl_3().equals("")) {
            BackgroundUrls.add(userInfor.getUserHomeBackgroundUrl_3());
        } else {
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }

        infor.setUserName(userInfor.getUserNickName());
        infor.setBackgroundUrls(BackgroundUrls);
        infor.setUserAvatarUrl(userInfor.getUserAvatarUrl());

        // Group "1" marks the member as a specialist; any other group value clears the flag.
        if (userInfor.getUserGroup().equals("1")) {
            infor.setSpecialist(true);
        } else {
            infor.setSpecialist(false);
        }

        infor.setUserSignature(userInfor.getUserMood());

        // The four counters are taken from infor, which this method does not update, so they show
        // whatever values infor already holds.
        UserPopularity.setText(infor.getUserPopularity());
        UserReward.setText(infor.getUserReward());
        UserFans.setText(infor.getUserFans());
        UserAttention.setText(infor.getUserAttention());

        ReturnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The avatar URL is loaded through Glide, which runs the request within this activity's
        // lifecycle.
        Glide.with(this).load(infor.getUserAvatarUrl()).into(MemberAvatarIMG);
        MemberNickName.setText(infor.getUserName());

        ArrayList<String> imageLists = infor.getBackgroundUrls();
        data = getData(imageLists);
        // The first call creates the adapter and jumps to Currentitem. Later calls only ask the
        // existing adapter to redraw.
        if (myViewPagerAdapter == null) {
            myViewPagerAdapter = new ViewPagerAdapter(data, this);
            BackgroundViewPager.setAdapter(myViewPagerAdapter);
            BackgroundViewPager.setCurrentItem(Currentitem);
        } else {
            myViewPagerAdapter.notifyDataSetChanged();
        }
        // Queues the first automatic page change five seconds from now.
        starroll();

        //第二部分。
        initPart2();
    }

    //把获取到的图片放入data
    public List<Map<String, Object>> getData(ArrayList<String> imageLists) {
        // Pairs each URL with its own new ImageView. The adapter reuses that same view whenever
        // its page is created or destroyed, so each page has exactly one view. Example: three URLs
        // give three maps, each holding a url and a view.
        List<Map<String, Object>> mData = new ArrayList<>();
        for (int i = 0; i < imageLists.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("url", imageLists.get(i));
            map.put("view", new ImageView(this));
            mData.add(map);
        }
        return mData;
    }

    /**
     * Pages are the ImageViews kept in the maps. instantiateItem returns the view itself as the
     * page key, so isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        List<Map<String, Object>> viewLists;
        Context context;

        public ViewPagerAdapter(List<Map<String, Object>> lists, Context context) {
            this.viewLists = lists;
            this.context = context;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //销毁一个view
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            //因为所有的子对象都存储在数组中的，一个数对应一个View
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            // Resets the scale type before the stored view is detached; instantiateItem sets it
            // back to centre-crop when the page returns.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.removeView(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            //实例化一个View
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The screen width from the default display caps the image width, so a page is never
            // wider than the screen.
            int MAXwidth = wm.getDefaultDisplay().getWidth();
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxWidth(MAXwidth);
            // Loads the page URL with centre cropping and no fade. The launcher icon is shown on
            // error, and the transformed result is cached on disk.
            Glide.with(context)
                    .load(viewLists.get(position).get("url").toString())
                    .centerCrop()
                    .dontAnimate()
                    .error(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            // The touch listener is attached again each time the page is created, replacing the
            // one set before on the same view.
            onTouchViewPager(imageView, position);
            view.addView(imageView, 0);
            return viewLists.get(position).get("view");
        }

        //监听触摸事件
        public void onTouchViewPager(View view, final int position) {
            // Holding a page pauses the carousel. Lifting or cancelling the touch schedules the
            // next rotation five seconds later. Returning true consumes every event on the image.
            view.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                // 按下的时间戳
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pauses the auto-scroll queued on handler2 while the finger is down.
                            handler2.removeCallbacksAndMessages(null);
                            // Records where and when the touch began, so the release can be
                            // compared against them.
                            downX = (int) event.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (System.currentTimeMillis() - downTime < 500
                                    && Math.abs(downX - event.getX()) < 30) {

                            }
                            starroll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            starroll();
                            break;
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Index of the carousel page to show next. RunnableTask advances it, and it wraps back to 0
     * after the last page.
     */
    private int Currentitem = 0;
    /**
     * 开启viewpager的自动播放。
     */
    private void starroll() {
        // Each call queues one run of runnableTask after 5000 ms. handler2 calls this again after
        // every page change, so the loop keeps going until its callbacks are removed.
        handler2.postDelayed(runnableTask, 5000);
    }

    /**
     * Handles every message the same way, whatever its code: it shows Currentitem and schedules
     * the next run. The next run is the only thing that keeps the loop alive.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BackgroundViewPager.setCurrentItem(Currentitem);
            starroll();
        }
    };

    private RunnableTask runnableTask = new RunnableTask();

    class RunnableTask implements Runnable {

        @Override
        public void run() {
            // Wraps at the end of data. With three pages the index goes 0, 1, 2, then back to 0.
            if (Currentitem < data.size() - 1) {
                Currentitem++;
            } else {
                Currentitem = 0;
            }
            //实例化一个Message对象，一般不需要new
            Message msg = handler2.obtainMessage();
            // The message carries no payload; its arrival alone makes handler2 move the pager on
            // the main thread.
            msg.sendToTarget();
        }
    }

    @Override
    protected void setStatusBar() {
        // First makes the status bar transparent, then tints it with the app's basic colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * 第二部分主要展示创作内容。分为以下几个部分：新图、点赞、收藏、打赏、影展、获奖等创作内容，使用fragment和tablayout进行搭建。
     */
    //标题
    private ArrayList<String> titles = new ArrayList<>();
    //点赞
    private UserHonorPriseFragment PriseFragment;
    private UserHonorFestivalFragment NewFestivalFragment;//影展
    private UserHonorRewardFragment RewardFragment;//打赏。
    private UserHonorEventsFragment EventsFragment;//获奖。
    private UserHonorCollectionFragment ConnectionFragment;//收藏。
    private UserNewPictureFragment NewPictureFragment;

    /**
     * The order of these titles defines the tab positions that onTabSelected maps to fragments: 0
     * new pictures, 1 likes, 2 collections, 3 rewards, 4 awards, 5 exhibitions.
     */
    private void initTitleData() {
        titles.add("新图");
        titles.add("点赞");
        titles.add("收藏");
        titles.add("打赏");
        titles.add("获奖");
        titles.add("影展");
    }

    private void initTablayout() {
        //获取控件
        MyTablayout = (MyHomePageTabLayout) findViewById(R.id.member_home_tablayout);
        //添加数据。
        for (int i = 0; i < titles.size(); i++) {
            // The tabs are added before the selection listener is attached, so selecting the first
            // tab by default does not reach onTabSelected. setDefault shows the first fragment
            // instead.
            MyTablayout.addTab(MyTablayout.newTab().setText(titles.get(i)));
        }
        //修改tablayout的样式，颜色，下划线等等。
        // 设置未选中标题的颜色、选中标题的颜色
        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color),
                getResources().getColor(R.color.app_basic));
        // 设置下划线颜色
        MyTablayout.setSelectedTabIndicatorColor(getResources()
                .getColor(R.color.app_basic));
        // 监听tablayout
        MyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each fragment is created and added the first time its tab is picked. On later
                // picks it is shown again, after initFragment has hidden all the others in the
                // same transaction.
                int position = tab.getPosition();
                FragmentManager fm = getFragmentManager();
                // 开启Fragment事务
                FragmentTransaction transaction = fm.beginTransaction();
                // 先隐藏所有fragment
                initFragment(transaction);
                if (position == 0) {
                    if (NewPictureFragment == null) {
                        NewPictureFragment = new UserNewPictureFragment();
                        transaction.add(R.id.member_home_framelayout, NewPictureFragment);
                    } else {
                        transaction.show(NewPictureFragment);
                        // show does not run a fragment's onResume, so it is called directly here
                        // to let the fragment refresh when it reappears.
                        NewPictureFragment.onResume();
                    }
                } else if (position == 1) {
                    if (PriseFragment == null) {
                        PriseFragment = new UserHonorPriseFragment();
                        transaction.add(R.id.member_home_framelayout, PriseFragment);
                    } else {
                        transaction.show(PriseFragment);
                        PriseFragment.onResume();
                    }
                } else if (position == 2) {
                    if (ConnectionFragment == null) {
                        ConnectionFragment = new UserHonorCollectionFragment();
                        transaction.add(R.id.member_home_framelayout, ConnectionFragment);
                    } else {
                        transaction.show(ConnectionFragment);
                        ConnectionFragment.onResume();
                    }
                } else if (position == 3) {
                    if (RewardFragment == null) {
                        RewardFragment = new UserHonorRewardFragment();
                        transaction.add(R.id.member_home_framelayout, RewardFragment);
                    } else {
                        transaction.show(RewardFragment);
                        RewardFragment.onResume();
                    }
                } else if (position == 4) {
                    if (EventsFragment == null) {
                        EventsFragment = new UserHonorEventsFragment();
                        transaction.add(R.id.member_home_framelayout, EventsFragment);
                    } else {
                        transaction.show(EventsFragment);
                        EventsFragment.onResume();
                    }
                } else if (position == 5) {
                    if (NewFestivalFragment == null) {
                        NewFestivalFragment = new UserHonorFestivalFragment();
                        transaction.add(R.id.member_home_framelayout, NewFestivalFragment);
                    } else {
                        transaction.show(NewFestivalFragment);
                        NewFestivalFragment.onResume();
                    }
                }
                // The hides, the add or show, and the direct onResume call are all part of one
                // transaction committed here.
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //隐藏所有Fragment
    private void initFragment(FragmentTransaction transaction) {
        // Only fragments that have been created are hidden, because a fragment that was never
        // added has no state to hide.
        if (PriseFragment != null) {
            transaction.hide(PriseFragment);
        }
        if (ConnectionFragment != null) {
            transaction.hide(ConnectionFragment);
        }
        if (EventsFragment != null) {
            transaction.hide(EventsFragment);
        }
        if (RewardFragment != null) {
            transaction.hide(RewardFragment);
        }
        if (NewPictureFragment != null)
            transaction.hide(NewPictureFragment);
        if (NewFestivalFragment != null)
            transaction.hide(NewFestivalFragment);
    }

    /**
     * Titles must exist before initTablayout reads them. setDefault runs last to put the
     * new-pictures fragment into the container.
     */
    private void initPart2() {
        initTitleData();
        initTablayout();
        setDefault();
    }

    private void setDefault() {
        // 获取Fragment管理器对象
        FragmentManager fm = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Adds the new-pictures fragment only if it does not exist yet; otherwise the existing
        // instance is shown, so a second copy is not added.
        if (NewPictureFragment == null) {
            NewPictureFragment = new UserNewPictureFragment();
            transaction.add(R.id.member_home_framelayout, NewPictureFragment);
        } else {
            transaction.show(NewPictureFragment);
        }
        transaction.commit();
    }
}
