package com.zalneTia.ZalneTia.m_purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.m_purse.views.RechargeRecord;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The transaction records, ten a page, the next page on a pull up, the first page again on a pull down. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    @Test
    public void recordsPageUpAndRefresh() {
        Wallet.logIn(Wallet.MEMBER_PHONE);
        Matcher total = Pattern.compile("\"totalRecord\":\"(\\d+)\"")
                .matcher(Backend.post("memberconsumption/list", "memberid.id=1001&pageSize=10&currentPage=1"));
        assertTrue(total.find());
        ActivityMyPurse purse = Robolectric.buildActivity(ActivityMyPurse.class).setup().get();
        while (shadowOf(purse).getNextStartedActivity() != null) {
            // what the login started before
        }
        purse.findViewById(R.id.my_purse_banalce_real).performClick();
        RechargeRecord records = Robolectric.buildActivity(RechargeRecord.class, shadowOf(purse).getNextStartedActivity()).setup().get();

        RecyclerView list = records.findViewById(R.id.rechargerecord_recycler);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(10, list.getAdapter().getItemCount());
        String first = Wallet.texts(list);
        assertTrue(first, first.contains("收入|充值|+50.00元|") && first.contains("支出|提现|（已完成）|-100.00元|"));

        // pull up at the bottom of the list: the next page
        PullToRefreshLayout pull = records.findViewById(R.id.rechargerecord_tablayout);
        pull(pull, list, 1);
        int all = Math.min(20, Integer.parseInt(total.group(1)));
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == all));

        // rows scrolled back into view show only their own state: a recharge has no withdrawal status
        scroll(list, -1);
        String again = Wallet.texts(list);
        assertTrue(again, again.contains("支出|提现|（已完成）|-100.00元|") && !again.contains("充值|（"));

        // a pull up past the last page brings nothing; a pull down then shows the first page afresh
        pull(pull, list, 1);
        assertTrue(Backend.await(() -> !Config.IsRefresh));
        pull(pull, list, -1);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 10));
    }

    /** Scrolls the list to its end (1) or top (-1), then drags past it: pull up loads more, pull down refreshes. */
    private static void pull(PullToRefreshLayout pull, RecyclerView list, int direction) {
        scroll(list, direction);
        long t = SystemClock.uptimeMillis();
        int from = 350 + direction * 250;
        int to = 350 - direction * 250;
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls the list as a finger does, a row's height at a time, to its end (1) or its top (-1). */
    private static void scroll(RecyclerView list, int direction) {
        while (list.canScrollVertically(direction)) {
            list.scrollBy(0, direction * 60);
        }
    }
}
