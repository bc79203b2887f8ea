/*
 * A new member posts a picture titled "海岸", then a second new member signs in and opens it.
 * Tapping collect shows a success toast and raises the count from 0 to 1, and the server's
 * dockeep/list for that member holds the picture. ActivityMyCollection must then list exactly that
 * picture, and tapping it starts the picture screen for the same id. Tapping collect again on the
 * first screen brings the count back to 0 and empties the server's list.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.my_collection.ActivityMyCollection;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Collect a picture, find it in 我的收藏, then un-collect it. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    @Before
    public void startBackend() {
        // Runs before each test so every test starts with the backend up.
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Config.HasLogin is static, so this test's login must not reach the next test.
        Config.HasLogin = false;
    }

    @Test
    public void collectShowsInMyCollectionThenUncollect() {
        // Index 0 of newMember() serves as a member id here and below, and index 1 is what logIn
        // takes.
        String doc = InteractionFixture.newPicture(InteractionFixture.newMember()[0], "海岸");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        // The same query is used for both server-side checks of this member's collection.
        String mine = "memberid.id=" + me[0] + "&pageSize=10&currentPage=1&memid=" + me[0];
        PictureInformation screen = InteractionFixture.openPicture(doc);
        TextView count = screen.findViewById(R.id.picture_infor_single_picture_bottom_collection_count);
        assertEquals("0", count.getText().toString());

        screen.findViewById(R.id.picture_infor_Connection_ll).performClick();
        assertTrue(Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", count.getText().toString());
        // Reads docid from the first entry of the result's resultList.
        assertEquals(doc, InteractionFixture.field(Backend.post("dockeep/list", mine), "result", "resultList", "0", "docid"));

        ActivityMyCollection collection = Robolectric.buildActivity(ActivityMyCollection.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.my_recycler_collection);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // Lays the list out by hand so the RecyclerView creates child views; without this
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("海岸", ((TextView) list.getChildAt(0).findViewById(R.id.item_album_review_item_img_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item_album_review_item_img).performClick();
        Intent next = shadowOf(collection).getNextStartedActivity();
        assertEquals(doc, ((ImageFile) next.getSerializableExtra("image")).getId());

        // The collect button on the first screen, which is still in memory, now acts as
        // un-collect.
        screen.findViewById(R.id.picture_infor_Connection_ll).performClick();
        assertTrue(Backend.await(() -> "0".equals(count.getText().toString())));
        // An empty resultList shows the server dropped the collection.
        assertEquals("[]", InteractionFixture.field(Backend.post("dockeep/list", mine), "result", "resultList"));
    }
}
