/*
 * Drives the follow button on a picture's screen end to end against the backend that Backend
 * starts. One member posts a picture and a second member logs in and follows the author. The
 * second member then reopens the screen to see the followed label again and unfollows. After each
 * click it polls both the label and the backend's friendscircle/list answer for the pair. Last,
 * the author logs in and finds the button hidden on their own picture.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow a picture's author from PictureInformation, see the state on the next visit, unfollow; not oneself. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Back to guest so the next test starts logged out, as logIn also clears the flag before
        // logging in.
        Config.HasLogin = false;
    }

    @Test
    public void followThenUnfollowAnAuthor() {
        String[] author = InteractionFixture.newMember();
        String doc = InteractionFixture.newPicture(author[0], "渔港");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        // Names the author as the followed circle member and this viewer as the follower; first
        // page of ten.
        String state = "circlememberid.id=" + author[0] + "&memberid.id=" + me[0] + "&startPage=1&pageSize=10";

        PictureInformation screen = InteractionFixture.openPicture(doc);
        TextView text = screen.findViewById(R.id.attention_text);
        assertEquals("关注", text.getText().toString());
        screen.findViewById(R.id.pic_infor_attention).performClick();
        // Entry 0 of a list result is page info, so a length of 2 means exactly one follow row for
        // this pair, and 1 means none.
        assertTrue(Backend.await(() -> "已关注".equals(text.getText().toString())
                && InteractionFixture.result(Backend.post("friendscircle/list", state)).length() == 2));

        // A fresh screen must read the follow state back from the backend rather than keep the
        // first screen's label.
        PictureInformation again = InteractionFixture.openPicture(doc);
        TextView text2 = again.findViewById(R.id.attention_text);
        assertTrue(Backend.await(() -> "已关注".equals(text2.getText().toString())));
        again.findViewById(R.id.pic_infor_attention).performClick();
        assertTrue(Backend.await(() -> "关注".equals(text2.getText().toString())
                && InteractionFixture.result(Backend.post("friendscircle/list", state)).length() == 1));

        // As the author, the screen shows no follow button on the picture.
        InteractionFixture.logIn(author[1]);
        assertEquals(View.GONE, InteractionFixture.openPicture(doc).findViewById(R.id.pic_infor_attention).getVisibility());
    }
}
