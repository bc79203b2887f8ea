/*
 * Screen with a toolbar and two tabs over a ViewPager. onCreate sets the layout, registers the
 * activity with AppManager, and then builds the toolbar and the pager in that order. initView
 * fills the fragment and title lists before it creates the adapter, because the adapter is given
 * both lists and pairs them by index. The first tab is MomentsFragment under "动态" and the second
 * is FriendsFragment under "列表".
 */
package com.zalneTia.ZalneTia.friend_moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.m_purse.adapter.MyPurseViewPagerAdapter;
import com.zalneTia.ZalneTia.friend_moment.fragment.FriendsFragment;
import com.zalneTia.ZalneTia.friend_moment.fragment.MomentsFragment;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout2;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;

public class ActivityFriendMoment extends BaseActivity {
    private CurToolBar toolBar;
    private ViewPager viewPager;
    private MyPurseViewPagerAdapter adapter;
    /**
     * Fragments and Titles must stay the same length and order, because the adapter reads both by
     * position.
     */
    private ArrayList<Fragment> Fragments = new ArrayList<>();
    private MyHomePageTabLayout2 MyTablayout;
    /**
     * Holds TabTitle objects. Only their names are copied into Titles for the adapter.
     */
    private ArrayList<TabTitle> TitleList = new ArrayList<>();
    private ArrayList<String> Titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_moment);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initView();
    }

    private void initView() {
        MyTablayout = (MyHomePageTabLayout2) findViewById(R.id.friend_moment_tablayout);
        // These two calls must come before the adapter is built. If they come after, it starts
        // with empty lists.
        initFragment();
        initTitle();
        viewPager = (ViewPager) findViewById(R.id.friend_moment_viewpager);
        adapter = new MyPurseViewPagerAdapter(getSupportFragmentManager(), Fragments, Titles);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        //将TabLayout和viewpager关联起来
        MyTablayout.setupWithViewPager(viewPager);
        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        MyTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        // Selecting a tab moves the pager to the same index. Unselect and reselect do nothing.
        MyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTitle() {
        // Both titles carry the same second value, "1". Only getTitleName is read here.
        TitleList.add(new TabTitle("动态", "1"));
        TitleList.add(new TabTitle("列表", "1"));
        for (int i = 0; i < TitleList.size(); i++) {
            Titles.add(TitleList.get(i).getTitleName());
        }
    }

    private void initFragment() {
        FriendsFragment ff = new FriendsFragment();
        MomentsFragment mf = new MomentsFragment();
        // Moments is added first so it sits at index 0 under the first title, "动态". Swapping these
        // lines would mislabel both tabs.
        Fragments.add(mf);
        Fragments.add(ff);
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.friend_moment_my_toolbar);
        // The toolbar's menu icon closes this screen instead of opening a menu.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search icon is shown here and opens SearchActivity on each click, stacking a new
        // search screen each time.
        toolBar.getImageViewSearch().setVisibility(View.VISIBLE);
        toolBar.getImageViewSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityFriendMoment.this, SearchActivity.class));
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
