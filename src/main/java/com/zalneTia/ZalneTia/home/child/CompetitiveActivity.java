/*
 * Shows the pictures in PictureList, grouped by category tabs, in a two-column staggered grid with
 * pull-to-refresh and paged load-more. At startup the category titles are requested, and their
 * success callback posts message 0 to the main-thread handler, which builds the tabs and requests
 * page 1 of the chosen category. Every page request goes through getData, whose callback posts
 * message 1 to rebuild the grid, or message 2 to announce appended items when load-more has set
 * Config.IsRefresh. startPage, Config.IsRefresh and the static lists and totals are shared by
 * these callbacks, and a failed load-more rolls startPage back.
 */
package com.zalneTia.ZalneTia.home.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.home.adapter.NewPictureVertrialAdapter;
import com.zalneTia.ZalneTia.home.competitive_data.GetCompetitiveActData;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class CompetitiveActivity extends FragmentActivity {
    private ArrayList<String> TitleList;
    private MyHomePageTabLayout MyTablayout;
    // 竞赛分类列表
    public static ArrayList<TabTitle> TitleTabList;
    private CurToolBar toolBar;// 标题栏
    private PullToRefreshLayout RefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Static, so one list is shared by every instance; this class only creates it in initTablayout
     * and reads it, and case 2 of the handler assumes it has already grown by the new page when
     * message 2 arrives.
     */
    public static ArrayList<ImageFile> PictureList;
    private int pageSize = 20;
    /**
     * The 1-based page last requested; load-more increments it before requesting and a failed
     * load-more decrements it back.
     */
    private int startPage = 1;
    /**
     * Static totals this class never assigns; loadMore compares startPage with totalPage to stop
     * paging.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    private NewPictureVertrialAdapter adapter;
    private TextView Nodetails;
    /**
     * Tab index to open, taken from the launching intent's CurrentPostion extra with a default of
     * 0; setCompetitiveTitle uses it directly as an index into TitleTabList and the tabs.
     */
    private int CurrentPostion = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitive);
        AppManager.getInstance().addActivity(this);// 添加到Activity
        Nodetails = (TextView) findViewById(R.id.no_details);
        // Read at creation, since setCompetitiveTitle selects this index once the titles arrive.
        getPostionData();// 获取到当期选中的的
        setStatusBar();
        initToolbar();
        initTablayout();
        initRefresh();
    }

    private void getPostionData() {
        CurrentPostion = getIntent().getIntExtra("CurrentPostion", 0);
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.competivity_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // finishRefresh runs right after getData is called, so the spinner stops before
                // the page reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新操作放在这里。
                        if (MyTablayout.getSelectedTabPosition() < 0) {
                            RefreshLayout.finishRefresh();
                            return;
                        }
                        // Refresh leaves Config.IsRefresh unchanged, so its reply normally goes to
                        // case 1 and rebuilds the adapter.
                        startPage = 1;// 首次从第一页开始。
                        String ID = TitleTabList.get(MyTablayout.getSelectedTabPosition()).getTitleGroupId();
                        getData(ID, startPage, pageSize);
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = startPage + 1;
                        // Example: with totalPage 3 and startPage 3, the next pull makes startPage
                        // 4, which exceeds totalPage, so only the finished toast (message 3) is
                        // shown and no request is sent.
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(3);
                        } else {
                            // This routes the reply to case 2 and is cleared there, on a failed
                            // reply, or on a tab change.
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while the page loads; case 2 or the
                            // failure branch in getData turns it back on.
                            recyclerView.setNestedScrollingEnabled(false);
                            String ID = TitleTabList.get(MyTablayout.getSelectedTabPosition()).getTitleGroupId();
                            getData(ID, startPage, pageSize);
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initTablayout() {
        TitleList = new ArrayList<>();
        TitleTabList = new ArrayList<>();
        PictureList = new ArrayList<>();
        MyTablayout = (MyHomePageTabLayout) findViewById(R.id.competitive_tablayout);
        initRecycler();//可以先初始化后面recyclerview的东西，再请求请求，再做操作
    }

    private void getdata() {
        //获取接口数据
        GetCompetitiveActData getdata = new GetCompetitiveActData(0, this, "");
        // Only success is handled, by posting message 0 so the tabs are built on the handler's
        // thread; on failure no tabs are added.
        getdata.setGetCompetitiveTitleRequestCodeListener(new GetCompetitiveActData.OnGetCompetitiveTitleCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    handler.sendEmptyMessage(0);// 构造列表items
                }
            }
        });
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.competitive_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompetitiveActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setRecycler() {
        // An empty list shows the no-details text and leaves any earlier adapter attached.
        if (PictureList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            // Each case-1 message creates a new adapter, so a refresh or tab switch rebinds the
            // grid from the top.
            adapter = new NewPictureVertrialAdapter(PictureList, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // The listener is set through a static method, so it applies to this adapter type as a
            // whole; the clicked position indexes PictureList directly.
            NewPictureVertrialAdapter.setOnItemClickListener(new NewPictureVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(CompetitiveActivity.this, PictureInformation.class);
                    intent.putExtra("image", PictureList.get(position));//将对象整个作为参数传入
                    startActivity(intent);
                }
            });
        }
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.competitive_recyclerview);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 4, 20, 4);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The title request starts only after the recycler view is found, since its replies lead
        // to setRecycler.
        getdata();
    }

    private void setCompetitiveTitle() {
        // TitleList is appended to without being cleared, so each message 0 adds tabs after any
        // already present.
        for (int i = 0; i < TitleTabList.size(); i++)
            TitleList.add(TitleTabList.get(i).getTitleName());

        for (int i = 0; i < TitleList.size(); i++)
            MyTablayout.addTab(MyTablayout.newTab().setText(TitleList.get(i)));

        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        MyTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        // Selected before the listener is attached, so the first page is requested once, below.
        MyTablayout.getTabAt(CurrentPostion).select();// 选中传入的位置
        MyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int postion = tab.getPosition();// 获取当期的位置
                // A tab switch resets paging to page 1 and clears Config.IsRefresh, so the reply
                // rebuilds the grid through case 1 instead of appending through case 2.
                startPage = 1;
                Config.IsRefresh = false;
                recyclerView.setNestedScrollingEnabled(true);
                String ID = TitleTabList.get(postion).getTitleGroupId();
                getData(ID, startPage, pageSize);// 根据接口，获取对应的ID
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // startPage is still 1 here, so this requests the first page of the preselected category.
        String ID = TitleTabList.get(CurrentPostion).getTitleGroupId();
        getData(ID, startPage, pageSize);// 根据接口，获取对应的ID
    }

    /**
     * Created while the activity is constructed on the main thread, so every message and posted
     * runnable runs there, where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setCompetitiveTitle();
                    break;
                case 1:
                    setRecycler();
                    break;
                case 2:
                    // A load-more reply that arrives before any grid was built falls back to a
                    // full rebuild.
                    if (adapter == null) {
                        setRecycler();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < PictureList.size(); i++)
                            adapter.notifyItemInserted(i);
                    } else {
                        for (int i = PictureList.size() - pageSize; i < PictureList.size(); i++)
                            adapter.notifyItemInserted(i);
                    }
                    // Ends the load-more: scrolling is re-enabled and the flag cleared, so later
                    // replies go to case 1.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 3:
                    Toast.makeText(CompetitiveActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void getData(String ID, int startPage, int pageSize) {
        // The startPage parameter shadows the field, so the request uses the value passed in.
        GetCompetitiveActData DATA = new GetCompetitiveActData(CompetitiveActivity.this, ID, pageSize, startPage);
        DATA.setGetCompetitiveActivityDataRequestCodeListener(new GetCompetitiveActData.OnGetCompetitiveActivityDataCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    Looper.prepare();
                    // Config.IsRefresh is read when the reply arrives, not when it was requested,
                    // so a tab switch in between sends a load-more reply to case 1.
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Posted to the handler so the field and view changes run on the main thread;
                    // a failed load-more steps startPage back so the next pull asks for the same
                    // page again, for example 3 drops to 2 and loadMore requests 3 again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Config.IsRefresh) {
                                CompetitiveActivity.this.startPage = CompetitiveActivity.this.startPage - 1;
                                Config.IsRefresh = false;
                                recyclerView.setNestedScrollingEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    // 设置状态栏 沉浸式状态栏
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
