/*
 * Runs the Upload tab of MainActivity end to end on Robolectric and checks what the backend kept.
 * Each test logs a new member in, places media on the device through DeviceMedia, and adds it to
 * the tab's picture grid through the source popup (album, camera, video list or video camera). It
 * then types a title, submits, and reads the saved works back with Backend.post. Selections and
 * login live in static state (Config, ChosePictureList), so the @After method resets it for the
 * next test.
 */
package com.zalneTia.ZalneTia.upload;

import static com.zalneTia.ZalneTia.testutil.Shown.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.DeviceMedia;
import com.zalneTia.ZalneTia.testutil.Shown;
import com.zalneTia.ZalneTia.upload.utils.ChosePictureList;
import com.zalneTia.ZalneTia.upload.views.ImageBucketChose;
import com.zalneTia.ZalneTia.upload.views.ImageChoose;
import com.zalneTia.ZalneTia.upload.views.VideoChoseActivity;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/** A logged-in member uploads pictures and videos from the device on the Upload tab. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    /**
     * Id returned when the fresh member registered; the doc queries below look up this member's
     * works with it.
     */
    private String memberId;

    @Before
    public void logIn() {
        // Started before logging in, because registering and logging in both call the backend.
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
        memberId = Shown.logInNewMember();
        // Each install registers a new, empty DeviceMedia under the MediaStore authority, so media
        // rows from one test never show up in another.
        DeviceMedia.install();
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        // Config.HasLogin and ChosePicList are static and outlive the activities, so they are
        // reset here; the grid counts in the next test assume an empty selection.
        Config.HasLogin = false;
        ChosePictureList.ChosePicList.clear();
    }

    /**
     * Runs only the main-looper tasks already due, without moving the clock forward (the awaits in
     * Shown step it by 20 ms at a time).
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with its Upload tab open, once the tab's lists have come from the stand-in. */
    private static MainActivity openUploadTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_page_bottom_upload_group).performClick();
        // The Upload tab is ready only once all three spinners have adapters, which happens after
        // the tab's lists have come back from the backend.
        assertTrue(Backend.await(() -> ((Spinner) main.findViewById(R.id.upload_spinner)).getAdapter() != null
                && ((Spinner) main.findViewById(R.id.upload_spinner_classification)).getAdapter() != null
                && ((Spinner) main.findViewById(R.id.upload_spinner_cloud_library)).getAdapter() != null));
        // Runs whatever the arrival of those lists posted, so the grid and its cells are laid out
        // before a test taps them.
        idle();
        return main;
    }

    /** Taps a cell of the picture grid, then this button of the source popup it opens. */
    private static void addFrom(MainActivity main, int cell, int button) {
        ((GridView) main.findViewById(R.id.upload_gridview)).performItemClick(null, cell, 0);
        // The grid click opens a popup window; its buttons are found in the latest popup's content
        // view. The tests always tap the grid's last cell: 0 on an empty grid, 1 after one file.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** 相册: the device's first album, its first picture, 完成. */
    private static void chooseDevicePicture(MainActivity main) {
        addFrom(main, 0, R.id.item_popupwindows_Photo);
        // next() builds the album screen from the intent main started; album 0 is the Camera album
        // that DeviceMedia.picture fills.
        ImageBucketChose buckets = next(main, ImageBucketChose.class);
        ((ListView) buckets.findViewById(R.id.upload_bucket_listview)).performItemClick(null, 0, 0);
        ImageChoose choose = next(buckets, ImageChoose.class);
        ((GridView) choose.findViewById(R.id.upload_chose_image_gridview)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.upload_chose_imagefinish_btn).performClick();
        // Lets main pick up the chosen picture, so the grid count can be read right after.
        idle();
    }

    @Test
    public void picturesFromAlbumAndCameraAreUploadedAndSaved() throws Exception {
        // 48x32 is chosen to differ from the 30x60 camera shot, so each saved doc can be matched
        // to its file by its width and height.
        File picture = DeviceMedia.picture("lake.png", 48, 32);
        MainActivity main = openUploadTab();
        GridView grid = main.findViewById(R.id.upload_gridview);
        chooseDevicePicture(main);
        // One chosen picture plus the cell that opens the popup.
        assertEquals(2, grid.getAdapter().getCount());

        // 拍照: the camera writes its picture where the app asked and reports success
        addFrom(main, 1, R.id.item_popupwindows_camera);
        // No camera app runs, so the test takes the capture intent the app started and acts as the
        // camera itself.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT may be a file: or a media-store content: Uri; DeviceMedia.file resolves
        // either one to a path.
        File photo = DeviceMedia.file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.copy(DeviceMedia.picture("shot.png", 30, 60).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Hands RESULT_OK with an empty Intent to main's onActivityResult for the same request the
        // camera intent was started with.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // Two pictures plus the popup cell.
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) main.findViewById(R.id.upload_photos_title_edittext)).setText("湖面");
        // Copied before submitting, so the checks below look at the bars the list held when the
        // upload began.
        List<ZzHorizontalProgressBar> progress = new ArrayList<>(ChosePictureList.PictureProgressList);
        List<ZzHorizontalProgressBar> shown = new ArrayList<>();
        // Cells 0 and 1 are the two pictures; cell 2 is the popup cell.
        for (int i = 0; i < 2; i++) {
            shown.add(grid.getChildAt(i).findViewById(R.id.upload_gridview_item_progress));
        }
        Button submit = main.findViewById(R.id.upload_button_submit);
        submit.performClick();
        // The button changing to 继续上传 is what the tests treat as the end of the upload.
        assertTrue(Backend.await(() -> "继续上传".equals(submit.getText().toString())));
        assertEquals(2, progress.size());
        for (ZzHorizontalProgressBar bar : progress) {
            // ZzHorizontalProgressBar keeps its value in a private field named progress; 100 means
            // that file finished.
            assertEquals(100, (int) ReflectionHelpers.getField(bar, "progress"));
        }
        for (ZzHorizontalProgressBar bar : shown) { // each picture's cell shows its own upload
            assertEquals(100, (int) ReflectionHelpers.getField(bar, "progress"));
        }
        // After the upload the chosen pictures are gone, so only the popup cell is left.
        assertEquals(1, grid.getAdapter().getCount());

        // The result holds one entry more than the uploads (3 for two pictures), so the loop
        // starts at index 1.
        JSONArray docs = savedDocs(2);
        assertEquals(3, docs.length());
        // Keyed by width x height, so each served file is matched to its source whatever order the
        // docs come in.
        Map<String, byte[]> served = new HashMap<>();
        for (int i = 1; i < docs.length(); i++) {
            JSONObject doc = docs.getJSONObject(i);
            assertEquals("湖面", doc.getString("doctitle"));
            try (InputStream in = new URL(doc.getString("filepath")).openStream()) {
                served.put(doc.getString("iwidht") + "x" + doc.getString("iheight"), in.readAllBytes());
            }
        }
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.get("48x32"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served.get("30x60"));
        // The saved title must also appear in the member's list from doc/list, not only in
        // doc/listpublicno.
        assertTrue(Backend.post("doc/list", "memberid=" + memberId + "&pageSize=10&startPage=1").contains("湖面"));
    }

    /** The member's works on the stand-in once it holds this many (doc/savedoc runs after the last file is stored). */
    private JSONArray savedDocs(int count) throws Exception {
        // n occurrences of the "doctitle" key split the body into n+1 pieces, so "> count" waits
        // for at least count of them (count 2: three pieces). If the wait times out, the
        // assertions on the returned array fail instead.
        Backend.await(() -> Backend.post("doc/listpublicno", "memid=" + memberId).split("\"doctitle\"").length > count);
        return new JSONObject(Backend.post("doc/listpublicno", "memid=" + memberId)).getJSONArray("result");
    }

    @Test
    public void videoFromDeviceIsUploadedWithItsThumbnail() throws Exception {
        // DeviceMedia.video also registers the clip's size, duration and a frame with
        // ShadowMediaMetadataRetriever, keyed by its path.
        File video = DeviceMedia.video("walk.mp4");
        MainActivity main = openUploadTab();
        GridView grid = main.findViewById(R.id.upload_gridview);
        addFrom(main, 0, R.id.item_popupwindows_video);
        VideoChoseActivity videos = next(main, VideoChoseActivity.class);
        ListView videoList = videos.findViewById(R.id.lvVideo);
        // The video screen lists exactly the one clip the media store holds.
        assertEquals(1, videoList.getAdapter().getCount());
        videoList.performItemClick(null, 0, 0);
        idle();
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) main.findViewById(R.id.upload_photos_title_edittext)).setText("散步");
        Button submit = main.findViewById(R.id.upload_button_submit);
        submit.performClick();
        assertTrue(Backend.await(() -> "继续上传".equals(submit.getText().toString())));

        JSONObject doc = savedDocs(1).getJSONObject(1);
        assertEquals("散步", doc.getString("doctitle"));
        // A saved video is expected to carry filetype 1.
        assertEquals("1", doc.getString("filetype"));
        assertEquals(String.valueOf(video.length()), doc.getString("filelength"));
        // Comes from the width DeviceMedia.video registered for the clip.
        assertEquals("64", doc.getString("iwidht"));
        try (InputStream in = new URL(doc.getString("filepath")).openStream()) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
        try (InputStream in = new URL(doc.getString("phonethumbnailpathimg")).openStream()) {
            // The uploaded thumbnail is expected to be 320 pixels wide, although the frame it
            // comes from is 64 wide.
            assertEquals(320, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void videoRecordedByCameraIsUploadedWithTitleAsTyped() throws Exception {
        MainActivity main = openUploadTab();
        GridView grid = main.findViewById(R.id.upload_gridview);
        addFrom(main, 0, R.id.item_popupwindows_take_video);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // the camera writes its clip where the app asked and, as many do, returns no data
        File clip = DeviceMedia.file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // DeviceMedia.video downloads a clip and enters take.mp4 in the media store; its bytes are
        // then copied to the path the app asked for.
        Files.copy(DeviceMedia.video("take.mp4").toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The shadow keys metadata by path, so what take.mp4 has does not carry over to the copy;
        // the clip's own entries are added here.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // The result comes with null data, so the app has to find the clip through the
        // EXTRA_OUTPUT Uri it chose itself.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) main.findViewById(R.id.upload_photos_title_edittext)).setText("散步 & 回家");
        Button submit = main.findViewById(R.id.upload_button_submit);
        submit.performClick();
        assertTrue(Backend.await(() -> "继续上传".equals(submit.getText().toString())));

        JSONObject doc = savedDocs(1).getJSONObject(1);
        assertEquals("散步 & 回家", doc.getString("doctitle"));
        assertEquals(String.valueOf(clip.length()), doc.getString("filelength"));
    }

    @Test
    public void uploadIsRefusedWithoutTitleOrFileWhenMixingOrWithoutSpace() throws Exception {
        DeviceMedia.picture("leaf.png", 20, 20);
        MainActivity main = openUploadTab();
        Button submit = main.findViewById(R.id.upload_button_submit);
        // Nothing is chosen and no title is typed, so submitting must be refused with this toast.
        submit.performClick();
        assertTrue(Backend.await(() -> "请将必选项填写完成".equals(ShadowToast.getTextOfLatestToast())));

        chooseDevicePicture(main);
        // Once a picture is chosen, the video source must be refused.
        addFrom(main, 1, R.id.item_popupwindows_video);
        assertEquals("视频和图片请分开上传", ShadowToast.getTextOfLatestToast());

        // Logs in as another member while main stays open; main now submits for that member.
        Shown.logIn("13900000701");
        ((EditText) main.findViewById(R.id.upload_photos_title_edittext)).setText("落叶");
        submit.performClick();
        assertTrue(Backend.await(() -> "当前剩余空间已不足".equals(ShadowToast.getTextOfLatestToast())));
        // The button keeps its first text, so no upload started.
        assertEquals("上传", submit.getText().toString());
        // The works of the member with memid 701 still hold a single entry, so nothing was saved.
        assertEquals(1, new JSONObject(Backend.post("doc/listpublicno", "memid=701")).getJSONArray("result").length());
    }
}
