/*
 * Opens a member's page for seeded member 501 the way the picture screen does, and checks it
 * against the backend. The first test checks the header, the counters and the works in each of the
 * six tabs. It then taps the fan counter and follows the intent into the fan list. The second test
 * uses the shared static Config.IsRefresh flag, which the lists read as "load-more under way".
 * With it, the test checks that a newly opened tab still loads its first page while that flag is
 * set. It also checks that a pull up past the last page clears the flag and that a later pull down
 * replaces the list rather than appending.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.mine.views.MyFanseListActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's page shows the seeded author's header, stats and six tabs of works; a counter opens the fan list. */
@RunWith(RobolectricTestRunner.class)
public class MemberPageJobTest {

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
    public void memberPageShowsHeaderStatsTabsAndFans() throws JSONException {
        // as PictureInformation opens it from the author's avatar
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberHomePage.class)
                .putExtra("UserID", "501").putExtra("Name", "荷塘月色");
        // Extras as the avatar tap on a picture sets them: member id and display name.
        MemberHomePage activity = Robolectric.buildActivity(MemberHomePage.class, intent).setup().get();
        TextView fans = activity.findViewById(R.id.member_home_bg_Fans_counts);
        // The works list is created on demand, so the wait checks that it exists before reading
        // its texts.
        assertTrue(Backend.await(() -> "荷塘月色".contentEquals(((TextView) activity.findViewById(R.id.member_avtaver_nick_name)).getText())
                && activity.findViewById(R.id.new_picture_recyclerview2) != null
                && Screen.texts(activity.findViewById(R.id.new_picture_recyclerview2)).contains("雨打荷叶|")));
        // The popularity counter is compared with the figure the backend reports for the member,
        // not with a fixed number.
        JSONObject stats = new JSONObject(Backend.post("doc/selectMemberid", "memberid=501")).getJSONObject("result");
        assertEquals(stats.getString("fileviewcount"), ((TextView) activity.findViewById(R.id.member_home_bg_Popularity_counts)).getText().toString());
        // Fans, rewards and follows are fixed figures of the seeded member.
        assertEquals("4", fans.getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.member_home_bg_Reward_counts)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.member_home_bg_Attention_counts)).getText().toString());
        assertEquals("关注", ((TextView) activity.findViewById(R.id.member_attention)).getText().toString());
        // Two works by member 501 in the first tab.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.new_picture_recyclerview2)).getAdapter().getItemCount());

        // the other tabs: praised, collected, rewarded and contest works are the picture; no exhibition yet
        TabLayout tabs = activity.findViewById(R.id.member_home_tablayout);
        assertEquals(6, tabs.getTabCount());
        // Entry i is the list of tab i + 1: praised, collected, rewarded, contest works.
        int[] lists = {R.id.prise_recyclerview2, R.id.collection_recyclerview2, R.id.reward_recyclerview2, R.id.events_recyclerview2};
        for (int i = 0; i < lists.length; i++) {
            tabs.getTabAt(i + 1).select();
            int id = lists[i];
            // The tab's label is the failure message, so a failing run names the tab.
            assertTrue(tabs.getTabAt(i + 1).getText() + "", Backend.await(() -> activity.findViewById(id) != null
                    && Screen.texts(activity.findViewById(id)).contains("月下荷塘|")));
            // These tabs list the other member's picture, not the member's own work.
            assertTrue(!Screen.texts(activity.findViewById(id)).contains("雨打荷叶|"));
        }
        // Tab 5 holds exhibitions; with none, its empty view turns visible.
        tabs.getTabAt(5).select();
        assertTrue(Backend.await(() -> activity.findViewById(R.id.my_honor_festival_no_details) != null
                && activity.findViewById(R.id.my_honor_festival_no_details).getVisibility() == View.VISIBLE));

        // Type "2" and the title tell the fan list whose fans to show.
        activity.findViewById(R.id.member_fans_linear).performClick();
        Intent fanList = shadowOf(activity).getNextStartedActivity();
        assertEquals("他的粉丝", fanList.getStringExtra("title"));
        assertEquals("2", fanList.getStringExtra("type"));
        assertEquals(MyFanseListActivity.class.getName(), fanList.getComponent().getClassName());
        // Built from the captured intent, the fan list must load a seeded fan.
        MyFanseListActivity list = Robolectric.buildActivity(MyFanseListActivity.class, fanList).setup().get();
        assertTrue(Backend.await(() -> Screen.texts(list.getWindow().getDecorView()).contains("赏荷人丁|")));
    }

    @Test
    public void tabsLoadWhileAnotherListLoadsMoreAndEndTheirOwnLoadMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberHomePage.class)
                .putExtra("UserID", "501").putExtra("Name", "荷塘月色");
        // Waits for the first tab to load so the static flag set next does not meet the opening
        // requests.
        MemberHomePage activity = Robolectric.buildActivity(MemberHomePage.class, intent).setup().get();
        assertTrue(Backend.await(() -> activity.findViewById(R.id.new_picture_recyclerview2) != null
                && Screen.texts(activity.findViewById(R.id.new_picture_recyclerview2)).contains("雨打荷叶|")));
        TabLayout tabs = activity.findViewById(R.id.member_home_tablayout);

        // a tab opened while another list's load-more is under way still shows its first page
        Config.IsRefresh = true;
        // Tab 3 is opened while the flag claims another list is loading more.
        tabs.getTabAt(3).select();
        assertTrue(Backend.await(() -> activity.findViewById(R.id.reward_recyclerview2) != null
                && Screen.texts(activity.findViewById(R.id.reward_recyclerview2)).contains("月下荷塘|")));

        // pulled up past its last page, the collection tab ends its load-more, and a pull down shows the work once
        Config.IsRefresh = false;
        // Flag cleared so the collection tab's own load-more decides it.
        tabs.getTabAt(2).select();
        assertTrue(Backend.await(() -> activity.findViewById(R.id.collection_recyclerview2) != null
                && Screen.texts(activity.findViewById(R.id.collection_recyclerview2)).contains("月下荷塘|")));
        RecyclerView collection = activity.findViewById(R.id.collection_recyclerview2);
        // Pull up for more: the collection holds one work, so the next page is empty and the
        // load-more must end, clearing the flag.
        Screen.refreshListener(activity.findViewById(R.id.my_honor_collection_tablayout2), false);
        assertTrue(Backend.await(() -> !Config.IsRefresh));
        // A pull down reloads page one; a count of 1 shows it replaced the items instead of adding
        // a second copy.
        Screen.refreshListener(activity.findViewById(R.id.my_honor_collection_tablayout2), true);
        assertTrue(Backend.await(() -> collection.getAdapter().getItemCount() == 1));
    }
}
