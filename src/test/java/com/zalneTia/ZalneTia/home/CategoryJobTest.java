/*
 * Checks the "more" button on the home feed. MainActivity's category tabs are waited for, and the
 * tab titled 创意 is found by its text. A new member then posts 21 pictures into category id 4,
 * tagged with a nanoTime stamp. With that tab selected, "more" must start CompetitiveActivity on
 * the same category. Its first page holds 20 pictures, newest first, and a pull at the list's end
 * adds the 21st. has() searches CompetitiveActivity's static PictureList, which the adapter's item
 * count must match.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.CompetitiveActivity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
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

/** "more" on the home feed opens the chosen category's pictures, 20 a page; a pull up loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void settle() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    /**
     * Linear search by title through the static PictureList, which is read here instead of the
     * adapter's rows.
     */
    private static boolean has(String title) {
        for (ImageFile f : CompetitiveActivity.PictureList) {
            if (title.equals(f.getFileTitle())) return true;
        }
        return false;
    }

    @Test
    public void categoryShowsItsPicturesAndLoadsTheNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout homeTabs = main.findViewById(R.id.homepage_Competitive_tablayout);
        // More than three tabs means the categories have arrived from the backend.
        assertTrue(Backend.await(() -> homeTabs.getTabCount() > 3));
        int creative = 0;
        while (!"创意".contentEquals(homeTabs.getTabAt(creative).getText())) creative++;
        // 21 new pictures in 创意 make sure it has more than one page
        String member = Backend.register(Backend.freshPhone(), "abc123456");
        // The nanoTime stamp makes every title unique, so has() cannot match pictures posted by
        // earlier runs.
        String stamp = "" + System.nanoTime();
        for (int i = 0; i < 21; i++) {
            // Posting 21, one more than the page size of 20, forces a second page: newest first,
            // page one holds 创意20 down to 创意1 and page two holds 创意0.
            Backend.post("doc/savedoc", "memberid.id=" + member + "&filetype=0&filetypeid.id=4&doctitle=创意" + i + "-" + stamp
                    + "&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/c" + i + "_80x60.png&iwidht=80&iheight=60&ispublic=1");
        }
        homeTabs.getTabAt(creative).select();
        main.findViewById(R.id.home_page_right_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(CompetitiveActivity.class.getName(), more.getComponent().getClassName());

        CompetitiveActivity activity = Robolectric.buildActivity(CompetitiveActivity.class, more).setup().get();
        TabLayout tabs = activity.findViewById(R.id.competitive_tablayout);
        RecyclerView list = activity.findViewById(R.id.competitive_recyclerview);
        // Waits for rows on screen and for the newest posted picture, so the first page is the one
        // just posted.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0 && has("创意20-" + stamp)));
        assertEquals("创意", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("创意20-" + stamp, CompetitiveActivity.PictureList.get(0).getFileTitle());
        assertTrue(!has("创意0-" + stamp));

        Screen.scrollToEnd(list);
        // Scrolling to the end first puts the list where a pull up asks for the next page.
        Screen.pull(activity.findViewById(R.id.competivity_refresh), false);
        assertTrue(Backend.await(() -> has("创意0-" + stamp)));
        // The adapter's count tracks the static list as it grows past one page.
        assertEquals(CompetitiveActivity.PictureList.size(), list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemCount() > 20);

        list.scrollToPosition(0);
        // The list is scrolled back to the top so that child 0 is the first picture.
        Backend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.item_discover_review_item_img).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), open.getComponent().getClassName());
    }
}
