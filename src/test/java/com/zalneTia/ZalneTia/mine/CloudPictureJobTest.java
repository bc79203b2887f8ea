/*
 * Covers the single-picture screen for seed member 1204 in one ordered scenario. It opens the
 * cloud screen, the first own album 旅途 and the picture 晨雾, then checks the info popup, title
 * editing, the cover, sharing, moving and deleting. Saving, moving and deleting close the screen,
 * so open reopens the picture from the same album screen before the next step. doc() reads the
 * picture's record back from the server to confirm what was stored. Popup contents arrive by
 * request, so Shown.awaitView waits on them before they are used.
 */
package com.zalneTia.ZalneTia.mine;

import static com.zalneTia.ZalneTia.mine.CloudScreens.chooseAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.latestPopup;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openCloud;
import static com.zalneTia.ZalneTia.mine.CloudScreens.tapPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.AlbumPictureSingleShow;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.testutil.Shown;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** One picture of a cloud library album (AlbumPictureSingleShow): info, title edit, cover, share, move, delete; seed member 1204. */
@RunWith(RobolectricTestRunner.class)
public class CloudPictureJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // Cleared before the test so a value left by an earlier test cannot carry over.
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    /** Taps 晨雾, the second picture of 旅途 (newest first: 夕照, 晨雾), and opens it. */
    private static AlbumPictureSingleShow open(AlbumViewAcitvity album) {
        tapPicture(album, 1);
        // Returns the AlbumPictureSingleShow started by the tap; each later step acts on that
        // instance.
        return Shown.next(album, AlbumPictureSingleShow.class);
    }

    private static String doc() {
        // Document 12041 is 晨雾 throughout, so every save, move and delete is checked on this one
        // record.
        return Backend.post("doc/listpublicno", "docid=12041&memid=1204");
    }

    @Test
    public void onePictureIsShownEditedMadeCoverSharedMovedAndDeleted() throws InterruptedException {
        MyCloudBase cloud = openCloud("13900001204");
        AlbumViewAcitvity album = openAlbum(cloud, R.id.my_cloud_album_person_gridview, 0, 2);
        AlbumPictureSingleShow picture = open(album);
        CurToolBar toolBar = picture.findViewById(R.id.album_picture_single_show_my_toolbar);
        assertEquals("晨雾", toolBar.getTextViewTitle().getText().toString());

        // its information
        toolBar.getImageViewSearch().performClick();
        // The lambda gives 1 once the popup's tags view exists and null before, which is the
        // signal awaitView waits on.
        Shown.awaitView(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.popupwindow_tags) != null ? 1 : null);
        assertEquals("图片信息|标题|晨雾|分类|风光|云相册|旅途|描述|山间的晨雾|标签|雾,山|", Screen.texts(latestPopup().getContentView()));
        toolBar.getImageViewSearch().performClick();

        // the title is required; a new one is saved and the screen closes
        picture.findViewById(R.id.bottom_edit_ll).performClick();
        View edit = Shown.awaitView(() -> latestPopup() == null ? null : latestPopup().getContentView().findViewById(R.id.text_save));
        View form = latestPopup().getContentView();
        Spinner albums = form.findViewById(R.id.cloud_spinner);
        // Waits until the album spinner is filled and has preselected the picture's own album, 旅途
        // at position 1.
        Shown.awaitView(() -> albums.getAdapter() != null && albums.getSelectedItemPosition() == 1 ? 1 : null);
        assertEquals("旅途", albums.getSelectedItem());
        Spinner categories = form.findViewById(R.id.classifical_spinner);
        // Both lists are loaded here, so this save does not hit the early-save case tested next.
        Shown.awaitView(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0 ? 1 : null);
        ((EditText) form.findViewById(R.id.title_editext)).setText("");
        edit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.title_editext)).setText("晨雾散去");
        edit.performClick();
        assertTrue(Backend.await(picture::isFinishing));
        String doc = doc();
        // The new title is stored and the album stays 1205, the id of 旅途 in this data.
        assertTrue(doc, doc.contains("\"doctitle\":\"晨雾散去\"") && doc.contains("\"photoalbumid\":\"1205\""));

        // saved before its category and album lists have come, the picture keeps its own
        picture = open(album);
        PopupWindow form1 = latestPopup();
        picture.findViewById(R.id.bottom_edit_ll).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Steps the main looper one task at a time, sleeping 10 ms while idle, until a new popup
        // replaces form1 or 400 rounds pass; the form is then used without first awaiting its list
        // requests.
        for (int i = 0; i < 400 && latestPopup() == form1; i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        latestPopup().getContentView().findViewById(R.id.text_save).performClick();
        assertTrue(Backend.await(picture::isFinishing));
        doc = doc();
        // filetypeid stays 1 and the album stays 1205, so the early save kept the picture's own
        // values instead of empty list choices.
        assertTrue(doc, doc.contains("\"filetypeid\":\"1\"") && doc.contains("\"photoalbumid\":\"1205\""));

        // set as the album's cover, then shared
        picture = open(album);
        picture.findViewById(R.id.bottom_cover_ll).performClick();
        assertTrue(Backend.await(() -> "设置封面成功".equals(ShadowToast.getTextOfLatestToast())));
        // The 旅途 album object must now reference fog_800x600.png; [^}]* keeps the match within
        // that one object.
        assertTrue(Backend.post("photoalbum/list", "menberId=1204").matches(".*\"photoalbumname\":\"旅途\",[^}]*fog_800x600.png.*"));
        picture.findViewById(R.id.bottom_share_ll).performClick();
        assertNotNull(latestPopup().getContentView().findViewById(R.id.share_wechat));

        // moved to 家里 (the popup lists 全部, 旅途, 家里)
        picture.findViewById(R.id.bottom_move_ll).performClick();
        // Index 2 of the move popup is 家里, which the next check shows as album 1206.
        chooseAlbum(2);
        assertTrue(Backend.await(picture::isFinishing));
        assertTrue(doc().contains("\"photoalbumid\":\"1206\""));

        // into the recycle bin
        picture = open(album);
        picture.findViewById(R.id.bottom_delete_ll).performClick();
        assertTrue(Backend.await(picture::isFinishing));
        // The record still exists with isdelete 1, so delete marks the record and does not remove
        // it.
        assertTrue(doc().contains("\"isdelete\":\"1\""));
    }
}
