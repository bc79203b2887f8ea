/*
 * Two tests check entering the open contest against the local backend: one from the contest card,
 * which goes through the Upload tab's picture picker, and one from pictures in the cloud library.
 * Each test logs in a new member first, drives the screens with Robolectric, waits on background
 * requests through Backend.await, then reads the member's docs and contest entries back from the
 * backend to check what the app sent. The teardown clears the static login flag and the static
 * picked-picture list, so the next test starts logged out and with nothing picked.
 */
package com.zalneTia.ZalneTia.events;

import static com.zalneTia.ZalneTia.testutil.Shown.awaitText;
import static com.zalneTia.ZalneTia.testutil.Shown.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.AlbumToEvents;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.DeviceMedia;
import com.zalneTia.ZalneTia.testutil.Shown;
import com.zalneTia.ZalneTia.upload.utils.ChosePictureList;
import com.zalneTia.ZalneTia.upload.views.ImageBucketChose;
import com.zalneTia.ZalneTia.upload.views.ImageChoose;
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
import org.robolectric.shadows.ShadowToast;

/** Entering the open contest, from its card ("我要参赛" → Upload tab) and from the cloud library. */
@RunWith(RobolectricTestRunner.class)
public class EnterContestJobTest {

    /**
     * Id of the member logged in for this test, used to query that member's docs and to save docs
     * as that member.
     */
    private String memberId;

