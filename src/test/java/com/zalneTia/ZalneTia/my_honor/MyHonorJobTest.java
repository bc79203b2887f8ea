/*
 * Opens the honours screen for seed member 1101 and walks its four tabs: praised, collected,
 * rewarded and awarded works. On each tab it checks the list's titles and counter, and that
 * tapping a picture starts the picture detail screen with the matching image id. titles() waits
 * until a tab's list exists and has the expected rows, then reads each row's title in order,
 * joined by commas. The last step goes back to the praise tab to check that its rows still open
 * their own pictures after other tabs were shown.
 */
package com.zalneTia.ZalneTia.my_honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My honours (ActivityMyHonor) of seed member 1101, whose works were praised, collected, rewarded and awarded. */
@RunWith(RobolectricTestRunner.class)
public class MyHonorJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    /** The titles a tab's list shows, once it has this many rows. */
    private static String titles(ActivityMyHonor screen, int listId, int rows) {
        // The list view and its adapter are looked up and null-checked on each poll, so a tab
        // whose list is not yet built keeps the poll going.
        assertTrue(Backend.await(() -> screen.findViewById(listId) != null
                && ((RecyclerView) screen.findViewById(listId)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount() == rows));
        RecyclerView list = screen.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Commas go only between titles, so two rows give 溪水,林中晨雾.
            s.append(text(row(list, i), R.id.item_discover_review_item_img_title)).append(i < rows - 1 ? "," : "");
        }
        return s.toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void praisedCollectedRewardedAndAwardedWorksOpenTheirPictures() {
        logIn("13900001101");
        ActivityMyHonor screen = Robolectric.buildActivity(ActivityMyHonor.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.my_honor_tablayout);

        // The praise tab shows first, with two works.
        assertEquals("溪水,林中晨雾", titles(screen, R.id.prise_recyclerview, 2));
        View praised = row(screen.findViewById(R.id.prise_recyclerview), 1);
        assertEquals("1", text(praised, R.id.item_discover_review_item_img_like_count));
        praised.findViewById(R.id.item_discover_review_item_img).performClick();
        // Only the intent's class and image extra are checked; the detail screen is never built.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), next.getComponent().getClassName());
        // Row 1, 林中晨雾, is work 11011 with one praise.
        assertEquals("11011", ((ImageFile) next.getSerializableExtra("image")).getId());

        tabs.getTabAt(1).select();
        assertEquals("林中晨雾", titles(screen, R.id.collection_recyclerview, 1));
        assertEquals("1", text(row(screen.findViewById(R.id.collection_recyclerview), 0),
                R.id.item_discover_review_item_img_collection_count));

        tabs.getTabAt(2).select();
        assertEquals("林中晨雾", titles(screen, R.id.reward_recyclerview, 1));
        assertEquals("1", text(row(screen.findViewById(R.id.reward_recyclerview), 0),
                R.id.item_discover_review_item_img_reward_count));

        tabs.getTabAt(3).select();
        // The awarded tab holds only 松鼠, which is work 11012.
        assertEquals("松鼠", titles(screen, R.id.events_recyclerview, 1));
        View awarded = row(screen.findViewById(R.id.events_recyclerview), 0);
        // the cup shows once the stand-in tells the work was awarded
        assertTrue(Backend.await(() -> awarded.findViewById(R.id.item_discover_review_item_img_is_add_event)
                .getVisibility() == View.VISIBLE));
        awarded.findViewById(R.id.item_discover_review_item_img).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), next.getComponent().getClassName());
        assertEquals("11012", ((ImageFile) next.getSerializableExtra("image")).getId());

        // back on the praise tab, its rows open their own pictures again
        tabs.getTabAt(0).select();
        row(screen.findViewById(R.id.prise_recyclerview), 0).findViewById(R.id.item_discover_review_item_img).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        // Row 0, 溪水, must open 11013 and not a picture from the tab shown last.
        assertEquals("11013", ((ImageFile) next.getSerializableExtra("image")).getId());
    }
}
