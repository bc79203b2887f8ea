/*
 * Shows the user's purse: the current balance, buttons that open the recharge and cash-withdrawal
 * screens, and a two-page pager of reward lists with a tab strip on top. The balance text comes
 * from the shared Config.userInfor and is formatted to two decimals. The screens opened from here
 * hand back through flags: the static IsFinishRecharge makes onRestart redraw the balance, and the
 * private ISCashDrawal makes onResume rebuild the whole view once after a withdrawal. Both the
 * balance block and the toolbar's text button open RechargeRecord.
 */
package com.zalneTia.ZalneTia.m_purse.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout2;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.m_purse.adapter.MyPurseViewPagerAdapter;
import com.zalneTia.ZalneTia.m_purse.frgament.MyRewardIn;
import com.zalneTia.ZalneTia.m_purse.frgament.MyRewardOut;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ActivityMyPurse extends FragmentActivity {
    private CurToolBar toolBar;

    private TextView Recharge;

    private TextView CashWithDrawal;

    /**
     * Static so the recharge screen can set it. It is cleared before the recharge or withdrawal
     * screen is opened, set to true by the recharge screen's toolbar back button, and read by
     * onRestart to decide whether the balance text is redrawn.
     */
    public static boolean IsFinishRecharge;
    private TextView PurseBalance;
    /**
     * Set only when the withdrawal screen is opened. On the next onResume, initView runs again and
     * the flag is cleared, so the rebuild happens once per withdrawal visit.
     */
    private boolean ISCashDrawal;

    private RelativeLayout PurseBananlce;

    private ViewPager viewPager;
    //TabLayout 自定义表头
    private MyHomePageTabLayout2 MyTablayout;

    private ArrayList<Fragment> Fragments = new ArrayList<>();

    private ArrayList<TabTitle> TitleList = new ArrayList<>();

    private ArrayList<String> Titles = new ArrayList<>();

    private MyPurseViewPagerAdapter adapter;

    /**
     * Always two decimals and at least one integer digit, e.g. "12.5" prints as "12.50" and "3" as
     * "3.00".
     */
    private DecimalFormat df=new DecimalFormat("######0.00");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
        AppManager.getInstance().addActivity(this);
        setStatusBar();
        initToolBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag starts false, so initView is not
        // run twice on first launch.
        if (ISCashDrawal) {
            initView();
            ISCashDrawal = false;
        }
    }

    private void initView() {
        // 重新初始化时避免页签重复
        Fragments.clear();
        TitleList.clear();
        Titles.clear();
        Recharge = (TextView) findViewById(R.id.my_purse_recharge);
        CashWithDrawal = (TextView) findViewById(R.id.my_purse_cash_withdrawal);
        PurseBalance= (TextView) findViewById(R.id.my_purse_balance);
        // The balance is stored as a string; Double.parseDouble throws NumberFormatException if it
        // is not numeric.
        PurseBalance.setText(""+df.format(Double.parseDouble(Config.userInfor.getUserBalance())));
        PurseBananlce = (RelativeLayout) findViewById(R.id.my_purse_banalce_real);
        PurseBananlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMyPurse.this, RechargeRecord.class));
            }
        });
        // Page order must match the title order added below: index 0 pairs MyRewardOut with
        // my_reward, and index 1 pairs MyRewardIn with my_receive_reward.
        Fragments.add(new MyRewardOut());
        Fragments.add(new MyRewardIn());
        Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsFinishRecharge = false;
                startActivity(new Intent(ActivityMyPurse.this, ActivityMyRecharge.class));
            }
        });
        CashWithDrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsFinishRecharge = false;
                ISCashDrawal = true;
                startActivity(new Intent(ActivityMyPurse.this, ActivityCashWithDrawal.class));
            }
        });
        TitleList.add(new TabTitle(getResources().getString(R.string.my_reward), "1"));
        TitleList.add(new TabTitle(getResources().getString(R.string.my_receive_reward), "2"));
        // Only the display names are passed on; the second TabTitle argument is not used on this
        // screen.
        for (int i = 0; i < TitleList.size(); i++) {
            Titles.add(TitleList.get(i).getTitleName());
        }
        //ViewPager实例
        viewPager = (ViewPager) findViewById(R.id.my_purse_viewpager);
        // The adapter pairs Fragments and Titles by index, so both lists must be the same length.
        adapter = new MyPurseViewPagerAdapter(getSupportFragmentManager(), Fragments, Titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With two pages, a limit of one keeps the page that is not showing alive.
        viewPager.setOffscreenPageLimit(1);
        //设置滑动监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化TabLayout控件,并将其与ViewPager绑定
        MyTablayout = (MyHomePageTabLayout2) findViewById(R.id.my_purse_tablayout);
        //设置tab中选项未选择与选中的颜色
        MyTablayout.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        //底下标志的颜色
        MyTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        // A tapped tab moves the pager to the same index.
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
        // Run last, after the adapter is set, so the tabs are filled from the adapter's page
        // titles.
        MyTablayout.setupWithViewPager(viewPager);
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.my_purse_my_toolbar);
        // The left toolbar icon closes the purse; the text button opens the same RechargeRecord
        // screen as the balance block.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMyPurse.this, RechargeRecord.class));
            }
        });
    }

    /**
     * Makes the status bar transparent, then tints it with the app colour at zero alpha.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IsFinishRecharge) {
            // Re-reads Config.userInfor, which the recharge screen refreshes after a successful
            // payment, and formats it as in initView.
            PurseBalance.setText(""+df.format(Double.parseDouble(Config.userInfor.getUserBalance())));
        }
    }

}
