/*
 * Pages through public videos, plays one, and opens a video from its uploader's cloud album,
 * checking what each screen shows against the backend. The test registers a member, uploads 11
 * videos with a unique stamp in each title, and reads VideoListActivity's static VideoList to see
 * when the second page has arrived. count() reads a single counter of a document from the backend,
 * so views and likes can be compared before and after. Config.IsRefresh is cleared before each
 * test and Config.HasLogin after it.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.VideoListActivity;
import com.zalneTia.ZalneTia.home.child.VideoPlayer;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** The video list pages through public videos; a video's page plays it; an album video opens in VideoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    /**
     * Scans the static VideoList for a title; while the list is being filled elsewhere the scan
     * may hit a ConcurrentModificationException, which counts as not yet listed so the caller's
     * wait keeps polling.
     */
    private static boolean listed(String title) {
        try {
            for (VideoBean v : VideoListActivity.VideoList) {
                if (title.equals(v.getDocTitle())) return true;
            }
        } catch (ConcurrentModificationException e) {
            // the parser is still filling the list on its request thread
        }
        return false;
    }

    /**
     * Posts doc/list for one id and reads an integer field from element 1 of the result array;
     * JSONException reaches the caller.
     */
    private static int count(String id, String field) throws JSONException {
        return new JSONObject(Backend.post("doc/list", "docid=" + id + "&pageSize=10&startPage=1")).getJSONArray("result")
                .getJSONObject(1).getInt(field);
    }

    @Test
    public void videosPageThroughPlayAndOpenFromTheAlbum() throws JSONException {
        // a member uploads 11 videos, so the list has more than one page of 10
        String phone = Backend.freshPhone();
        String member = Backend.register(phone, "abc123456");
        // The nano-time stamp makes the titles unique to this run, so videos from earlier runs
        // cannot satisfy the checks.
        String stamp = "" + System.nanoTime();
        for (int i = 0; i < 11; i++) {
            // Each upload has type 1, is public, measures 320x240 and is 20480 bytes long; the
            // index i appears in the title, the description and both file names.
            Backend.post("doc/savedoc", "memberid.id=" + member + "&filetype=1&filetypeid.id=5&doctitle=视频" + i + "-" + stamp
                    + "&filedescribe=第" + i + "段&name=海边&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/v" + i + "_320x240.mp4"
                    + "&phonethumbnailpathimg=http://127.0.0.1:8080/sunnet_flb/upload/seed/v" + i + "_thumb_320x240.png"
                    + "&iwidht=320&iheight=240&filelength=20480&ispublic=1");
        }

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.video_list_recy);
        assertTrue(Backend.await(() -> rows.getAdapter() != null && rows.getChildCount() > 0));
        // With 11 videos, the first page holds exactly 10.
        assertEquals(10, rows.getAdapter().getItemCount());
        // each video holds its own tag, not the tags of the whole list
        assertEquals(1, VideoListActivity.VideoList.get(0).getTags().size());
        // The newest upload, number 10, is the first row.
        assertTrue(Screen.texts(rows.getChildAt(0)).contains("视频10-" + stamp + "|"));
        // Scrolls to the last row, then pulls with false, which asks for the next page; the oldest
        // upload, number 0, arrives on that page.
        Screen.scrollToEnd(rows);
        Screen.pull(list.findViewById(R.id.video_list_refresh), false);
        assertTrue(Backend.await(() -> listed("视频0-" + stamp)));
        // The adapter shows every entry of VideoList, so the second page was added rather than
        // replacing the first.
        assertEquals(VideoListActivity.VideoList.size(), rows.getAdapter().getItemCount());

        // a video's page shows it and plays its file with the platform player; its view count goes up
        rows.scrollToPosition(0);
        // This wait's result is not asserted; the tap that follows needs a child to exist.
        Backend.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.video_list_grade_item_net_img1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The recorded intent carries the chosen video as a serialized VideoBean under "video".
        VideoBean video = (VideoBean) open.getSerializableExtra("video");
        assertEquals("视频10-" + stamp, video.getDocTitle());
        int viewsBefore = count(video.getID(), "fileviewcount");
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup().get();
        assertTrue(Backend.await(() -> "海边".contentEquals(((TextView) details.findViewById(R.id.video_details_text_tag_text)).getText())));
        String shown = Screen.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("视频10-" + stamp + "|") && shown.contains("|第10段|") && shown.contains("|玩视频|")
                && shown.contains("尺寸：320*240    大小：20Kb|"));
        JCVideoPlayerStandard player = details.findViewById(R.id.video_details_controller1);
        // The platform VideoView is found among the player's direct children; if there were
        // several, the last one found would be used.
        VideoView platform = null;
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoView) platform = (VideoView) player.getChildAt(i);
        }
        ShadowVideoView playing = shadowOf(platform);
        assertEquals("http://127.0.0.1:8080/sunnet_flb/upload/seed/v10_320x240.mp4", playing.getVideoURIString());
        // Calling the recorded prepared listener stands in for the file finishing loading, after
        // which the player must have started.
        playing.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        assertTrue(Backend.await(() -> {
            try {
                return count(video.getID(), "fileviewcount") == viewsBefore + 1;
            } catch (JSONException e) {
                return false;
            }
        }));

        // the uploader's cloud video album opens the video in VideoPlayer, whose page opens its details
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in as the uploader through LoginActivity, so the cloud album lists this member's
        // videos.
        new LoginUtile(login, login).LoginAccount(phone, "abc123456");
        assertTrue(Backend.await(() -> Config.HasLogin && member.equals(Config.userInfor.getUserTokenID())));
        // The album screen takes the count "11", the title and the album id "D".
        Intent album = new Intent(RuntimeEnvironment.getApplication(), AlbumViewAcitvity.class)
                .putExtra("AlbumPicCount", "11").putExtra("title", "视频").putExtra("id", "D");
        AlbumViewAcitvity cloud = Robolectric.buildActivity(AlbumViewAcitvity.class, album).setup().get();
        RecyclerView videos = cloud.findViewById(R.id.album_view_recycler);
        assertTrue(Backend.await(() -> videos != null && videos.getChildCount() > 0));
        videos.getChildAt(0).findViewById(R.id.item_album_review_item_img).performClick();
        Intent play = shadowOf(cloud).getNextStartedActivity();
        // A video in the album opens VideoPlayer, not the details screen.
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        VideoPlayer player2 = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        assertEquals("视频10-" + stamp, ((CurToolBar) player2.findViewById(R.id.video_player_my_toolbar)).getTextViewTitle().getText().toString());
        ViewPager pages = player2.findViewById(R.id.video_view_pager);
        // Tapping the first page opens the details screen for that same video.
        Screen.tap(((ViewGroup) pages).getChildAt(0));
        Intent again = shadowOf(player2).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("视频10-" + stamp, ((VideoBean) again.getSerializableExtra("video")).getDocTitle());

        // a blank comment is refused by the server, and the sending dialog closes
        player2.findViewById(R.id.video_player_Commments_ll).performClick();
        ((EditText) player2.findViewById(R.id.video_player_dialog_comment_content)).setText(" ");
        // A comment of one space is still sent; the backend refuses it with a toast.
        player2.findViewById(R.id.video_player_dialog_comment_send).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(Backend.await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
        // The sending dialog is captured before the reply arrives and must be closed once the
        // refusal has come back.
        assertFalse(sending.isShowing());

        // a like on one video leaves the next page's video free to like
        player2.findViewById(R.id.video_player_Prise_ll).performClick();
        // Waits for the first like to finish, so its reply cannot be taken for the second one.
        Backend.settle();
        // Moves to page 1 without animation, so the like button now acts on the second video.
        pages.setCurrentItem(1, false);
        player2.findViewById(R.id.video_player_Prise_ll).performClick();
        // Runs the pending main-looper work, so the second like's toast has been shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Page 1 shows entry 1 of the PictureList extra, so that entry's backend like count must
        // become 1.
        String next = ((ArrayList<VideoBean>) play.getSerializableExtra("PictureList")).get(1).getID();
        assertTrue(Backend.await(() -> {
            try {
                return count(next, "filegoodcount") == 1;
            } catch (JSONException e) {
                return false;
            }
        }));
    }
}
