/*
 * Opens MainActivity on the home tab and checks what the backend feeds into it: category tabs,
 * contest list, picture grid, video row and carousel. It then taps through to the screens those
 * items open. The tabs of the fourth row are exercised too: exhibitions load, and the exhibition
 * tab refuses a guest. Then it saves a new public picture through the backend and pulls to refresh
 * until the picture shows. Last, it checks that the Discover tab still loads after that refresh.
 * The screens share state through FragmentHomePage's static lists and dialog, which the assertions
 * read directly.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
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

/** The home feed shows the stand-in's carousel, categories, pictures, videos and open contests, and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void settle() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    @Test
    public void homeFeedShowsTheStandInsDataOpensItsPagesAndRefreshes() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.homepage_Competitive_tablayout);
        RecyclerView pictures = activity.findViewById(R.id.homepage_competitive_recyclerview1);
        RecyclerView videos = activity.findViewById(R.id.homepage_fourthline_recyclerview);
        RecyclerView contests = activity.findViewById(R.id.home_page_events_recy);
        // The feed is ready once the static loading dialog is closed, both lists have views and
        // the carousel's indicator container has children.
        assertTrue(Backend.await(() -> !FragmentHomePage.dialog.isShowing() && pictures.getChildCount() > 0
                && videos.getChildCount() > 0 && ((ViewGroup) activity.findViewById(R.id.ll)).getChildCount() > 0));

        assertEquals("风光", tabs.getTabAt(0).getText());
        // No tab, at any index, may carry the "玩视频" category.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertNotEquals("玩视频", tabs.getTabAt(i).getText());
        }
        assertTrue(Screen.texts(contests).contains("春日光影摄影大赛"));
        assertTrue(Screen.texts(contests).contains("我要参赛"));
        // Every picture loaded into the static list gets an adapter item.
        assertEquals(FragmentHomePage.listPic.size(), pictures.getAdapter().getItemCount());

        // the carousel shows the slides marked shown; a tap on the one with a link opens it, the other opens nothing
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll)).getChildCount());
        // Each page of the carousel is tapped, so the single started intent shows that exactly one
        // slide opens a page.
        ViewPager carousel = activity.findViewById(R.id.home_page_Advertisement_img_viewpager);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            Screen.tap(carousel.getChildAt(i));
        }
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/sunnet_flb/upload/help/festival.html", slide.getStringExtra("Url"));
        // No second intent is queued, so the slide without a link started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Building the page with the same intent checks that it loads the Url extra into its
        // WebView.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, slide).setup().get();
        assertEquals(slide.getStringExtra("Url"), shadowOf((WebView) page.findViewById(R.id.user_agreement_webview)).getLastLoadedUrl());

        // The first grid item opens PictureInformation with the tapped ImageFile under "image",
        // the same id as listPic entry 0.
        pictures.getChildAt(0).findViewById(R.id.grade_item_net_img2).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), picture.getComponent().getClassName());
        assertEquals(FragmentHomePage.listPic.get(0).getId(), ((ImageFile) picture.getSerializableExtra("image")).getId());

        // the fourth row: videos open their page, 个人影展 lists exhibitions, 我要办展 asks a guest to log in
        videos.getChildAt(0).findViewById(R.id.grade_item_net_img1).performClick();
        // Videos travel as a serializable VideoBean under "video", matched by title against the
        // static VideoList.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(FragmentHomePage.VideoList.get(0).getDocTitle(), ((VideoBean) video.getSerializableExtra("video")).getDocTitle());
        TabLayout row4 = activity.findViewById(R.id.homepage_fourthline_tablayout);
        // Tab 1 fills PersonFestivalList asynchronously and reuses the video row's RecyclerView,
        // so the wait checks both the list and the row's texts.
        row4.getTabAt(1).select();
        assertTrue(Backend.await(() -> !FragmentHomePage.PersonFestivalList.isEmpty()
                && Screen.texts(videos).contains(FragmentHomePage.PersonFestivalList.get(0).getDocTiTle() + "|")));
        row4.getTabAt(2).select();
        // Runs the main looper so the toast from tab 2 is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // No login has happened in this test, so tab 2 meets a guest.
        assertEquals("请先登录你的账号", ShadowToast.getTextOfLatestToast());

        // a new public picture in the first category shows after a pull to refresh
        String member = Backend.register(Backend.freshPhone(), "abc123456");
        // The nanoTime suffix makes the title unique, so the match below cannot hit a picture from
        // an earlier run.
        String title = "刷新" + System.nanoTime();
        // Saved as a public picture (filetype 0) in the category of the first tab, so the
        // refreshed first page can include it.
        assertEquals("200", new JSONObject(Backend.post("doc/savedoc", "memberid.id=" + member + "&filetype=0&filetypeid.id="
                + FragmentHomePage.TableCompetitiveTile.get(0).getTitleGroupId() + "&doctitle=" + title
                + "&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/new_80x60.png&iwidht=80&iheight=60&ispublic=1")).getString("code"));
        // Pulls the refresh layout down, which reloads the feed.
        Screen.pull(activity.findViewById(R.id.activity_refresh), true);
        // The static list and the adapter update separately, so the title is awaited first and the
        // item count second.
        assertTrue(Backend.await(() -> {
            for (ImageFile f : FragmentHomePage.listPic) {
                if (f.getFileTitle().equals(title)) return true;
            }
            return false;
        }));
        assertTrue(Backend.await(() -> pictures.getAdapter().getItemCount() == FragmentHomePage.listPic.size()));

        // after that refresh (the fourth row on 我要办展) the Discover tab still shows its first page
        activity.findViewById(R.id.home_page_bottom_discover_group).performClick();
        // Idles the main looper so the tab switch and its first request are under way before the
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView discover = activity.findViewById(R.id.discover_recyclerview);
        // A full first page of ten shows the Discover list loaded despite the home refresh just
        // before.
        assertTrue(Backend.await(() -> discover.getAdapter() != null && discover.getAdapter().getItemCount() == 10));
    }
}
