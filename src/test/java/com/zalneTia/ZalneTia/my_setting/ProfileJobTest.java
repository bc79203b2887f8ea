/*
 * Drives the app's real screens, built by Robolectric, against the local backend process that
 * @Before starts. The first test registers a member and saves one public picture to her cloud
 * library. It then opens the main screen and reaches the profile editor through the drawer and
 * settings. There it fills every field, picks an avatar and a background from the cloud album and
 * saves. Finally it checks the member record the backend holds, the drawer header and the Mine
 * tab. next() builds each screen from the intent the previous one started, so every step must
 * follow the tap that launched it. The second test checks that the Mine tab's background pager
 * advances on a three-second timer after the member is reloaded.
 */
package com.zalneTia.ZalneTia.my_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;
import static com.zalneTia.ZalneTia.testutil.Shown.logInNewMember;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalChosePicture;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_setting.views.ActivityMySetting;
import com.zalneTia.ZalneTia.my_setting.views.PersonDoc;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A new member edits her profile (PersonDoc, from the drawer's settings) with an avatar and a background picked
 * from her cloud library; the stand-in then holds it and the drawer header and the Mine tab show it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * This is both the docurl saved into the library and the value expected later in headimg,
     * backgroundimgoneimg and the Glide request. Matching all of them shows that the picked cloud
     * picture is the one that was stored and shown.
     */
    private static final String PICTURE = "http://127.0.0.1:8080/sunnet_flb/upload/seed/profilebg_720x400.png";

    @Before
    public void startBackend() {
        // Only the first call in the JVM starts a process; later calls see the backend.started
        // property and return at once, so every test can call it.
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        // HasLogin is a static flag, so a test that logs in must clear it here or the next test
        // would begin logged in.
        Config.HasLogin = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Runs the tasks the tap queued, so a startActivity posted to the main looper has happened
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the intent; if nothing was started it is null and the test fails on the next
        // line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the target with the same intent so its extras reach it, and runs it through setup
        // so its views exist.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the application's most recently shown PopupWindow, so it must come right after the tap
     * that opened the wanted popup.
     */
    private static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null when
     * none is present.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address of the picture Glide was asked to show on the first page of the backgrounds, or null. */
    private static Object firstBackground(ViewPager backgrounds) {
        try {
            for (int i = 0; i < backgrounds.getChildCount(); i++) {
                View page = backgrounds.getChildAt(i);
                // ViewPager lays its pages side by side, so the child whose left edge equals the
                // scroll offset is the page on screen; it only answers while page 0 is current.
                if (backgrounds.getCurrentItem() == 0 && page.getLeft() == backgrounds.getScrollX()) {
                    // The page's tag is expected to hold Glide's request, whose private model
                    // field is what was passed to load().
                    Object request = page.getTag();
                    Field model = request.getClass().getDeclaredField("model");
                    model.setAccessible(true);
                    return model.get(request);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A missing tag, another tag type or a missing field all count as not shown yet, so a
            // caller polling with await keeps trying.
            return null;
        }
        return null;
    }

    /** Taps the avatar or a background slot and picks the one picture of the cloud library's "全部" album. */
    private static void pickFromCloud(PersonDoc profile, int slot) {
        profile.findViewById(slot).performClick();
        popup(R.id.text_popupwindow_cloud).performClick();
        // The popup's cloud option opens the album list.
        FestivalPersonAlbumActivity albums = next(profile, FestivalPersonAlbumActivity.class);
        GridView grid = albums.findViewById(R.id.festival_album_public_gridview);
        // The first grid cell is taken as the album that holds the seeded picture.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FestivalChosePicture chose = next(albums, FestivalChosePicture.class);
        RecyclerView pictures = chose.findViewById(R.id.festival_chose_picture_recycler);
        // The picture list loads on a worker thread, so this waits for exactly one item, the
        // picture seeded for this member, and a laid-out holder for it.
        assertTrue(Backend.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1
                && pictures.findViewHolderForAdapterPosition(0) != null));
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_album_select_img).performClick();
        ((CurToolBar) chose.findViewById(R.id.festival_chose_picture_my_toolbar)).getTextRegister().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, both picker screens must be finishing, which leaves the profile
        // screen on top again.
        assertTrue(chose.isFinishing() && albums.isFinishing());
    }

    /**
     * The backend's record for this member, as the first line of its answer, so the test can
     * search it for field values.
     */
    private static String member(String id) {
        return Backend.post("member/list", "id=" + id);
    }

    @Test
    public void editedProfileIsSavedAndShownInTheDrawerAndTheMineTab() {
        // A random phone keeps repeated runs from hitting a phone that is already taken.
        String phone = Backend.freshPhone();
        String me = Backend.register(phone, "abc123456");
        // Saves a public picture (ispublic=1) to the new member's library; it becomes the only
        // picture the cloud album later lists.
        Backend.post("doc/savedoc", "memberid.id=" + me + "&ispublic=1&filetype=0&filetypeid.id=1&doctitle=窗外"
                + "&docurl=" + PICTURE + "&iwidht=720&iheight=400");
        logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the Mine tab before editing lets its background pager exist so it can show the
        // refreshed member at the end.
        main.findViewById(R.id.home_page_bottom_mine_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager backgrounds = main.findViewById(R.id.mine_bacground_viewpager);
        // The pager gets its adapter only after a background request answers, so this waits
        // instead of reading it at once.
        assertTrue(Backend.await(() -> backgrounds.getAdapter() != null));

        ListView menu = main.findViewById(R.id.home_page_nav_list);
        // Drawer entry 6 is taken as the settings row; next() then asserts that ActivityMySetting
        // opened.
        menu.performItemClick(menu.getChildAt(6), 6, 6);
        ActivityMySetting settings = next(main, ActivityMySetting.class);
        settings.findViewById(R.id.setting_person_doc).performClick();
        PersonDoc profile = next(settings, PersonDoc.class);
        CurToolBar bar = profile.findViewById(R.id.my_reacharge_my_toolbar);
        // The toolbar icon puts the profile into edit mode; the same icon saves at the end of the
        // test.
        bar.getImageViewSearch().performClick();

        type(profile, R.id.person_nick_name, "晚风");
        type(profile, R.id.person_Profile, "记录每一天的光");
        type(profile, R.id.person_real_name_text, "李想");
        type(profile, R.id.person_e_mail, "lixiang@example.com");
        // The '&' would split a raw form body, so finding this exact value in the stored record
        // shows the field was sent intact.
        type(profile, R.id.person_address, "苏州 & 上海");
        type(profile, R.id.person_qq, "10001");
        type(profile, R.id.person_wechat, "wanfeng");
        type(profile, R.id.person_sina_webo, "wanfeng_wb");
        type(profile, R.id.person_ali_pay, "lixiang@alipay");

        profile.findViewById(R.id.person_birthday).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 here is shown as the sixth month, with no
        // leading zero in the text checked below.
        datePicker(date.getWindow().getDecorView()).updateDate(1995, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-6-20", text(profile.getWindow().getDecorView(), R.id.person_birthday));

        profile.findViewById(R.id.person_sex_text).performClick();
        // The women option is what the stored record later shows as gender "1".
        popup(R.id.text_popupwindow_sex_women).performClick();
        assertEquals("女", text(profile.getWindow().getDecorView(), R.id.person_sex_text));

        // The first pick fills the avatar with the seeded picture.
        pickFromCloud(profile, R.id.person_Avatar_img);
        // an avatar pick cancelled, or left at the album list with Back, leaves the next picture to the background slot
        profile.findViewById(R.id.person_Avatar_img).performClick();
        popup(R.id.text_popupwindow_cancle).performClick();
        profile.findViewById(R.id.person_Avatar_img).performClick();
        popup(R.id.text_popupwindow_cloud).performClick();
        // Finishing the album list directly acts like leaving it with Back, without picking.
        next(profile, FestivalPersonAlbumActivity.class).finish();
        pickFromCloud(profile, R.id.add_plush);
        // After the background pick, the first background slot shows and the add button is hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bload1).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.add_plush).getVisibility());

        // The toolbar icon used again in edit mode saves the profile.
        bar.getImageViewSearch().performClick();
        // The screen finishes once the save has gone through, which happens off the main thread,
        // so the test polls for it.
        assertTrue(Backend.await(profile::isFinishing));
        String held = member(me);
        // Each field is matched as a JSON substring of the raw answer, so key order does not
        // matter. backgroundtwoimg stays empty because only one background was picked.
        for (String value : new String[]{"\"usersname\":\"晚风\"", "\"introduction\":\"记录每一天的光\"", "\"realname\":\"李想\"",
                "\"email\":\"lixiang@example.com\"", "\"address\":\"苏州 & 上海\"", "\"birthday\":\"1995-6-20\"",
                "\"gender\":\"1\"", "\"headimg\":\"" + PICTURE + "\"", "\"qqnumber\":\"10001\"", "\"weixinnumber\":\"wanfeng\"",
                "\"weibonumber\":\"wanfeng_wb\"", "\"alipayname\":\"lixiang@alipay\"",
                "\"backgroundimgoneimg\":\"" + PICTURE + "\"", "\"backgroundtwoimg\":\"\""}) {
            assertTrue(value + " in " + held, held.contains(value));
        }

        // the refreshed member reaches the drawer header and the Mine tab's backgrounds
        assertTrue(Backend.await(() -> text(main.getWindow().getDecorView(), R.id.home_page_nav_nick_name).equals("晚风")));
        // Once the nickname has arrived, the signature set from the same refreshed member is read
        // without waiting.
        assertEquals("记录每一天的光", text(main.getWindow().getDecorView(), R.id.home_page_nav_signature));
        // (the Mine tab asks for the member's counts first, then shows the backgrounds again)
        assertTrue(Backend.await(() -> PICTURE.equals(firstBackground(backgrounds))));
    }

    @Test
    public void mineTabBackgroundsRollOnePageEveryThreeSecondsAfterTheMemberIsReloaded() {
        logInNewMember();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_page_bottom_mine_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager backgrounds = main.findViewById(R.id.mine_bacground_viewpager);
        assertTrue(Backend.await(() -> backgrounds.getAdapter() != null));
        // Keeps the first adapter so that the reload's replacement can be told apart by identity.
        PagerAdapter first = backgrounds.getAdapter();
        // what the profile, wallet and cloud screens run after they change the member
        new UpdateUserInfor(main, main).SearchUserInfor();
        // A different adapter object shows that the reloaded member rebuilt the backgrounds.
        assertTrue(Backend.await(() -> backgrounds.getAdapter() != first));
        // Pages 1, 2 and then 0 show that the pager moves one page per interval and wraps from the
        // last page back to the first.
        for (int page : new int[]{1, 2, 0}) {
            // idleFor advances the looper's clock, so the timed page change runs without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, backgrounds.getCurrentItem());
        }
    }
}
