/*
 * Checks the Discover page of MainActivity against Backend. One test seeds a freshly registered
 * member's public picture with 60 praises, then follows paging, the tab that puts it first, and a
 * tab of file type "1" whose rows open VideoDetailsActivity. The other test binds
 * DiscoverVertrialAdapter alone to see which rows show the award cup. Both read
 * FragmentDiscover.listPic, a static list the fragment fills, next to the views, and wait with
 * Backend.await because rows follow network replies.
 */
package com.zalneTia.ZalneTia.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Discover lists popular works 10 a page, the most praised first on its tab, and videos that open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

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
    public void discoverTabsListWorksPagedAndOpenVideos() {
        // a new picture praised from 60 devices tops the "点赞" tab
        String member = Backend.register(Backend.freshPhone(), "abc123456");
        // nanoTime makes the title unique, so works seeded by earlier runs cannot match it.
        String title = "发现" + System.nanoTime();
        Backend.post("doc/savedoc", "memberid.id=" + member + "&filetype=0&filetypeid.id=2&doctitle=" + title
                + "&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/d_80x60.png&iwidht=80&iheight=60&ispublic=1");
        // The greedy pattern takes the last quoted numeric "id" in the reply as the new picture's
        // id.
        String id = Backend.post("doc/list", "memberid=" + member + "&pageSize=10&startPage=1").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        for (int i = 0; i < 60; i++) {
            // Each praise comes from its own device id, 60 in all.
            Backend.post("docgood/save", "docid.id=" + id + "&deviceid=discover-" + title + "-" + i);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to Discover posts work, which the idle below runs.
        activity.findViewById(R.id.home_page_bottom_discover_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.discover_recyclerview);
        TabLayout tabs = activity.findViewById(R.id.discover_tablayout);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // The first load holds one page of 10.
        assertEquals(10, list.getAdapter().getItemCount());

        Screen.scrollToEnd(list);
        // Scrolled to the end, then pulled up, so the next page is appended: 20 rows, and listPic
        // holds the same 20.
        Screen.pull(activity.findViewById(R.id.discover_refresh), false);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 20));
        assertEquals(20, FragmentDiscover.listPic.size());

        tabs.getTabAt(1).select();
        // The list is waited on, because listPic fills before the rows refresh.
        assertTrue(Backend.await(() -> FragmentDiscover.listPic.size() > 0 && title.equals(FragmentDiscover.listPic.get(0).getFileTitle())
                && list.getChildCount() > 0));
        list.scrollToPosition(0);
        // Only waits; the row check follows.
        Backend.await(() -> Screen.texts(list).contains(title));
        String row = Screen.texts(list.getChildAt(0));
        // Matching "|60|" rather than "60" keeps counts such as 160 or 600 from passing.
        assertTrue(row, row.contains(title) && row.contains("|60|"));

        tabs.getTabAt(3).select();
        assertTrue(Backend.await(() -> !FragmentDiscover.listPic.isEmpty() && "1".equals(FragmentDiscover.listPic.get(0).getFileType())
                && list.getChildCount() > 0));
        // Every entry on this tab has file type "1".
        for (ImageFile f : FragmentDiscover.listPic) {
            assertEquals("1", f.getFileType());
        }
        list.scrollToPosition(0);
        // the parser fills the list before the screen's handler refreshes the rows
        assertTrue(Backend.await(() -> list.getChildCount() > 0
                && Screen.texts(list.getChildAt(0)).contains(FragmentDiscover.listPic.get(0).getFileTitle())));
        View first = list.getChildAt(0).findViewById(R.id.item_discover_review_item_img);
        // Rows of this type show the play icon, and tapping the image starts the video screen with
        // a VideoBean built from the first entry.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_discover_review_item_img_play).getVisibility());
        first.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(FragmentDiscover.listPic.get(0).getFileTitle(), ((VideoBean) video.getSerializableExtra("video")).getDocTitle());
    }

    @Test
    public void awardCupsShowOnTheirOwnRows() {
        // the seed's work 4 won an award, works 1-3 did not; all four rows are bound in one pass
        ArrayList<ImageFile> works = new ArrayList<>();
        for (String id : new String[]{"4", "1", "2", "3"}) {
            ImageFile f = new ImageFile();
            f.setId(id);
            f.setFileType("0");
            works.add(f);
        }
        // MainActivity serves only as the context for the standalone list.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DiscoverVertrialAdapter(works, activity));
        // A 40000-pixel height lets one layout bind all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 40000);
        // Awaited, because the cup's visibility may change after binding; only the row for work 4
        // must show it.
        assertTrue(Backend.await(() -> "杯---".equals(cups(list))));
    }

    private static String cups(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            boolean cup = row != null && row.itemView.findViewById(R.id.item_discover_review_item_img_is_add_event).getVisibility() == View.VISIBLE;
            // A cup gives "杯", and both a hidden cup and an unbound row give "-".
            shown.append(cup ? "杯" : "-");
        }
        return shown.toString();
    }
}
