/*
 * Runs four comment flows against the backend, each by a newly created member who is signed in:
 * commenting on a picture and deleting it, replying to a picture comment and deleting the reply,
 * commenting twice on an exhibition and deleting both, and replying to a reply. Two of the flows
 * pause one screen, open another screen's comments and resume, and then check that a delete
 * reaches only the resumed screen's item. festivalComments reaches the exhibition comment screen
 * through its show page. layOutUntil runs the main looper one task at a time, laying the list out
 * after each, to watch what the list shows while a refresh arrives.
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
import com.zalneTia.ZalneTia.home.child.CommentsDetailsAcitvity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalCommentsActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Comment on a picture from PictureInformation, then delete one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @Before
    public void startBackend() {
        // Runs before each test so every test starts with the backend up.
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Config.HasLogin is static, so each test's login must not reach the next one.
        Config.HasLogin = false;
    }

    @Test
    public void commentOnAPictureThenDeleteIt() {
        String author = InteractionFixture.newMember()[0];
        String doc = InteractionFixture.newPicture(author, "湖边");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);

        // The controller is kept so this screen can be paused and resumed later.
        ActivityController<PictureInformation> first = InteractionFixture.pictureScreen(doc);
        PictureInformation screen = first.get();
        TextView count = screen.findViewById(R.id.picture_infor_pic_infor_comments_count);
        assertEquals("0", count.getText().toString());

        // Opens the comment input box; it appears asynchronously, hence the wait below.
        screen.findViewById(R.id.picture_infor_single_picture_bottom_comments).performClick();
        View box = screen.findViewById(R.id.picture_infor_comments_layout);
        assertTrue(Backend.await(() -> box.getVisibility() == View.VISIBLE));
        // Sending with the box empty must post nothing and only show a toast.
        screen.findViewById(R.id.picture_infor_dialog_comment_send).performClick();
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.picture_infor_dialog_comment_content)).setText("拍得真好 & 构图=满分");
        screen.findViewById(R.id.picture_infor_dialog_comment_send).performClick();
        RecyclerView list = screen.findViewById(R.id.pic_infor_comments_recycle);
        assertTrue(Backend.await(() -> "1".equals(count.getText().toString())
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // pageSize 1000 fetches every comment on the picture in a single page.
        String held = Backend.post("menberdoccomment/list", "docid.id=" + doc + "&pageSize=1000&startPage=1");
        assertEquals("拍得真好 & 构图=满分", InteractionFixture.field(held, "result", "1", "comments"));
        assertEquals(me[0], InteractionFixture.field(held, "result", "1", "memberid"));

        // an exhibition's comments opened above this picture and left: the delete is this picture's again
        String vip = InteractionFixture.newFestival(author, "河");
        // Seeds one comment on the exhibition so its comment screen has a row to wait for.
        Backend.post("filmfestivalvipcomment/save", "vipid=" + vip + "&comments=%E5%A5%BD&member_id=" + author);
        // Pausing first follows real navigation, where this screen goes to the background before
        // the exhibition's comments open.
        first.pause();
        RecyclerView other = festivalComments(vip).get().findViewById(R.id.festival_comments_recycle);
        assertTrue(Backend.await(() -> other.getAdapter() != null && other.getAdapter().getItemCount() == 1));
        first.resume();

        // Lays the list out by hand so row 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View delete = list.getChildAt(0).findViewById(R.id.item_commentators_delete_tv);
        // The delete button is visible because the signed-in member wrote this comment.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(Backend.await(() -> "0".equals(count.getText().toString())));
        held = Backend.post("menberdoccomment/list", "docid.id=" + doc + "&pageSize=1000&startPage=1");
        // The picture's result is back to the length it had with no comments, while the
        // exhibition's keeps the length it has with its one seeded comment, so the delete reached
        // only the picture.
        assertEquals(1, InteractionFixture.result(held).length());
        assertEquals(2, InteractionFixture.result(Backend.post("filmfestivalvipcomment/list", "vipid.id=" + vip + "&pageSize=10&startPage=1")).length());
    }

    @Test
    public void replyToACommentThenDeleteTheReply() throws Exception {
        String author = InteractionFixture.newMember()[0];
        String doc = InteractionFixture.newPicture(author, "山路");
        // Seeds a top-level comment by the author, percent-encoded as form data, for the new
        // member to reply to.
        Backend.post("menberdoccomment/save", "docid=" + doc + "&comments=%E6%AC%A2%E8%BF%8E&member_id=" + author);
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);

        PictureInformation screen = InteractionFixture.openPicture(doc);
        RecyclerView list = screen.findViewById(R.id.pic_infor_comments_recycle);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the row's comment count starts the comment details screen.
        list.getChildAt(0).findViewById(R.id.item_commentators_comment_count).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();

        CommentsDetailsAcitvity details = Robolectric.buildActivity(CommentsDetailsAcitvity.class, next).setup().get();
        TextView text = details.findViewById(R.id.act_commentators_comment_context_tv);
        assertEquals("欢迎", text.getText().toString());
        details.findViewById(R.id.comments_details_bottom_comments).performClick();
        View box = details.findViewById(R.id.comments_details_comments_layout);
        assertTrue(Backend.await(() -> box.getVisibility() == View.VISIBLE));
        ((EditText) details.findViewById(R.id.comments_details_dialog_comment_content)).setText("谢谢");
        details.findViewById(R.id.comments_details_dialog_comment_send).performClick();
        RecyclerView replies = details.findViewById(R.id.son_comments_recycler);
        // The reply shows in the details screen's own list of replies.
        assertTrue(Backend.await(() -> replies.getAdapter().getItemCount() == 1));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String held = Backend.post("menberdoccomment/list", "docid.id=" + doc + "&pageSize=1000&startPage=1");
        // The reply is stored under the top comment's listdoc, with its text and the replying
        // member.
        assertEquals("谢谢", InteractionFixture.field(held, "result", "1", "listdoc", "0", "fd_comment"));
        assertEquals(me[0], InteractionFixture.field(held, "result", "1", "listdoc", "0", "fid_member_id"));

        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 2000);
        // Deletes the reply, which is the only row in the replies list.
        replies.getChildAt(0).findViewById(R.id.item_all_commentators_delete_tv).performClick();
        assertTrue(Backend.await(() -> replies.getAdapter().getItemCount() == 0));
        // The top comment's text must survive the reply's deletion.
        assertEquals("欢迎", text.getText().toString());
        held = Backend.post("menberdoccomment/list", "docid.id=" + doc + "&pageSize=1000&startPage=1");
        // The top comment's listdoc is empty on the server again.
        assertEquals(0, InteractionFixture.result(held).getJSONObject(1).getJSONArray("listdoc").length());
    }

    @Test
    public void commentOnAFestivalThenDeleteIt() {
        String vip = InteractionFixture.newFestival(InteractionFixture.newMember()[0], "远方");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        ActivityController<FestivalCommentsActivity> comments = festivalComments(vip);
        FestivalCommentsActivity screen = comments.get();
        screen.findViewById(R.id.festival_show_comments_details_bottom_comments).performClick();
        View box = screen.findViewById(R.id.festival_show_comments_details_comments_layout);
        assertTrue(Backend.await(() -> box.getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.festival_show_comments_details_dialog_comment_content)).setText("好展 100%");
        screen.findViewById(R.id.festival_show_comments_details_dialog_comment_send).performClick();
        RecyclerView list = screen.findViewById(R.id.festival_comments_recycle);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        String held = Backend.post("filmfestivalvipcomment/list", "vipid.id=" + vip + "&pageSize=10&startPage=1");
        assertEquals("好展 100%", InteractionFixture.field(held, "result", "1", "comments"));
        assertEquals(me[0], InteractionFixture.field(held, "result", "1", "memberid"));

        // The input box must open again after a send, for the second comment.
        screen.findViewById(R.id.festival_show_comments_details_bottom_comments).performClick();
        assertTrue(Backend.await(() -> box.getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.festival_show_comments_details_dialog_comment_content)).setText("再看一遍");
        screen.findViewById(R.id.festival_show_comments_details_dialog_comment_send).performClick();
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));

        // Deleting one of two: the list is laid out after each main-thread step while the refreshed
        // comments arrive; the list it shows never empties, and then the other comment stays.
        assertTrue(layOutUntil(list, 2));
        String kept = comment(list.getChildAt(1));
        list.getChildAt(0).findViewById(R.id.item_commentators_delete_tv).performClick();
        // The adapter is kept so the check below can see the refresh install a new one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        assertTrue(layOutUntil(list, 1) && list.getAdapter() != before);
        assertEquals(kept, comment(list.getChildAt(0)));
        held = Backend.post("filmfestivalvipcomment/list", "vipid.id=" + vip + "&pageSize=10&startPage=1");
        // The server list keeps the length of two, and the kept comment is at index 1.
        assertEquals(2, InteractionFixture.result(held).length());
        assertEquals(kept, InteractionFixture.field(held, "result", "1", "comments"));

        // a picture's comments opened above this screen and left: the delete is this screen's again
        String doc = InteractionFixture.newPicture(me[0], "桥");
        Backend.post("menberdoccomment/save", "docid=" + doc + "&comments=%E5%A5%BD&member_id=" + me[0]);
        // Pauses this screen before opening a picture's comments, as real navigation would.
        comments.pause();
        RecyclerView pictureComments = InteractionFixture.openPicture(doc).findViewById(R.id.pic_infor_comments_recycle);
        assertTrue(Backend.await(() -> pictureComments.getAdapter() != null && pictureComments.getAdapter().getItemCount() == 1));
        comments.resume();
        // Deletes the one remaining comment from this screen.
        list.getChildAt(0).findViewById(R.id.item_commentators_delete_tv).performClick();
        TextView empty = screen.findViewById(R.id.have_no_message);
        // With no comments left, the list is empty and the empty-state text shows.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE));
        assertEquals("暂时还没有数据哦", empty.getText().toString());
        // The exhibition's list has dropped to one entry, while the picture's list keeps its
        // seeded comment.
        assertEquals(1, InteractionFixture.result(Backend.post("filmfestivalvipcomment/list", "vipid.id=" + vip + "&pageSize=10&startPage=1")).length());
        assertEquals(2, InteractionFixture.result(Backend.post("menberdoccomment/list", "docid.id=" + doc + "&pageSize=1000&startPage=1")).length());
    }

    @Test
    public void aFestivalReplyToAReplyIsAddressedToThatReplysAuthor() {
        String author = InteractionFixture.newMember()[0];
        String vip = InteractionFixture.newFestival(author, "远方");
        String other = InteractionFixture.newMember()[0];
        // Saving returns the new comment's id at result, 0, id; that id is the parent of the reply
        // below.
        String top = InteractionFixture.field(Backend.post("filmfestivalvipcomment/save",
                "vipid=" + vip + "&comments=%E5%A5%BD&member_id=" + author), "result", "0", "id");
        // A reply by the other member to the top comment; its author is who the new reply must be
        // addressed to.
        Backend.post("filmfestivalvipcomment/save", "vipid=" + vip + "&comments=%E5%90%8C%E6%84%8F&member_id=" + other
                + "&fd_doccomment_id=" + top);
        InteractionFixture.logIn(InteractionFixture.newMember()[1]);
        FestivalCommentsActivity screen = festivalComments(vip).get();
        RecyclerView list = screen.findViewById(R.id.festival_comments_recycle);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.item_commentators_comment_count).performClick();

        CommentsDetailsAcitvity details = Robolectric.buildActivity(CommentsDetailsAcitvity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView replies = details.findViewById(R.id.son_comments_recycler);
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 2000);
        // Taps the comment button on the other member's reply row, so the new reply targets that
        // reply.
        replies.getChildAt(0).findViewById(R.id.item_all_commentators_comment_comments).performClick();
        ((EditText) details.findViewById(R.id.comments_details_dialog_comment_content)).setText("谢谢");
        details.findViewById(R.id.comments_details_dialog_comment_send).performClick();
        // Two replies now show: the other member's and the new one.
        assertTrue(Backend.await(() -> replies.getAdapter().getItemCount() == 2));
        String held = Backend.post("filmfestivalvipcomment/list", "vipid.id=" + vip + "&pageSize=10&startPage=1");
        // The new reply, at listdoc index 1, records the other member as its addressee.
        assertEquals(other, InteractionFixture.field(held, "result", "1", "listdoc", "1", "fd_c_member_id"));
    }

    /** The exhibition's comment screen, opened from its show page's comment button. */
    private static ActivityController<FestivalCommentsActivity> festivalComments(String vip) {
        // Builds the exhibition's show page from the fixture's intent.
        FestivalShowActivity show = Robolectric.buildActivity(FestivalShowActivity.class,
                InteractionFixture.festivalIntent(vip)).setup().get();
        // The click listener is waited for because a click before it is set would do nothing.
        assertTrue(Backend.await(() -> show.findViewById(R.id.festival_Commments_ll2).hasOnClickListeners()));
        show.findViewById(R.id.festival_Commments_ll2).performClick();
        // Returns the controller so callers can pause and resume the comment screen.
        return Robolectric.buildActivity(FestivalCommentsActivity.class, shadowOf(show).getNextStartedActivity()).setup();
    }

    /**
     * Runs the main thread one task at a time and lays the list out after each, until it shows the
     * given rows; false once the list it shows is empty.
     */
    private static boolean layOutUntil(RecyclerView list, int rows) {
        // Works on the main looper directly, so the list can be inspected between single tasks.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs at most one queued task per pass, so each intermediate state of the list gets
            // laid out.
            if (!main.isIdle()) {
                main.runOneTask();
            }
            list.requestLayout();
            // Exact 1000 by 2000 specs with requestLayout force a full layout, so the child count
            // reflects the adapter's current rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            if (list.getChildCount() == rows) {
                return true;
            }
            // Spins about 20 ms between passes so background responses can post, and returns false
            // at once if the adapter ever empties.
            for (long now = System.currentTimeMillis(); System.currentTimeMillis() < now + 20; ) {
                if (list.getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
        }
        // Times out without the list showing the wanted number of rows.
        return false;
    }

    /**
     * Reads a comment row's text, to tell the kept comment from the deleted one.
     */
    private static String comment(View row) {
        return ((TextView) row.findViewById(R.id.item_commentators_comment_context_tv)).getText().toString();
    }
}
