/*
 * Hosts four honor tabs, each backed by its own fragment inside one frame layout. onCreate adds
 * the tab titles, then setDefault adds the first fragment directly, because the first tab is
 * selected while it is added, before the selection listener exists. On each later selection every
 * fragment created so far is hidden in one transaction, and the chosen one is created and added
 * the first time or shown again. Each fragment is therefore made at most once and kept for the
 * life of the activity.
 */
package com.zalneTia.ZalneTia.my_honor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout4;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorCollectionFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorEventsFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorPriseFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorRewardFragment;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;

public class ActivityMyHonor extends BaseActivity {
    private CurToolBar toolBar;
    private MyHomePageTabLayout4 MyTablayout;


    private MyHonorPriseFragment PriseFragment;
    private MyHonorCollectionFragment ConnectionFragment;
    private MyHonorEventsFragment EventsFragment;
    private MyHonorRewardFragment RewardFragment;



    /**
     * The order of the titles fixes the tab positions: 0 is the praise fragment, 1 the collection
     * fragment, 2 the reward fragment and 3 the events fragment.
     */
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honor);
        AppManager.getInstance().addActivity(this);
        // Order matters: titles must exist before tabs are built, and tabs are built before
        // setDefault fills the frame.
        initToolBar();
        initTitleData();
        initTablayout();
        setDefault();
    }

    private void initTablayout() {
        MyTablayout = (MyHomePageTabLayout4)findViewById(R.id.my_honor_tablayout);
        // TabLayout selects the first tab as it is added, and because the listener is attached
        // after this loop, no callback fires for that selection.
        for(int i=0;i<titles.size();i++){
            MyTablayout.addTab(MyTablayout.newTab().setText(titles.get(i)));
        }
        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        MyTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        MyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                FragmentManager fm = getFragmentManager();
                // Hiding, adding or showing, and the commit share one transaction, so the switch
                // is applied as a single step.
                FragmentTransaction transaction = fm.beginTransaction();
                // Hides every fragment made so far, including the one about to be shown; the show
                // call later in the same transaction reveals it again.
                initFragment(transaction);
                if(position ==0){
                    if(PriseFragment == null){
                        PriseFragment = new MyHonorPriseFragment();
                        transaction.add(R.id.my_honor_framelayout,PriseFragment);
                    }else{
                        transaction.show(PriseFragment);
                        // Showing a hidden fragment only changes its visibility and does not run
                        // its lifecycle again, so onResume is called by hand each time its tab
                        // comes back.
                        PriseFragment.onResume();
                    }
                }else if(position == 1){
                    if(ConnectionFragment == null){
                        ConnectionFragment = new MyHonorCollectionFragment();
                        transaction.add(R.id.my_honor_framelayout,ConnectionFragment);
                    }else{
                        transaction.show(ConnectionFragment);
                        ConnectionFragment.onResume();
                    }
                }else if(position == 2){
                    if(RewardFragment == null){
                        RewardFragment = new MyHonorRewardFragment();
                        transaction.add(R.id.my_honor_framelayout,RewardFragment);
                    }else{
                        transaction.show(RewardFragment);
                        RewardFragment.onResume();
                    }
                }else if(position == 3){
                    if(EventsFragment == null){
                        EventsFragment = new MyHonorEventsFragment();
                        transaction.add(R.id.my_honor_framelayout,EventsFragment);
                    }else{
                        transaction.show(EventsFragment);
                        EventsFragment.onResume();
                    }
                }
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

    private void initTitleData() {
        titles.add("点赞");
        titles.add("收藏");
        titles.add("打赏");
        titles.add("获奖");
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.my_honor_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic),0);
    }

    private void setDefault() {
        FragmentManager fm= getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // When called from onCreate the field is still null, so the praise fragment is added here
        // without going through the tab listener.
        if(PriseFragment == null){
            PriseFragment = new MyHonorPriseFragment();
            transaction.add(R.id.my_honor_framelayout,PriseFragment);
        }else{
            transaction.show(PriseFragment);
        }
        transaction.commit();
    }

    /**
     * The null checks skip fragments whose tab has never been opened.
     */
    private void initFragment(FragmentTransaction transaction) {
        if(PriseFragment!=null){
            transaction.hide(PriseFragment);
        }
        if(ConnectionFragment!=null){
            transaction.hide(ConnectionFragment);
        }
        if(EventsFragment!=null){
            transaction.hide(EventsFragment);
        }
        if(RewardFragment!=null){
            transaction.hide(RewardFragment);
        }
    }
}
