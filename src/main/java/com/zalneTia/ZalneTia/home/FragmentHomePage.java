/*
 * Builds the home screen: a toolbar set up by login state, an auto-rolling banner pager with
 * position dots, a tabbed two-row horizontal grid, a tabbed horizontal strip that switches between
 * videos and personal exhibitions, and a vertical events list. onActivityCreated starts one
 * GetHomeData request per section. Each success callback posts a message code to myhandler, which
 * runs on the main looper, or to handler2 for the banner and toasts. The message handlers then
 * bind adapters to the public static lists, which this class only reads, apart from clearing
 * eventsObjectList. Pull-to-refresh sets Config.IsRefresh so the same callbacks choose codes that
 * only notify the existing adapters.
 */
package com.zalneTia.ZalneTia.home;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.adapter.ConcentReclAdapter;
import com.zalneTia.ZalneTia.events.child.ConnectrationEventsInfor;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.home.adapter.CompetiveAdapter;
import com.zalneTia.ZalneTia.home.adapter.FestivalAdapter;
import com.zalneTia.ZalneTia.home.adapter.VideoAdapter;
import com.zalneTia.ZalneTia.home.child.CompetitiveActivity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.VideoListActivity;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout3;
import com.zalneTia.ZalneTia.home.home_data.GetHomeData;
import com.zalneTia.ZalneTia.home.obj.CarousePicture;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens to its own banner pager, so page selection keeps the dots in step with both swipes
 * and the timed rolling.
 */
public class FragmentHomePage extends Fragment implements ViewPager.OnPageChangeListener {
    private CurToolBar toolBar;//第一个toolBar
    private ViewPager TopAdViewPager;
    /**
     * One map per banner page, built in getData with the keys "url" and "view"; its size sets the
     * page count, the dot count and the point where the rolling wraps.
     */
    private List<Map<String, Object>> data;
    private ImageView[] dots;
    /**
     * Index of the dot currently shown as disabled, which marks the selected page.
     */
    private int currentIndex;
    private ViewPagerAdapter TopAdViewPagerAdapter;
    /**
     * Last position reported by onPageScrolled; it stays -1 until the first scroll.
     */
    private int lastValue = -1;
    /**
     * Page the rolling moves to next; RunnableTask advances it and handler applies it.
     */
    private int Currentitem =0;
    private RunnableTask runnableTask = new RunnableTask();
    private ImageView RightMore;
    /**
     * Static, so one dialog is shared by every instance of this fragment; showDialog replaces it
     * and onDestroy clears it.
     */
    public static ProgressDialog dialog;
    private MyHomePageTabLayout CompetitiveTitle;
    private RecyclerView myRecyclerView;
    private ImageView MoreImage4;
    private RecyclerView myRecyclerView4;
    private ArrayList<String> CompetitiveTitleList;
    private PullToRefreshLayout RefreshLayout;
    private CompetiveAdapter oap;
    private RecyclerView EventsADRecy;
    private ConcentReclAdapter EventsAdapter;
    private ArrayList<String> CompetitiveFourTitleList;
    private MyHomePageTabLayout3 CompetitiveTitle4;
    /**
     * Static lists shared across the process that outlive the fragment. Refresh messages 7, 8 and
     * 9 only notify the existing adapters, so new data appears only if it reaches the same list
     * objects those adapters were given.
     */
    public static ArrayList<CarousePicture> CarouseList = new ArrayList<>();
    public static ArrayList<TabTitle> TableCompetitiveTile = new ArrayList<>();
    public static ArrayList<VideoBean> VideoList = new ArrayList<>();
    public static ArrayList<PersonFestivalObj> PersonFestivalList = new ArrayList<>();
    public static ArrayList<ImageFile> listPic = new ArrayList<>();
    public static ArrayList<EventsObject> eventsObjectList = new ArrayList<>();
    VideoAdapter voap;
    FestivalAdapter Fadapter;
    /**
     * True while the exhibitions tab is chosen, and decides where the fourth row's more button
     * leads. Picking the third tab leaves it unchanged.
     */
    private boolean IsFestival;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container. The init methods later look views up through getActivity().findViewById,
        // which only works once this view is attached to the activity.
        View view = inflater.inflate(R.layout.layout_home_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be cancelled. setAdView dismisses it once the events data arrives
        // with message 6, and onDestroy lets it go.
        showDialog();
        // These calls run only after the fragment's view is part of the activity, which is why
        // they live here and not in onCreateView. initToolBar reads Config.HasLogin once, so the
        // toolbar reflects the login state at this moment.
        initToolBar();
        initRefush();
        initTopViewPager();
        initCompetitive();
        initFourthLine();
        initEvents();
    }

