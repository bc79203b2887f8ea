package com.zalneTia.ZalneTia.events;

import static com.zalneTia.ZalneTia.testutil.Shown.awaitText;
import static com.zalneTia.ZalneTia.testutil.Shown.next;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.child.ConnectrationEventsInfor;
import com.zalneTia.ZalneTia.events.child.EventsPictureMore;
import com.zalneTia.ZalneTia.events.child.ReviewEventsInfor;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the contests tab, an open contest's page with its rules and works, and a judged contest's page. */
@RunWith(RobolectricTestRunner.class)
public class ContestsJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void settle() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    @Test
    public void browseOpenJudgedAndClosedContests() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home feed's parser refills its list on a worker thread: let its first page land before leaving the tab
        RecyclerView feed = main.findViewById(R.id.homepage_competitive_recyclerview1);
        assertTrue(Backend.await(() -> feed.getChildCount() > 0));
        main.findViewById(R.id.home_page_bottom_match_group).performClick();

        // 征集中: the open contest; its picture opens its page with awards, rules and works
        awaitText(main, "春日光影摄影大赛");
        RecyclerView contests = main.findViewById(R.id.events_concent_recycler_view);
        contests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.events_concent_rec_item_img).performClick();
        ConnectrationEventsInfor open = next(main, ConnectrationEventsInfor.class);
        awaitText(open, "【征集中】春日光影摄影大赛");
        awaitText(open, "二等奖 2名 奖金200元");
        awaitText(open, "窗边的她");
        open.findViewById(R.id.events_rules_detailed).performClick();
        UserAgreementActivity rules = next(open, UserAgreementActivity.class);
        String page = Backend.get(shadowOf((WebView) rules.findViewById(R.id.user_agreement_webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("风光组与人像组同时征稿"));
        open.findViewById(R.id.experts_recommend_recycle_more).performClick();
        EventsPictureMore more = next(open, EventsPictureMore.class);
        awaitText(more, "专家推荐");
        awaitText(more, "窗边的她");

        // 评审中 and 已结束: judged contests with their shortlisted / awarded works
        TabLayout tabs = main.findViewById(R.id.homepage_event_tablayout);
        tabs.getTabAt(2).select();
        awaitText(main, "秋色——获奖作品");
        tabs.getTabAt(1).select();
        awaitText(main, "城市印象——入围作品");
        awaitText(main, "详情").performClick();
        ReviewEventsInfor judged = next(main, ReviewEventsInfor.class);
        awaitText(judged, "【评审中】城市印象");
        awaitText(judged, "城市夜色");
    }
}
