/*
 * Shows a hot-activities screen with a titled toolbar, a row of tabs built from the Intent extras,
 * and a vertical list of images. Work is ordered through the handler. Message 0 builds the tabs,
 * which requests the first group's data, and that callback sends message 1 to create the list.
 * Selecting a tab later requests that tab's group, and on success message 2 refreshes the existing
 * adapter. PictureList and TitleTabList are static fields reached through the class.
 */
package com.zalneTia.ZalneTia.home.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout4;
import com.zalneTia.ZalneTia.home.getpopularitydata.GetPopularityActData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;

/**
 * desc   : 热点活动
 */

public class PopularityActivity extends BaseActivity {
    private RecyclerView myRecyclerView;
    private CurToolBar toolBar;
    private String Title;
    /**
     * Handed to DiscoverVertrialAdapter in setView; message 2 refreshes the adapter without
     * passing it a new list.
     */
    public static ArrayList<ImageFile> PictureList;
    /**
     * Replaced in initView by the Intent's "TitleList" extra; each entry gives a tab its name and
     * the group id used for data requests.
     */
    public static ArrayList<TabTitle> TitleTabList;
    private ArrayList<String> TitleList;
    private DiscoverVertrialAdapter oap;
    private MyHomePageTabLayout4 MyTablayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity);
        //把当前的Activity存入管理类中
        AppManager.getInstance().addActivity(this);

        // initToolbar must run first, because initView writes the title into toolBar.
        initToolbar();
        initView();
    }

    private void initToolbar() {
        //实例化Toolbar
        toolBar = (CurToolBar) findViewById(R.id.popularity_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        //设置标题的返回键监听事件
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置查询键的监听事件
        toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PopularityActivity.this, "点击了搜索", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        myRecyclerView = (RecyclerView) findViewById(R.id.popularity_recyclerview);
        MyTablayout = (MyHomePageTabLayout4) findViewById(R.id.popularity_tablayout);
        //设置标题
        Title = getIntent().getStringExtra("Title");
        toolBar.getTextViewTitle().setText(Title);

        //新建集合
        TitleTabList = new ArrayList<TabTitle>();
        TitleList = new ArrayList<>();
        PictureList = new ArrayList<>();

        //获取Tab的标题
        TitleTabList = (ArrayList<TabTitle>) getIntent().getSerializableExtra("TitleList");
        Log.d("853285", "initView: ----------------------" + TitleTabList.size());

        // Posting instead of calling directly builds the tabs on a later pass of the main looper,
        // after onCreate returns.
        handler.sendEmptyMessage(0);

    }

    /**
     * IsTab false is the first load and sends message 1 once its callback fires, building the list
     * even when the request reports failure. IsTab true sends message 2 only when the request
     * succeeds.
     */
    private void getPopularityData(String GroupID, boolean IsTab) {
        if (!IsTab) {
            GetPopularityActData getPopularity = new GetPopularityActData(1, this, GroupID);
            getPopularity.setGetPopularityActivityDataRequestCodeListener(new GetPopularityActData.OnGetPopularityActivityDataCodeListener() {
                @Override
                public void onGetCode(boolean isGet) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            GetPopularityActData getPopularity = new GetPopularityActData(2, this, GroupID);
            getPopularity.setGetPopularityActivityTabDataRequestCodeListener(new GetPopularityActData.OnGetPopularityActivityTabDataCodeListener() {
                @Override
                public void onGetCode(boolean isGet) {
                    if (isGet) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    private void setPopularityTitle() {
        for (int i = 0; i < TitleTabList.size(); i++) {
            TitleList.add(TitleTabList.get(i).getTitleName());
        }
        for (int i = 0; i < TitleList.size(); i++) {
            if (i == 0) {
                // The first tab is added as selected before the listener below is attached, so
                // that selection does not trigger a request; the explicit call at the end loads it
                // instead.
                MyTablayout.addTab(MyTablayout.newTab().setText(TitleList.get(i)), true);
            } else {
                MyTablayout.addTab(MyTablayout.newTab().setText(TitleList.get(i)));
            }
        }
        //设置颜色及其他
        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        MyTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));


        MyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("4125522", "onTabSelected: --------------" + tab.getPosition());
                // Tab positions follow TitleTabList order because the tabs were added in that
                // order; for example, position 2 requests the group id of the third entry.
                getPopularityData(TitleTabList.get(tab.getPosition()).getTitleGroupId(), true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Needs at least one tab; an empty TitleTabList makes get(0) throw.
        getPopularityData(TitleTabList.get(0).getTitleGroupId(), false);
    }

    private void setView() {
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(ms);
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // Each message 1 builds a new adapter on the current PictureList and attaches it to the
        // list view.
        oap = new DiscoverVertrialAdapter(PictureList, this);
        DiscoverVertrialAdapter.setOnItemClickListener(new DiscoverVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(PopularityActivity.this, "点击了第" + position + "张图", Toast.LENGTH_SHORT).show();
            }
        });
        myRecyclerView.setAdapter(oap);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://生成标签
                    setPopularityTitle();
                    break;
                case 1:
                    setView();
                    break;
                case 2:
                    Log.d("4125522", "handleMessage: -----------------执行了");
                    // A tab result may arrive before the first list is built; oap is then still
                    // null, and the refresh is skipped.
                    if (oap != null) {
                        oap.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // The color call comes after the transparent one, so the status bar ends up with
        // app_basic.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

}
