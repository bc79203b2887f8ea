/*
 * Walks seed member 1203's cloud library through four steps: one picture is moved to the recycle
 * bin, one is restored, one is deleted for good, and the bin is emptied. Each step taps a cell of
 * the system album grid with its expected picture count, switches that album to manage mode, acts,
 * and waits for the album screen to finish. After each step the album counts are read straight
 * from the backend. Setup starts the backend; teardown lets pending requests settle and clears the
 * login flag.
 */
package com.zalneTia.ZalneTia.mine;

import static com.zalneTia.ZalneTia.mine.CloudScreens.latestPopup;
import static com.zalneTia.ZalneTia.mine.CloudScreens.manage;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openCloud;
import static com.zalneTia.ZalneTia.mine.CloudScreens.tapPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cloud library pictures into the recycle bin and back, deleted for good, the bin emptied; seed member 1203. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecycleBinJobTest {

    /**
     * The system albums grid, whose cells in order read 全部, 参赛, 人像, 视频, 公开, 回收站, so position 0 is
     * all pictures and position 5 is the recycle bin.
     */
    private static final int SYSTEM = R.id.my_cloud_album_public_gridview;

    @Before
    public void startBackend() {
        Backend.start();
        // Cleared so that no list starts as if it were already loading a further page.
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    /** Confirms the delete dialog the recycle bin shows and returns its message. */
    private static String confirm() {
        // Reads whichever dialog Robolectric recorded last, so call this right after the tap that
        // shows the delete dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static String counts() {
        // Asks the backend directly for the member's album counts, so the checks do not depend on
        // the screen refreshing.
        return Backend.post("photoalbum/list", "menberId=1203");
    }

    @Test
    public void picturesGoToTheBinComeBackAndAreDeletedForGood() {
        MyCloudBase cloud = openCloud("13900001203");
        // Seeded start: one picture in all and in public, and three in the bin.
        assertEquals("全部(|1|)|参赛(|0|)|人像(|0|)|视频(|0|)|公开(|1|)|回收站(|3|)|", Screen.texts(cloud.findViewById(SYSTEM)));

        // 全部: the one picture to the recycle bin
        AlbumViewAcitvity all = openAlbum(cloud, SYSTEM, 0, 1);
        manage(all, R.id.album_view_my_toolbar).performClick();
        tapPicture(all, 0);
        all.findViewById(R.id.normall_more_ll).performClick();
        latestPopup().getContentView().findViewById(R.id.item_reale6).performClick();
        // The album screen finishes once the move is done, so waiting on that tells the test the
        // request has returned.
        assertTrue(Backend.await(all::isFinishing));
        assertTrue(counts().contains("\"allCount\":\"0\""));

        // the bin (newest first: 废片三, 废片二, 废片一, 留下的): 留下的 restored
        AlbumViewAcitvity bin = openAlbum(cloud, SYSTEM, 5, 4);
        manage(bin, R.id.album_view_my_toolbar).performClick();
        tapPicture(bin, 3);
        bin.findViewById(R.id.restore_ll).performClick();
        assertTrue(Backend.await(bin::isFinishing));
        assertTrue(counts().contains("\"allCount\":\"1\""));

        // 废片三 deleted for good
        bin = openAlbum(cloud, SYSTEM, 5, 3);
        manage(bin, R.id.album_view_my_toolbar).performClick();
        tapPicture(bin, 0);
        bin.findViewById(R.id.completely_remove_ll).performClick();
        assertEquals("你选择了1张照片，是否确认删除？", confirm());
        assertTrue(Backend.await(bin::isFinishing));
        // The deleted picture's document 12034 no longer lists for the member.
        assertTrue(Backend.post("doc/listpublicno", "docid=12034&memid=1203").contains("\"totalRecord\":\"0\""));

        // the bin emptied
        bin = openAlbum(cloud, SYSTEM, 5, 2);
        manage(bin, R.id.album_view_my_toolbar).performClick();
        // Clearing needs no selection; the dialog counts both remaining pictures.
        bin.findViewById(R.id.clear_all_ll).performClick();
        assertEquals("你选择了2张照片，是否确认删除？", confirm());
        assertTrue(Backend.await(bin::isFinishing));
        String counts = counts();
        // Passing counts as the message shows the whole reply if the check fails; afterwards one
        // picture remains, with no contest pictures and an empty bin.
        assertTrue(counts, counts.contains("\"allCount\":\"1\",\"macthCount\":\"0\"") && counts.contains("\"deletCount\":\"0\""));
    }
}
