/*
 * Walks a seeded picture from a search to its details page, then on to its praisers list and its
 * full-screen view, checking the texts, counts and stars shown against the seeded data.
 * Backend.start runs before each test and Backend.settle after it, and the static Config.IsRefresh
 * flag that screens share is cleared first. views() reads the view count straight from the
 * backend, so the test can prove that opening the page adds exactly one view. Each later screen is
 * built from the intent Robolectric recorded when the previous screen asked to start it.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A found picture's page shows its author, counts, tags, contest, praisers, rewarders and comments; save stores it. */
@RunWith(RobolectricTestRunner.class)
public class PictureInformationJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void settle() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    /**
     * Posts doc/list for doc 5011 and reads fileviewcount from element 1 of the result array,
     * which is where this backend puts the document's entry; a reply of another shape throws
     * JSONException.
     */
    private static int views() throws JSONException {
        return new JSONObject(Backend.post("doc/list", "docid=5011&pageSize=10&startPage=1")).getJSONArray("result")
                .getJSONObject(1).getInt("fileviewcount");
    }

    @Test
    public void pictureDetailsShowTheSeededPictureAndSaveIt() throws JSONException {
        // Read before any screen opens, so the later poll can demand exactly one more view and not
        // merely a larger count.
        int viewsBefore = views();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Waits for the hot-search tags to appear, so the search screen's first load has finished
        // before the query is typed.
        assertTrue(Backend.await(() -> ((ViewGroup) search.findViewById(R.id.hot_search_tag)).getChildCount() > 0));
        ((TextView) search.findViewById(R.id.search_activity_edittext)).setText("月下荷塘");
        search.findViewById(R.id.search_activity_search).performClick();
        RecyclerView results = search.findViewById(R.id.search_act_recycler);
        assertTrue(Backend.await(() -> results.getChildCount() > 0));
        // Under Robolectric the tap only records the start request, and the next line builds the
        // details screen from that recorded intent.
        results.getChildAt(0).findViewById(R.id.search_item_rela).performClick();

        PictureInformation activity = Robolectric.buildActivity(PictureInformation.class, shadowOf(search).getNextStartedActivity())
                .setup().get();
        RecyclerView infor = activity.findViewById(R.id.picture_infor_recycle);
        RecyclerView praisers = activity.findViewById(R.id.recyclerView_pic_infor_praise);
        RecyclerView comments = activity.findViewById(R.id.pic_infor_comments_recycle);
        TextView rewards = activity.findViewById(R.id.pic_infor_reward_count);
        // A single wait covers all four loads, because the list, the praisers, the comments and
        // the reward count arrive on separate requests in no fixed order; the reward count must
        // read exactly "(4)".
        assertTrue(Backend.await(() -> infor.getChildCount() > 0 && praisers.getChildCount() > 0 && comments.getChildCount() > 0
                && "(4)".contentEquals(rewards.getText())));
        // The expected strings are bracketed by |, the separator Screen.texts puts between texts,
        // so the leading | lets the first text on the screen match too.
        String shown = "|" + Screen.texts(activity.getWindow().getDecorView());
        // Because each value sits between separators, it has to be a whole text and not part of a
        // longer one; a label and its value must also be adjacent texts.
        for (String s : new String[]{"|月下荷塘|", "|荷塘月色|", "|尺寸：800*600", "|作品描述:|满月升起时的荷塘|", "|作品分类:|风光|",
                "|赛事:|春日光影摄影大赛|", "|主题:|风光组|", "|标签:|荷花   月亮   |", "|像一幅水墨画|"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // An author rating of four shows star 4 and hides star 5; if star 5 were also visible, the
        // rating would have been drawn as five.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pic_infor_auther_yellow_star4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pic_infor_auther_yellow_star5).getVisibility());
        assertEquals("4", ((TextView) activity.findViewById(R.id.picture_infor_single_picture_bottom_like_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.picture_infor_single_picture_bottom_collection_count)).getText().toString());
        // The praisers row holds one item per like, matching the like count of 4 checked just
        // above.
        assertEquals(4, praisers.getAdapter().getItemCount());
        // The view increment may land after the page has drawn, so it is polled; a JSONException
        // counts as not yet and the poll keeps going.
        assertTrue(Backend.await(() -> {
            try {
                return views() == viewsBefore + 1;
            } catch (JSONException e) {
                return false;
            }
        }));

        // "more" beside the praisers lists them all
        activity.findViewById(R.id.pic_infor_praise_more).performClick();
        ImageFilePriseRewardList list = Robolectric.buildActivity(ImageFilePriseRewardList.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView people = list.findViewById(R.id.prise_reward_list_recycler);
        // All four praisers fit on the list's first page, so the wait demands exactly four rows.
        assertTrue(Backend.await(() -> people.getChildCount() == 4));
        String names = Screen.texts(people);
        assertTrue(names, names.contains("赏荷人甲|") && names.contains("赏荷人丁|"));

        // a tap on the picture opens it full screen, where "保存" writes it to the device's storage
        activity.findViewById(R.id.picture_Information_CurrentPictureMAX).performClick();
        // The full-screen screen is built from the intent the picture tap recorded; its toolbar's
        // right-hand text acts as the save button.
        PictureDetailedActivity detail = Robolectric.buildActivity(PictureDetailedActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((CurToolBar) detail.findViewById(R.id.pciture_detaile_my_toolbar)).getTextRegister().performClick();
        assertTrue(Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the success toast, the download folder must hold exactly one file, and that file
        // must not be empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MobilePhoto/PictureDownload").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
