/*
 * Checks that praise is stored once per visitor, both for a picture while logged in and for an
 * exhibition while logged out, where a device id from the shadowed TelephonyManager identifies the
 * visitor. It also checks that loading more praisers appends to the first page rather than
 * replacing it. Each test creates its own members, pictures or exhibitions through
 * InteractionFixture, and @After clears the static Config.HasLogin so the next test starts logged
 * out.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Praise a work (logged in) or an exhibition (logged out, by device id), once per visit. */
@RunWith(RobolectricTestRunner.class)
public class PraiseJobTest {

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
    public void praiseAPictureOncePerVisit() {
        // The picture belongs to a separate fresh member, so the praiser is never its author;
        // element 0 of newMember is the member id, and element 1 is what logIn takes.
        String doc = InteractionFixture.newPicture(InteractionFixture.newMember()[0], "晚霞");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        PictureInformation screen = InteractionFixture.openPicture(doc);
        TextView count = screen.findViewById(R.id.picture_infor_single_picture_bottom_like_count);
        assertEquals("0", count.getText().toString());

        screen.findViewById(R.id.picture_infor_Prise_ll).performClick();
        // Both the shown count and the backend row for this member must appear, so a count that
        // was only bumped locally would not pass.
        assertTrue(Backend.await(() -> "1".equals(count.getText().toString())
                && Backend.post("docgood/list", "docid.id=" + doc).contains("\"memberid\":\"" + me[0] + "\"")));
        // A second tap on the same screen is refused with a toast, and the count stays at 1.
        screen.findViewById(R.id.picture_infor_Prise_ll).performClick();
        assertTrue(Backend.await(() -> "你已经点过赞了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", count.getText().toString());
        // One stored praise gives a result array of length 2, because rows start at index 1 (field
        // reads them as "1").
        assertEquals(2, InteractionFixture.result(Backend.post("docgood/list", "docid.id=" + doc)).length());
    }

    @Test
    public void praiseAnExhibitionLoggedOutByDeviceId() {
        String vip = InteractionFixture.newFestival(InteractionFixture.newMember()[0], "旅途");
        Config.HasLogin = false;
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id joins a fixed prefix to the exhibition id, so each run praises with an id
        // tied to its own new exhibition.
        shadowOf(tm).setDeviceId("86000000" + vip);
        FestivalShowActivity show = Robolectric.buildActivity(FestivalShowActivity.class,
                InteractionFixture.festivalIntent(vip)).setup().get();
        // The praise button gets its listener only once the exhibition has loaded, so tapping
        // before then would do nothing.
        assertTrue(Backend.await(() -> show.findViewById(R.id.festival_Prise_ll2).hasOnClickListeners()));
        TextView count = show.findViewById(R.id.festival_bottom_prise_count);
        assertEquals("0", count.getText().toString());

        show.findViewById(R.id.festival_Prise_ll2).performClick();
        assertTrue(Backend.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", count.getText().toString());
        show.findViewById(R.id.festival_Prise_ll2).performClick();
        assertTrue(Backend.await(() -> "你已经点过赞了".equals(ShadowToast.getTextOfLatestToast())));
        // Two elements means one stored praise; the row at index 1 carries the name "游客", which
        // this backend gives a logged-out praiser.
        String held = Backend.post("filmfestivalvipgood/list", "vipid=" + vip + "&pageSize=10&startPage=1");
        assertEquals(2, InteractionFixture.result(held).length());
        assertEquals("游客", InteractionFixture.field(held, "result", "1", "usersname"));
    }

    @Test
    public void exhibitionPraiseListKeepsItsFirstPageOnLoadMore() throws Exception {
        String vip = InteractionFixture.newFestival(InteractionFixture.newMember()[0], "长");
        // 25 praises from distinct ids dev0 to dev24 go straight to the backend, which is more
        // than one page of 20.
        for (int i = 0; i < 25; i++) {
            Backend.post("filmfestivalvipgood/save", "vipid=" + vip + "&memberid.id=dev" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFilePriseRewardList.class)
                .putExtra("Title", "点赞的人").putExtra("ImageFileID", vip).putExtra("Type", "2");
        ImageFilePriseRewardList screen = Robolectric.buildActivity(ImageFilePriseRewardList.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.prise_reward_list_recycler);
        // The first page shows 20 of the 25.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        // Calling the tab layout's refresh listener with false asks for the next page;
        // Config.IsRefresh stays true until that page has been handled.
        Screen.refreshListener(screen.findViewById(R.id.prise_reward_list_tablayout), false);
        assertTrue(Backend.await(() -> !Config.IsRefresh));
        // 25 is the first 20 plus the remaining 5; a reload that replaced the list would leave
        // only 5.
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