    @Before
    public void logIn() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
        memberId = Shown.logInNewMember();
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        // Static flag, reset so the next test class or method starts logged out.
        Config.HasLogin = false;
        // Static list shared by the picker screens; without clearing it, pictures picked here
        // would show up in the next test's upload screen.
        ChosePictureList.ChosePicList.clear();
    }

    /** The contest entries of one doc, as the stand-in holds them. */
    private static JSONArray entries(String docId) throws Exception {
        // Reads result.resultList of doccontest/list filtered by doc id; callers read element 0,
        // so a doc with no entry makes org.json throw and fails the test.
        return new JSONObject(Backend.post("doccontest/list", "doc_id.id=" + docId)).getJSONObject("result").getJSONArray("resultList");
    }

    @Test
    public void joinFromContestCardUploadsIntoTheContest() throws Exception {
        // Adds a single 40×30 device picture; it is the one the bucket list and chooser show at
        // position 0 below.
        DeviceMedia.install();
        DeviceMedia.picture("tulip.png", 40, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Upload tab has its contest list when the contest card sends the member there (it waits 1 s for it)
        main.findViewById(R.id.home_page_bottom_upload_group).performClick();
        // Waiting for the spinner's adapter means the contest list has arrived, so the card below
        // finds it already loaded.
        Shown.awaitView(() -> ((Spinner) main.findViewById(R.id.upload_spinner)).getAdapter());
        main.findViewById(R.id.home_page_bottom_match_group).performClick();
        awaitText(main, "我要参赛").performClick();

        // the Upload tab opens preset to the contest and its first theme, 8 pictures at most, no video
        awaitText(main, "提示：一次最多可上传8张");
        awaitText(main, "春日光影摄影大赛");
        awaitText(main, "风光组");
        ((GridView) main.findViewById(R.id.upload_gridview)).performItemClick(null, 0, 0);
        View sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sources.findViewById(R.id.item_popupwindows_video).performClick();
        // The video choice is refused with a toast and the same popup is used again for the photo
        // choice.
        assertEquals("视频暂不支持参赛", ShadowToast.getTextOfLatestToast());
        sources.findViewById(R.id.item_popupwindows_Photo).performClick();
        ImageBucketChose buckets = next(main, ImageBucketChose.class);
        ((ListView) buckets.findViewById(R.id.upload_bucket_listview)).performItemClick(null, 0, 0);
        ImageChoose choose = next(buckets, ImageChoose.class);
        ((GridView) choose.findViewById(R.id.upload_chose_image_gridview)).performItemClick(null, 0, 0);
        Button finish = choose.findViewById(R.id.upload_chose_imagefinish_btn);
        // The label's "(1/8)" counts one picture picked out of the maximum of 8.
        assertTrue(finish.getText().toString().endsWith("(1/8)"));
        finish.performClick();

        ((EditText) main.findViewById(R.id.upload_photos_title_edittext)).setText("郁金香");
        Button submit = main.findViewById(R.id.upload_button_submit);
        submit.performClick();
        // The upload runs off the main thread; the button's label changing to "继续上传" marks that it
        // has finished.
        assertTrue(Backend.await(() -> "继续上传".equals(submit.getText().toString())));

        // Element 1 of result holds the member's doc; docs are read from index 1 here and in the
        // loop of the second test.
        JSONObject doc = new JSONObject(Backend.post("doc/listpublicno", "memid=" + memberId)).getJSONArray("result").getJSONObject(1);
        assertEquals("郁金香", doc.getString("doctitle"));
        assertEquals("1", doc.getString("isparticipating"));
        JSONObject entry = entries(doc.getString("id")).getJSONObject(0);
        // Contest "1" with its first theme "风光组" is what the Upload tab was preset to.
        assertEquals("1", entry.getString("contest_fdId"));
        assertEquals("风光组", entry.getString("themename"));
    }

    @Test
    public void cloudPicturesEnterTheChosenContest() throws Exception {
        // the library tells selected pictures apart by their file path
        for (String[] doc : new String[][]{{"晨雾", "mist"}, {"暮色", "dusk"}}) {
            // Both docs are saved private (ispublic=0), so the later check that ispublic is "1"
            // shows that the submit changed them.
            Backend.post("doc/savedoc", "memberid.id=" + memberId + "&filetype=0&filetypeid.id=1&doctitle=" + doc[0]
                    + "&ispublic=0&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/" + doc[1] + "_80x60.png&iwidht=80&iheight=60");
        }
        // Read before the submit; elements 1 and 2 are the two docs saved above and are checked in
        // the final loop.
        JSONArray docs = new JSONObject(Backend.post("doc/listpublicno", "memid=" + memberId)).getJSONArray("result");

        // 全部 in the cloud library, manage mode, select both pictures, 更多 → 参赛
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumViewAcitvity.class)
                .putExtra("title", "全部").putExtra("id", "A").putExtra("AlbumPicCount", "2");
        // Extras open the whole library, "全部", with a count of 2.
        AlbumViewAcitvity album = Robolectric.buildActivity(AlbumViewAcitvity.class, intent).setup().get();
        // Waiting for "暮色" means the pictures have loaded before manage mode is entered.
        awaitText(album, "暮色");
        ((CurToolBar) album.findViewById(R.id.album_view_my_toolbar)).getTextRegister().performClick();
        RecyclerView list = album.findViewById(R.id.album_view_recycler);
        for (int i = 0; i < 2; i++) {
            final int position = i;
            // A holder may not be bound yet, so awaitView waits for it; position is a final copy
            // so the lambda can use it.
            Shown.awaitView(() -> list.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.item_album_select_img).performClick();
        }
        album.findViewById(R.id.normall_more_ll).performClick();
        // The popup's item_reale entry starts AlbumToEvents with the selected pictures.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_reale).performClick();

        // The intent is only captured here; each AlbumToEvents below is built from it by hand.
        Intent chosen = shadowOf(album).getNextStartedActivity();
        // while the contests and their themes have not come (here the server is out of reach), a press is ignored
        String server = Config.ServerAddress;
        // The address is swapped only around setup, so the contest and theme requests made while
        // the screen is created go nowhere; it is restored before anything else runs.
        Config.ServerAddress = "127.0.0.2"; // loopback, nothing listens there
        AlbumToEvents early = Robolectric.buildActivity(AlbumToEvents.class, chosen).setup().get();
        Config.ServerAddress = server;
        ((EditText) early.findViewById(R.id.album_to_events_photos_title_edittext)).setText("晨雾");
        early.findViewById(R.id.album_to_events_button_submit).performClick();
        // Lets the failed requests finish; the label still reading "提交" shows that the press
        // started no upload.
        Backend.settle();
        assertEquals("提交", ((Button) early.findViewById(R.id.album_to_events_button_submit)).getText().toString());

        // A fresh screen from the same intent, this time able to load contests and themes.
        AlbumToEvents toEvents = Robolectric.buildActivity(AlbumToEvents.class, chosen).setup().get();
        awaitText(toEvents, "春日光影摄影大赛");
        awaitText(toEvents, "风光组");
        ((EditText) toEvents.findViewById(R.id.album_to_events_photos_title_edittext)).setText("春晨");
        ((EditText) toEvents.findViewById(R.id.album_to_events_photo_tag_edittext)).setText("春天");
        ((EditText) toEvents.findViewById(R.id.album_to_events_photos_description_edittext)).setText("晨雾&薄霜");
        toEvents.findViewById(R.id.album_to_events_button_submit).performClick();
        // The screen finishes itself once the submit succeeds.
        assertTrue(Backend.await(() -> toEvents.isFinishing()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 2; i++) {
            String docId = docs.getJSONObject(i).getString("id");
            JSONObject entry = entries(docId).getJSONObject(0);
            assertEquals("1", entry.getString("contest_fdId"));
            assertEquals("风光组", entry.getString("themename"));
            // Looked up per doc id; element 1 of result is that doc, now public and with the title
            // and description typed in.
            JSONObject doc = new JSONObject(Backend.post("doc/listpublicno", "docid=" + docId)).getJSONArray("result").getJSONObject(1);
            assertEquals("1", doc.getString("ispublic"));
            assertEquals("晨雾&薄霜", doc.getString("filedescribe"));
            assertEquals("春晨", doc.getString("doctitle"));
        }
    }
}
