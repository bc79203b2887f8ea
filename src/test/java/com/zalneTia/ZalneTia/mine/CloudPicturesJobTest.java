/*
 * Runs the multi-picture operations of the album screen for seed member 1202: the contest and
 * video views from the system grid, then an own album. manage switches a view into selection mode,
 * tapPicture toggles a picture's selection, and the bottom bar or the more popup acts on what is
 * selected. started reports the activity an item started or, if none started, the latest toast.
 * Making pictures private and moving 路口 both close the album screen, so it is reopened from the
 * cloud screen between those steps.
 */
package com.zalneTia.ZalneTia.mine;

import static com.zalneTia.ZalneTia.mine.CloudScreens.chooseAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.latestPopup;
import static com.zalneTia.ZalneTia.mine.CloudScreens.manage;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openCloud;
import static com.zalneTia.ZalneTia.mine.CloudScreens.tapPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumTemplateActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.AlbumToEvents;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Picture operations inside the cloud library's albums (AlbumViewAcitvity); seed member 1202. */
@RunWith(RobolectricTestRunner.class)
public class CloudPicturesJobTest {

    /**
     * In the system grid, index 1 opens the contest view and index 3 the video view, as the steps
     * below use them.
     */
    private static final int SYSTEM = R.id.my_cloud_album_public_gridview;
    private static final int OWN = R.id.my_cloud_album_person_gridview;

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    /**
     * Clicks a popup item and returns the started activity's class name, or the latest toast when
     * nothing was started, so one equality covers both outcomes.
     */
    private static String started(AlbumViewAcitvity album, View more, int item) {
        more.findViewById(item).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
    }

    @Test
    public void contestVideoAndAlbumPicturesAreHandledAsTheirKindAllows() {
        MyCloudBase cloud = openCloud("13900001202");

        // the contest view: share needs exactly one picture
        AlbumViewAcitvity contest = openAlbum(cloud, SYSTEM, 1, 1);
        manage(contest, R.id.album_view_my_toolbar).performClick();
        // Share with nothing chosen is refused; once one picture is chosen it opens the share
        // popup.
        contest.findViewById(R.id.events_share_ll).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        tapPicture(contest, 0);
        contest.findViewById(R.id.events_share_ll).performClick();
        assertNotNull(latestPopup().getContentView().findViewById(R.id.share_wechat));

        // the video view: no move, no handing over
        AlbumViewAcitvity videos = openAlbum(cloud, SYSTEM, 3, 1);
        manage(videos, R.id.album_view_my_toolbar).performClick();
        tapPicture(videos, 0);
        videos.findViewById(R.id.normall_move_ll).performClick();
        assertEquals("视频文件不允许该操作", ShadowToast.getTextOfLatestToast());
        videos.findViewById(R.id.normall_more_ll).performClick();
        // Handing a video over through item_reale is refused with a toast worded differently from
        // the move refusal.
        assertEquals("视频文件不允许此操作", started(videos, latestPopup().getContentView(), R.id.item_reale));

        // an own album (newest first: 小巷, 参赛街景, 路口): all selected, the contest picture refuses
        AlbumViewAcitvity album = openAlbum(cloud, OWN, 0, 3);
        // The title carries the picture count, 3 for 街拍.
        assertEquals("街拍(3)", titleOf(album));
        manage(album, R.id.album_view_my_toolbar).performClick();
        album.findViewById(R.id.normall_select_all_ll).performClick();
        // With all three selected, private is refused naming the contest picture 参赛街景; tapping
        // index 1 then deselects it, leaving 小巷 and 路口.
        album.findViewById(R.id.normall_private_ll).performClick();
        assertEquals("图片参赛街景是参赛图片，不可操作,请取消勾选该图片后再操作", ShadowToast.getTextOfLatestToast());
        tapPicture(album, 1);

        // the two others go to the contest, festival, card and album-template screens, and are downloaded
        album.findViewById(R.id.normall_more_ll).performClick();
        View more = latestPopup().getContentView();
        more.findViewById(R.id.item_reale).performClick();
        Intent events = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumToEvents.class.getName(), events.getComponent().getClassName());
        // The extra carries the two selected pictures.
        assertEquals(2, ((ArrayList<?>) events.getSerializableExtra("ImageFiles")).size());
        assertEquals(JoinFestivalActivity.class.getName(), started(album, more, R.id.item_reale3));
        assertEquals(CardTemplateActivity.class.getName(), started(album, more, R.id.item_reale4));
        assertEquals(AlbumTemplateActivity.class.getName(), started(album, more, R.id.item_reale5));
        File downloads = new File(Environment.getExternalStorageDirectory(), "MobilePhoto/PictureDownload");
        // Files already in the folder are counted first, so the check still holds when earlier
        // runs left files there; exactly two must be added.
        int before = downloads.exists() ? downloads.listFiles().length : 0;
        more.findViewById(R.id.item_reale7).performClick();
        assertTrue(Backend.await(() -> "下载完成,已保存到/MobilePhoto/PictureDownload/".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 2, downloads.listFiles().length);

        // made private; the screen closes
        album.findViewById(R.id.normall_private_ll).performClick();
        assertTrue(Backend.await(album::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // After the two pictures are made private, the server's publicCount for this member reads
        // 2.
        assertTrue(Backend.post("photoalbum/list", "menberId=1202").contains("\"publicCount\":\"2\""));

        // 路口 moved to 精选 (the popup lists 全部, 街拍, 精选)
        album = openAlbum(cloud, OWN, 0, 3);
        manage(album, R.id.album_view_my_toolbar).performClick();
        // Index 2 is 路口, the oldest of the three.
        tapPicture(album, 2);
        album.findViewById(R.id.normall_move_ll).performClick();
        chooseAlbum(2);
        assertTrue(Backend.await(album::isFinishing));
        String albums = Backend.post("photoalbum/list", "menberId=1202");
        // Moving one picture leaves 精选 with 1 and 街拍 with 2 of its 3; [^}]* keeps each countStr
        // within its own album object.
        assertTrue(albums, albums.matches(".*\"photoalbumname\":\"精选\",[^}]*\"countStr\":\"1\".*"));
        assertTrue(albums, albums.matches(".*\"photoalbumname\":\"街拍\",[^}]*\"countStr\":\"2\".*"));
    }

    /**
     * Reads the toolbar title, which for an own album shows the name and count, e.g. 街拍(3).
     */
    private static String titleOf(AlbumViewAcitvity album) {
        return ((CurToolBar) album.findViewById(R.id.album_view_my_toolbar)).getTextViewTitle().getText().toString();
    }
}
