/*
 * Opens a fresh member's video from VideoListActivity and, as a second member, comments on it,
 * praises it, collects it and follows its author. It then checks both the counts shown on screen
 * and the counts the backend holds. A second VideoDetailsActivity built from the same recorded
 * intent checks that a second like does not change the count shown. @After waits out requests in
 * flight and clears Config.HasLogin.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.VideoListActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Under a video: VideoListActivity -> VideoDetailsActivity, comment, praise, collect, follow. */
@RunWith(RobolectricTestRunner.class)
public class VideoInteractionJobTest {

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
    public void commentPraiseCollectAndFollowUnderAVideo() {
        String[] author = InteractionFixture.newMember();
        String video = InteractionFixture.newVideo(author[0], "浪花");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.video_list_recy);
        assertTrue(Backend.await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0));
        // Robolectric does not lay out views by itself, so the list is measured and given an
        // explicit size; only then are its rows created, which lets getChildAt(0) return one.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 4000);
        // The video created just before is the first row in the list.
        assertEquals("浪花", ((TextView) videos.getChildAt(0).findViewById(R.id.video_list_grade_item_net_img_mame1)).getText().toString());
        videos.getChildAt(0).findViewById(R.id.video_list_grade_item_net_img1).performClick();
        // The intent is kept so a second details screen can be built from it later.
        Intent open = shadowOf(list).getNextStartedActivity();
        VideoDetailsActivity screen = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup().get();

        screen.findViewById(R.id.video_details_Commments_ll).performClick();
        View box = screen.findViewById(R.id.video_details_comments_layout);
        // The comment box opens after the tap is handled, so the test waits for it to become
        // visible.
        assertTrue(Backend.await(() -> box.getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.video_details_dialog_comment_content)).setText("好听");
        screen.findViewById(R.id.video_details_dialog_comment_send).performClick();
        TextView comments = screen.findViewById(R.id.video_details_comments_count);
        assertTrue(Backend.await(() -> "1".equals(comments.getText().toString())));
        // the bar's own count follows, and its 说点什么... stays
        assertEquals("1", ((TextView) screen.findViewById(R.id.video_details_bottom_comments_count)).getText().toString());
        assertEquals("说点什么...", ((TextView) screen.findViewById(R.id.video_details_bottom_comments)).getText().toString());

        screen.findViewById(R.id.video_details_Prise_ll).performClick();
        TextView praises = screen.findViewById(R.id.video_details_bottom_like_count);
        assertTrue(Backend.await(() -> "1".equals(praises.getText().toString())));
        // on a second visit the stand-in refuses a second like, and the count shown stays
        VideoDetailsActivity again = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup().get();
        TextView shown = again.findViewById(R.id.video_details_bottom_like_count);
        String before = shown.getText().toString();
        again.findViewById(R.id.video_details_Prise_ll).performClick();
        // Matches the backend's log entry for a like save on this video; the trailing & keeps one
        // id from matching a longer id.
        String like = "docgood/save [docid.id=" + video + "&";
        // Splitting with limit -1 keeps trailing empty pieces, so n matches give n+1 pieces; 3
        // pieces means two saves, one from each screen.
        assertTrue(Backend.await(() -> InteractionFixture.backendLog().split(java.util.regex.Pattern.quote(like), -1).length == 3));
        // Runs the posted response handlers on the main looper, so a count change caused by the
        // refused like would show before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shown.getText().toString());

        screen.findViewById(R.id.video_details_Connection_ll).performClick();
        assertTrue(Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Collecting raises the collection count in the bottom bar to 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.video_details_bottom_collection_count)).getText().toString());

        TextView follow = screen.findViewById(R.id.video_details_attention_text);
        assertEquals("关注", follow.getText().toString());
        screen.findViewById(R.id.video_details_attention).performClick();
        assertTrue(Backend.await(() -> "已关注".equals(follow.getText().toString())));

        // Element 1 of doc/list holds the video; each count is 1, so the second like added
        // nothing.
        String held = Backend.post("doc/list", "docid=" + video + "&pageSize=10&startPage=1");
        assertEquals("1", InteractionFixture.field(held, "result", "1", "filecommentscount"));
        assertEquals("1", InteractionFixture.field(held, "result", "1", "filegoodcount"));
        assertEquals("1", InteractionFixture.field(held, "result", "1", "filekeepcount"));
        // A follow row exists for author and follower: length 2 means one row after element 0.
        assertEquals(2, InteractionFixture.result(Backend.post("friendscircle/list",
                "circlememberid.id=" + author[0] + "&memberid.id=" + me[0])).length());
    }
}