    /**
     * Wires the pull-to-refresh layout. A refresh reloads the competitive grid and whichever of
     * the first two fourth-row tabs is selected. Load-more fetches nothing and only closes its
     * indicator after 2000 ms.
     */
    private void initRefush() {
        RefreshLayout = (PullToRefreshLayout)getActivity().findViewById(R.id.activity_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Runs 2000 ms later on the main thread. Config.IsRefresh makes the data callbacks
                // send 7/8/9 instead of 4/5/0, so the existing adapters are notified rather than
                // rebuilt. Nested scrolling stays off until those messages turn it back on, and
                // they reset IsRefresh.
                new Handler().postDelayed(new Runnable() {
                    // finishRefresh is called as soon as the requests are started, so the pull
                    // indicator closes before their callbacks arrive; the adapters are updated
                    // later by messages 7 to 10.
                    @Override
                    public void run() {
                        //这里的作用是防止下拉刷新的时候还可以上拉加载
                        Config.IsRefresh=true;
                        myRecyclerView.setNestedScrollingEnabled(false);
                        // Assumes message 2 has already built the competitive tabs. With no tab
                        // selected the position is -1, which is not a valid index into
                        // TableCompetitiveTile.
                        getCometitiveData(TableCompetitiveTile.get(CompetitiveTitle.getSelectedTabPosition()).getTitleGroupId());
                        myRecyclerView4.setNestedScrollingEnabled(false);
                        // Only the video and exhibition tabs are refetched. With the third tab
                        // selected neither runs, so only the grid's own 9 or 10 resets IsRefresh.
                        if (CompetitiveTitle4.getSelectedTabPosition()==0){
                            GetVideoData();
                        }else if (CompetitiveTitle4.getSelectedTabPosition()==1){
                            GetPersonFestival();
                        }
                        //完成刷新操作，显示刷新结果
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Configures the toolbar from Config.HasLogin. When logged out, only the login and register
     * texts act, each opening its screen. When logged in, the menu icon opens the left drawer of
     * MainActivity.HomePageRight and the search icon opens SearchActivity. The message icon is
     * hidden in both cases.
     */
    private void initToolBar() {
        toolBar=(CurToolBar)getActivity().findViewById(R.id.home_page_my_toolbar);
        if(!Config.HasLogin) //如果没有登录
        {
            toolBar.hideImageViewMenu();
            toolBar.hideImageViewSearch();
            toolBar.hideImageViewMessage();
            toolBar.setTextLoginOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the hosting activity in the static MainActivity.mainactivity before
                    // the login screen starts; the register button does the same before
                    // RegisterActivity.
                    MainActivity.mainactivity=getActivity();
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            });
            toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.mainactivity=getActivity();
                    startActivity(new Intent(getActivity(),RegisterActivity.class));
                }
            });
        }
        else
        {
            toolBar.hideTextViewRegister();
            toolBar.hideTextViewLogin();
            toolBar.hideImageViewMessage();
            toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.HomePageRight.openDrawer(Gravity.LEFT);
                }
            });
            toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),SearchActivity.class));
                }
            });
        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment. Code 1 builds the banner
     * once its data is ready, code 0 adds the dots, and code 2 shows a login prompt toast for the
     * third fourth-row tab.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initDots();
                    break;
                case 1:
                    // Message 1 builds the page data, queues message 0 for the dots, then calls
                    // starroll at once. The adapter is therefore attached before the dots exist;
                    // the dots are added when message 0 is handled later on this looper.
                    TopAdViewPager = (ViewPager) getActivity().findViewById(R.id.home_page_Advertisement_img_viewpager);
                    ArrayList<String> imageLists = getActivity().getIntent().getStringArrayListExtra("GalleryPlusActivity");
                    data = getData(imageLists);
                    handler2.sendEmptyMessage(0);
                    starroll();
                    break;
                case 2:
                    Toast.makeText(getActivity(),"请先登录你的账号",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Second half of the rolling loop. RunnableTask posts an empty message here, this moves the
     * pager to Currentitem and calls starroll, and starroll schedules RunnableTask again 2000 ms
     * later. Removing this handler's callbacks and messages breaks the loop until starroll is
     * called again.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            TopAdViewPager.setCurrentItem(Currentitem);
            starroll();
        }
    };
    /**
     * Requests banner data with code 0. A true result posts message 1 to handler2; a false result
     * sends nothing and the banner stays empty.
     */
    private void initTopViewPager() {
        GetHomeData getData ;
        getData=new GetHomeData(0,getActivity(),"");
        getData.setGetRequestCodeListener(new GetHomeData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    handler2.sendEmptyMessage(1);
                }
            }
        });
    }


    /**
     * Pages are the ImageViews stored under "view" in each data map, so each position always shows
     * its own single view, and that view is also the key returned by instantiateItem.
     */
    class ViewPagerAdapter extends PagerAdapter{

        List<Map<String, Object>> viewLists;
        Context context;

        public ViewPagerAdapter(List<Map<String, Object>> lists, Context context) {
            viewLists = lists;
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

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the same ImageView that instantiateItem added; the view stays in its map so
            // it can be added again when the page comes back.
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.removeView(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Caps each banner image at the screen width and a 16:9 height. For a 1080-pixel
            // screen the cap is 1080 * 9 / 16 = 607 pixels after integer division.
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setMaxWidth(width);
            imageView.setMaxHeight(width * 9 /16);
            int height = DensityUtil.dip2px(context,160);
            int weith = DensityUtil.dip2px(context,284);
            // The load URL is the stored server path plus the suffix PictureConfig.setWH builds
            // from the 284 by 160 dp size converted to pixels; the placeholder shows until the
            // load completes.
            Glide.with(context)
                    .load(viewLists.get(position).get("url").toString() + PictureConfig.setWH(weith,height))
                    .fitCenter()
                    .placeholder(R.mipmap.demo)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            // The touch listener is set again on every instantiation, and the view is added at
            // index 0 of the pager.
            onTouchViewPager(imageView,position);
            view.addView(imageView,0);
            return viewLists.get(position).get("view");
        }

        /**
         * Tells a tap from a swipe: a press shorter than 500 ms that moves under 30 pixels
         * horizontally counts as a tap. Example: down at x = 100 and up at x = 118 after 300 ms is
         * a tap; up at x = 160 is not. A touch stops the rolling, and lifting or cancelling
         * restarts it.
         */
        public void onTouchViewPager(View view, final int position) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeCallbacksAndMessages(null);
                            downX = (int) event.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (System.currentTimeMillis() - downTime < 500 && Math.abs(downX - event.getX()) < 30 ) {
                                // A tap opens the jump URL in UserAgreementActivity only when the
                                // entry's jump path is not empty. position indexes CarouseList
                                // directly, so it must match the order getData used.
                                if (!CarouseList.get(position).getUrlJumpPath().equals("")) {
                                    Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                                    Log.d("526365", "getUrlData: ----------1111------------" + CarouseList.get(position).getUrlJumpPath());
                                    intent.putExtra("Url", CarouseList.get(position).getUrlJumpPath());
                                    intent.putExtra("Title","活动");
                                    startActivity(intent);
                                }
                            }
                            starroll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            starroll();
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes every event this listener receives, including the up
                    // event, so the ImageView's own click handling does not run.
                    return true;
                }
            });
        }
    }
    /**
     * The first call creates the adapter over data, registers the page listener and shows
     * Currentitem; later calls only notify the adapter. Each call queues RunnableTask again, so
     * each call adds one pending step to the rolling.
     */
    private void starroll() {
        if (TopAdViewPagerAdapter == null) {
            TopAdViewPagerAdapter = new ViewPagerAdapter(data, getActivity());
            TopAdViewPager.setAdapter(TopAdViewPagerAdapter);
            TopAdViewPager.addOnPageChangeListener(this);
            TopAdViewPager.setCurrentItem(Currentitem);
        } else {
            TopAdViewPagerAdapter.notifyDataSetChanged();
        }
        handler.postDelayed(runnableTask, 2000);
    }

    class RunnableTask implements Runnable {
        @Override
        public void run() {
            // Wraps to the first page after the last. With three pages Currentitem goes 0, 1, 2,
            // 0; with an empty list the check 0 < -1 fails and it stays 0.
            if (Currentitem < data.size() - 1) {
                Currentitem += 1;
            } else {
                Currentitem = 0;
            }
            // Hands the new index to handler, which applies it on that handler's looper.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Makes one map per CarouseList entry, pairing its server path with a fresh ImageView. An
     * empty CarouseList gives an empty list.
     */
    public List<Map<String, Object>> getData(ArrayList<String> imageLists) {


        List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
        Log.d("456320", "getData:0000 -------------" + CarouseList.size());

        for (int i = 0; i < CarouseList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", CarouseList.get(i).getUrlServerPath());
            map.put("view", new ImageView(getActivity()));
            mData.add(map);

        }
        Log.d("456320", "getData:1111 -------------" + mData.size());
        return mData;
    }


    /**
     * Adds one dot per banner page into the layout R.id.ll, with 3-pixel side margins, and marks
     * dot 0 as current by disabling it. It needs at least one page, since it indexes dots[0].
     */
    private void initDots() {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(3, 0, 3, 0);
        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.ll);

        dots = new ImageView[data.size()];

        for (int i = 0; i < data.size(); i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setLayoutParams(mLayoutParams);
            dots[i].setBackgroundResource(R.drawable.dot);
            dots[i].setEnabled(true);

            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set below holds the dot's index, so a click moves the pager to that
                    // page and updates the dots.
                    int position = (int) v.getTag();
                    setCurView(position);
                    setCurDot(position);
                }
            });

            dots[i].setTag(i);

            ll.addView(dots[i]);
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);

    }

    /**
     * Ignores positions outside 0 to data.size() - 1.
     */
    private void setCurView(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }

        TopAdViewPager.setCurrentItem(position);
    }


    /**
     * Moves the disabled marker from the old dot to the new one, and ignores out-of-range or
     * unchanged positions. Example: with currentIndex 0 and position 2 it disables dots[2],
     * enables dots[0] and sets currentIndex to 2.
     */
    private void setCurDot(int position) {
        if (position < 0 || position > data.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastValue = position;
    }

    /**
     * Keeps the dots in step with the pager whether the page changed by swipe, dot click or
     * rolling.
     */
    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && lastValue == data.size() - 1) {
            //需要执行的查看更多的操作；

        }
    }


    /**
     * Only finds the grid view and adds spacing; the layout manager and adapter are set in
     * setImage.
     */
    private void initRecyclerCompetivie() {
        myRecyclerView = (RecyclerView) getActivity().findViewById(R.id.homepage_competitive_recyclerview1);
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0,10,20,0));
    }

    private int CurrentCompetitivePostion=0;
    /**
     * Sets up the more button, which opens CompetitiveActivity with the full title list and the
     * last selected tab. It then requests the titles with code 1, and a true result posts message
     * 2.
     */
    private void initCompetitive() {
        initRecyclerCompetivie();
        RightMore = (ImageView)getActivity().findViewById(R.id.home_page_right_more);
        RightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置跳转事件
                Intent intent = new Intent(getActivity(), CompetitiveActivity.class);
                intent.putExtra("TitleList",TableCompetitiveTile);
                intent.putExtra("CurrentPostion",CurrentCompetitivePostion);
                startActivity(intent);
            }
        });
        GetHomeData getTitleData;
        getTitleData = new GetHomeData(1,getActivity(),"");
        getTitleData.setGetHomeCompetitiveTitleRequestCodeListener(new GetHomeData.OnGetHomeCompetitiveTitleCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    myhandler.sendEmptyMessage(2);
                }

            }
        });

    }

    /**
     * Called from setCompetitiveTitle, so each title load finds the tab view again and starts a
     * new, empty name list.
     */
    private void initTablayout(){
        CompetitiveTitle = (MyHomePageTabLayout)getActivity().findViewById(R.id.homepage_Competitive_tablayout);
        CompetitiveTitleList = new ArrayList<>();
        CompetitiveTitle.setTabTextColors(getResources().getColor(R.color.text_color),getResources().getColor(R.color.app_basic));
        CompetitiveTitle.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.app_basic));
    }

    /**
     * Runs on message 0 after competitive data arrives, binding the grid to listPic with items
     * laid out in two rows that scroll sideways.
     */
    public void setImage() {
        if (myRecyclerView.getChildCount() != 0)
        {
            myRecyclerView.removeAllViews();
        }
        myRecyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager manmager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL);
        myRecyclerView.setLayoutManager(manmager);

        // Reassigns spans whenever the scroll state changes, so items can settle into the rows
        // again after scrolling.
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当状态改变的时候刷新瀑布流的layout。
                manmager.invalidateSpanAssignments();
            }
        });
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //需要先转化成瀑布流布局管理器，这样才能拿到这个坐标，才能判断它的位置。
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] lastVisibleItem = null;
                // Passing null lets the manager allocate an array with one entry per span, here
                // two, and index 0 is the last visible item of the first row. A value of 0 there
                // means the first row shows nothing past its first item.
                lastVisibleItem = layoutManager.findLastVisibleItemPositions(lastVisibleItem);
                //如果它是第一个，我们就刷新适配器。
                if (lastVisibleItem != null && lastVisibleItem[0] == 0 && oap != null) {
                    oap.notifyDataSetChanged();
                }
            }
        });
        //开始设置它的点击事件；
        oap = new CompetiveAdapter(listPic, getActivity());
        // The listener is set through a static method on the adapter class, not on oap; a click
        // opens PictureInformation with that listPic item.
        CompetiveAdapter.setOnItemClickListener(new CompetiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), PictureInformation.class);
                intent.putExtra("image", listPic.get(position));
                startActivity(intent);
            }
        });

        myRecyclerView.setAdapter(oap);
        oap.notifyDataSetChanged();
    }



    /**
     * Stops the banner rolling and drops any pending page change. Nothing here restarts it;
     * starroll does that on the next banner touch or message 1.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the fourth row: three fixed tabs, a more button that goes to the festival or video
     * list depending on IsFestival, and the first video request.
     */
    private void initFourthLine(){
        initFourthRecy();
        CompetitiveTitle4 = (MyHomePageTabLayout3) getActivity().findViewById(R.id.homepage_fourthline_tablayout);
        MoreImage4 = (ImageView)getActivity().findViewById(R.id.home_page_fourthline_right_more);
        MoreImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsFestival) {
                    startActivity(new Intent(getActivity(),FestivalActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),VideoListActivity.class));
                }
            }
        });
        CompetitiveFourTitleList = new ArrayList<>();
        CompetitiveFourTitleList.add("玩视频");
        CompetitiveFourTitleList.add("个人影展");
        CompetitiveFourTitleList.add("我要办展");
        // The first tab is added as selected before the listener below is registered, so that
        // initial selection fires no callback; the GetVideoData call at the end loads it instead.
        for (int i = 0;i<CompetitiveFourTitleList.size();i++){
            if (i==0){
                CompetitiveTitle4.addTab(CompetitiveTitle4.newTab().setText(CompetitiveFourTitleList.get(i)),true);
            }else {
                CompetitiveTitle4.addTab(CompetitiveTitle4.newTab().setText(CompetitiveFourTitleList.get(i)));
            }
        }
        CompetitiveTitle4.setTabTextColors(getResources().getColor(R.color.text_color),getResources().getColor(R.color.app_basic));
        CompetitiveTitle4.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.app_basic));
        CompetitiveTitle4.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int postion = tab.getPosition();
                if (postion == 0){
                    GetVideoData();
                    IsFestival = false;
                }else if (postion == 1){
                    GetPersonFestival();
                    IsFestival = true;
                }else if (postion == 2){
                    if (Config.HasLogin){
                        Intent intent = new Intent(getActivity() ,JoinFestivalActivity.class);
                        intent.putExtra("activity","HomePage");
                        startActivity(intent);
                    }else {
                        handler2.sendEmptyMessage(2);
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
        GetVideoData();
    }

    /**
     * Horizontal list shared by the video and festival adapters; each load swaps in its own
     * adapter.
     */
    private void initFourthRecy(){
        myRecyclerView4 = (RecyclerView) getActivity().findViewById(R.id.homepage_fourthline_recyclerview);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecyclerView4.setLayoutManager(ms);
        myRecyclerView4.addItemDecoration(new SpaceItemDecoration(0,10,0,0));
    }

    /**
     * Runs on message 4. A new VideoAdapter over VideoList replaces whatever adapter the strip
     * had, and a click opens VideoDetailsActivity with the chosen item.
     */
    private void setFourthImage(){
        voap = new VideoAdapter(VideoList,getActivity());
        VideoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),VideoDetailsActivity.class);
                intent.putExtra("video",VideoList.get(position));
                startActivity(intent);
            }
        });
        myRecyclerView4.setAdapter(voap);
        voap.notifyDataSetChanged();
    }

    /**
     * Code 5 request. Success posts 7 during a refresh and 4 otherwise. Failure posts 10 only
     * during a refresh, so outside a refresh a failed load leaves the strip as it was.
     */
    private void GetVideoData(){
        GetHomeData getHomeData = new GetHomeData(5,getActivity(),"");
        getHomeData.setGetHomeVideoDataRequestCodeListener(new GetHomeData.OnGetHomeVideoDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    if (Config.IsRefresh){
                        myhandler.sendEmptyMessage(7);
                    }else {
                        myhandler.sendEmptyMessage(4);
                    }
                } else if (Config.IsRefresh) {
                    myhandler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Same flow as GetVideoData, with code 6 and messages 8 and 5.
     */
    private void GetPersonFestival(){
        GetHomeData getHomeData = new GetHomeData(6,getActivity(),"");
        getHomeData.setGetPersonFestivalRequestCodeListener(new GetHomeData.OnGetPersonFestivalDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    if (Config.IsRefresh){
                        myhandler.sendEmptyMessage(8);
                    }else {
                        myhandler.sendEmptyMessage(5);
                    }
                } else if (Config.IsRefresh) {
                    myhandler.sendEmptyMessage(10);
                }
            }
        });
    }

    private void setAdView(){
        // Dismisses the loading dialog from showDialog, unless onDestroy already let it go.
        EventsAdapter = new ConcentReclAdapter(eventsObjectList, getActivity(), true);
        EventsADRecy.setAdapter(EventsAdapter);
        // Click listeners are set through static methods on the adapter class. An item click opens
        // the event details. The other click needs login and broadcasts the event ID twice, once
        // for each action.
        ConcentReclAdapter.setOnItemClickListener(new ConcentReclAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventsObject obj = eventsObjectList.get(position);
                Intent intent = new Intent(getActivity(), ConnectrationEventsInfor.class);
                intent.putExtra("events", obj);
                startActivity(intent);
            }
        });
        ConcentReclAdapter.setOnClickListener(new ConcentReclAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (Config.HasLogin) {
                    UpdateUI(eventsObjectList.get(position).getID());
                    UpdateUI2(eventsObjectList.get(position).getID());
                } else {
                    Toast.makeText(getActivity(), "请先登录您的账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (dialog != null) dialog.dismiss();
    }
    /**
     * Sends an implicit broadcast with action MainRefresh carrying the message string and the
     * event ID; any receiver registered for that action handles it.
     */
    private void UpdateUI(String ID) {
        Intent intent = new Intent();
        intent.setAction("MainRefresh");
        intent.putExtra("Message", "show_upload_from_infor");
        intent.putExtra("EventsID", ID);
        getActivity().sendBroadcast(intent);
    }
    /**
     * Same as UpdateUI, but with action SetEvents and a different message string.
     */
    private void UpdateUI2(String CurrentEventsID){
        Intent intent = new Intent();
        intent.setAction("SetEvents");
        intent.putExtra("Message", "Update_Events");
        intent.putExtra("EventsID", CurrentEventsID);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Runs on message 5. It swaps in a FestivalAdapter over PersonFestivalList, and a click opens
     * FestivalShowActivity with the item's title, VIP id, author name and note, marked as coming
     * from HomePage.
     */
    private void setFestivalImage(){
        Fadapter = new FestivalAdapter(PersonFestivalList,getActivity());
        FestivalAdapter.setOnItemClickListener(new FestivalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String ID  = PersonFestivalList.get(position).getVip_Id();
                Intent intent = new Intent(getActivity(), FestivalShowActivity.class);
                intent.putExtra("Title",PersonFestivalList.get(position).getDocTiTle());
                intent.putExtra("Festival_VipID",ID);
                intent.putExtra("AutherName",PersonFestivalList.get(position).getUserName());
                intent.putExtra("Festival_Note",PersonFestivalList.get(position).getTitelnote());
                intent.putExtra("IsPreview","HomePage");
                startActivity(intent);
            }
        });
        myRecyclerView4.setAdapter(Fadapter);
        Fadapter.notifyDataSetChanged();
    }


    /**
     * Runs on message 2 once titles are loaded. It refills the name list from
     * TableCompetitiveTile, registers the tab listener, adds a tab per title with the first
     * selected, then requests data for the first title. It needs at least one title, since it
     * reads index 0.
     */
    public void setCompetitiveTitle() {
        initTablayout();  //------初始化tab----
        if (CompetitiveTitleList.size() != 0) {
            CompetitiveTitleList.clear();
        }

        for (int i = 0; i < TableCompetitiveTile.size(); i++) {
            CompetitiveTitleList.add(TableCompetitiveTile.get(i).getTitleName());
        }
        //设置tab的选中监听
        CompetitiveTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CurrentCompetitivePostion = tab.getPosition();
                getCometitiveData(TableCompetitiveTile.get(CompetitiveTitle.getSelectedTabPosition()).getTitleGroupId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is already registered at this point, so selecting the first tab here is
        // reported to it as well and records position 0.
        for (int i = 0; i < CompetitiveTitleList.size(); i++) {
            if (i == 0) {
                CompetitiveTitle.addTab(CompetitiveTitle.newTab().setText(CompetitiveTitleList.get(i)), true);
            } else {
                CompetitiveTitle.addTab(CompetitiveTitle.newTab().setText(CompetitiveTitleList.get(i)));
            }
        }

        getCometitiveData(TableCompetitiveTile.get(0).getTitleGroupId());

    }
    /**
     * Requests grid data for one title group with code 2. Success posts 9 during a refresh and 0
     * otherwise; failure posts 10 only during a refresh.
     */
    public void getCometitiveData(String TitleId) {
        GetHomeData GetCompetitive;
        GetCompetitive = new GetHomeData(2,getActivity(),TitleId);
        GetCompetitive.setGetHomeCompetitiveDataRequestCodeListener(new GetHomeData.OnGetHomeCompetitiveDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    Looper.prepare();
                    if (Config.IsRefresh){
                        myhandler.sendEmptyMessage(9);
                    }else {
                        myhandler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    myhandler.sendEmptyMessage(10);
                }

            }
        });

    }
    /**
     * Bound to the main looper, so callbacks from any thread can post here and the view work runs
     * on the UI thread. Codes 0, 2, 4, 5 and 6 build a section; 7, 8 and 9 notify an existing
     * adapter after a refresh; 10 handles a failed refresh.
     */
    private Handler myhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Looper.myLooper();
            switch (msg.what) {
                case 0:
                    setImage();  //设置图片方法。
                    break;
                case 2:
                    setCompetitiveTitle();
                    break;
                case 4:
                    setFourthImage();
                    break;
                case 5:
                    setFestivalImage();
                    break;
                case 6:
                    setAdView();
                    break;
                // Codes 7, 8 and 9 assume the matching adapter was built by an earlier 4, 5 or 0.
                // Each turns nested scrolling back on and clears IsRefresh.
                case 7:
                    voap.notifyDataSetChanged();
                    myRecyclerView4.setNestedScrollingEnabled(true);
                    Config.IsRefresh=false;
                    break;
                case 8:
                    Fadapter.notifyDataSetChanged();
                    myRecyclerView4.setNestedScrollingEnabled(true);
                    Config.IsRefresh=false;
                    break;
                case 9:
                    myRecyclerView.setNestedScrollingEnabled(true);
                    oap.notifyDataSetChanged();
                    Config.IsRefresh=false;
                    break;
                // A failed refresh request re-enables nested scrolling on both lists so the page
                // scrolls normally again.
                case 10:
                    myRecyclerView.setNestedScrollingEnabled(true);
                    myRecyclerView4.setNestedScrollingEnabled(true);
                    Config.IsRefresh=false;
                    break;
            }
        }
    };
    /**
     * Requests events with code 4 and the given state. Success posts message 6; failure dismisses
     * the loading dialog here, since setAdView will not run.
     */
    public void getNowEventsData(final String state) {
        GetHomeData getEventsData ;
        getEventsData = new GetHomeData(4,getActivity(),state);
        getEventsData.setGetEventsDataRequestCodeListener(new GetHomeData.OnGetEventsDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    myhandler.sendEmptyMessage(6);
                } else {
                    if (dialog != null) dialog.dismiss();
                }
            }
        });

    }
    /**
     * Clears the shared event list so no stale entries show, sets up a vertical list with 5
     * spacing, and requests events with state "0".
     */
    private void initEvents() {
        if (eventsObjectList.size() != 0) {
            eventsObjectList.clear();
        }

        EventsADRecy = (RecyclerView) getActivity().findViewById(R.id.home_page_events_recy);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        EventsADRecy.setLayoutManager(ms);
        EventsADRecy.addItemDecoration(new SpaceItemDecoration(0, 0, 5, 0));
        getNowEventsData("0");
    }
    /**
     * Creates a new static dialog on each call, replacing any earlier one.
     */
    private void showDialog(){
        dialog  = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Starts the two check threads of check_comments_data and copies each boolean result into
     * Config.IsAllowadComments and Config.IsAllowadUpload.
     */
    private void checkAppFunction() {
        check_comments_data check = new check_comments_data(getActivity());
        check.thread1.start();
        check.thread2.start();
        check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    Config.IsAllowadComments = true;
                }else {
                    Config.IsAllowadComments = false;
                }
            }
        });
        check.setGetUploadRequestCodeListener(new check_comments_data.OnGetUploadCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    Config.IsAllowadUpload = true;
                }else {
                    Config.IsAllowadUpload = false;
                }
            }
        });
    }
}
