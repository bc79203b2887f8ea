/*
 * Registers a new member, makes it follow member 1101 through the backend, signs in and drives
 * ActivityFriendMoment from start to finish. The first tab's moments list must hold three works,
 * and tapping the video row or the picture row must start the matching detail screen with the
 * right serialized object. Selecting the second tab loads the friend list, whose single row shows
 * her name, the follow label and three stars, and opens her home page. Tapping the follow label
 * unfollows her, which empties the list on screen and on the server. The setup and teardown reset
 * the static Config flags that tests share.
 */
package com.zalneTia.ZalneTia.friend_moment;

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
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friends' moments and the friend list (ActivityFriendMoment) of a new member who follows seed member 1101. */
@RunWith(RobolectricTestRunner.class)
public class FriendMomentJobTest {

    @Before
    public void startBackend() {
        // Runs before each test so every test starts with the backend up.
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Config.HasLogin is static, so a login in this test would otherwise carry into the next
        // one.
        Config.HasLogin = false;
    }

    /**
     * Scrolling to the row and then idling the main looper lets the RecyclerView bind and lay it
     * out; findViewHolderForAdapterPosition only finds rows that are laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts how many of the five star views are visible, so the result runs from 0 to 5; a member
     * at level 3 shows three stars and gives 3.
     */
    private static int stars(View row) {
        int n = 0;
        for (int id : new int[]{R.id.my_friends_yellow_star1, R.id.my_friends_yellow_star2, R.id.my_friends_yellow_star3,
                R.id.my_friends_yellow_star4, R.id.my_friends_yellow_star5}) {
            n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void momentsOpenTheWorksOfWhomIFollowAndTheFriendListUnfollows() {
        String phone = Backend.freshPhone();
        String me = Backend.register(phone, "abc123456");
        Backend.post("friendscircle/save", "memberid.id=" + me + "&circlememberid.id=1101");
        logIn(phone);
        ActivityFriendMoment screen = Robolectric.buildActivity(ActivityFriendMoment.class).setup().get();

        RecyclerView moments = screen.findViewById(R.id.my_friends_moments_recycler);
        // The list is filled asynchronously, so this waits until an adapter is set and it holds
        // exactly the three moments.
        assertTrue(Backend.await(() -> moments.getAdapter() != null && moments.getAdapter().getItemCount() == 3));
        View video = row(moments, 0);
        assertEquals("溪水", text(video, R.id.item_discover_review_item_img_title));
        assertEquals("林间小鹿", text(video, R.id.item_discover_review_item_img_auther));
        // The play icon is what marks this row as a video rather than a picture.
        assertEquals(View.VISIBLE, video.findViewById(R.id.item_discover_review_item_img_play).getVisibility());
        video.findViewById(R.id.item_discover_review_item_img).performClick();
        // getNextStartedActivity removes the recorded intent, so each later call sees only the
        // screens started after it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11013", ((VideoBean) next.getSerializableExtra("video")).getID());
        View picture = row(moments, 1);
        assertEquals("林中晨雾", text(picture, R.id.item_discover_review_item_img_title));
        picture.findViewById(R.id.item_discover_review_item_img).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), next.getComponent().getClassName());
        assertEquals("11011", ((ImageFile) next.getSerializableExtra("image")).getId());

        ((TabLayout) screen.findViewById(R.id.friend_moment_tablayout)).getTabAt(1).select();
        RecyclerView friends = screen.findViewById(R.id.my_friends_friend_recycler);
        assertTrue(Backend.await(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1));
        View friend = row(friends, 0);
        assertEquals("林间小鹿", text(friend, R.id.my_friends_nick_name));
        assertEquals("已关注", text(friend, R.id.cancle_attention));
        assertEquals(3, stars(friend)); // her level, 3
        friend.findViewById(R.id.my_friends_relative_item).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberHomePage.class.getName(), next.getComponent().getClassName());
        assertEquals("1101", next.getStringExtra("UserID"));

        // The same button that shows the follow label also unfollows.
        friend.findViewById(R.id.cancle_attention).performClick();
        assertTrue(Backend.await(() -> friends.getAdapter().getItemCount() == 0));
        // Checks the unfollow on the server too: the member's friend list now reports zero
        // records.
        assertTrue(Backend.post("friendscircle/list", "memberid.id=" + me + "&pageSize=10&startPage=1")
                .contains("\"totalRecord\":\"0\""));
    }
}
