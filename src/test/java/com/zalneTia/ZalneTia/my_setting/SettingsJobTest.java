/*
 * Walks the settings screen of a freshly registered, logged-in member in one test, acting on the
 * same activity throughout. It covers the notification switches and quiet-hours picker, clearing
 * the cache folder, sending feedback, the screens the rows open, and the update check. Results are
 * read from view state, toasts, the intents the taps started and the backend's log file, whose
 * path comes from the backend.log system property. Requests and screen starts happen off the main
 * looper, so the helpers poll through Backend.await.
 */
package com.zalneTia.ZalneTia.my_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.view.ForgotPassWordActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.my_setting.views.ActivityMySetting;
import com.zalneTia.ZalneTia.my_setting.views.FeedBackActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The settings screen (ActivityMySetting) of a new member: local switches and quiet hours, clearing the cache,
 * feedback, the agreement, about and help pages, the update check, changing the password and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Settling first lets late answers land while the member is still marked as logged in;
        // then the static flag is cleared for the next test.
        Config.HasLogin = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the tapped view opened, once it did. */
    private static Intent opened(Activity screen, int id) {
        // Polls with peek, which leaves the intent queued, then consumes it with get, so the next
        // call to opened sees only the screen its own tap started.
        screen.findViewById(id).performClick();
        assertTrue(Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Returns false if the latest toast never shows this text within await's limit.
     */
    private static boolean toasted(String text) {
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the switch's current drawable was created from, so a switch's state
     * shows as btn_on or another drawable.
     */
    private static int shownDrawable(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The backend writes feedback lines to this log, so the test reads the whole file as UTF-8 to
     * look for them.
     */
    private static String backendLog() throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("backend.log")).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void settingsWork() throws Exception {
        String phone = Backend.freshPhone();
        String me = Backend.register(phone, "abc123456");
        logIn(phone);
        // Started without an intent, as the screen needs no extras here.
        ActivityMySetting settings = Robolectric.buildActivity(ActivityMySetting.class).setup().get();

        // notification switches and quiet hours are kept on the screen only
        settings.findViewById(R.id.setting_Notification_management).performClick();
        // Tapping notification management expands its child section.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.Notification_message_child).getVisibility());
        settings.findViewById(R.id.sys_img_switch).performClick();
        assertEquals(R.drawable.btn_on, shownDrawable(settings, R.id.sys_img_switch));
        settings.findViewById(R.id.Donot_disturb_img_switch).performClick();
        assertEquals(R.drawable.btn_on, shownDrawable(settings, R.id.Donot_disturb_img_switch));
        settings.findViewById(R.id.time_select1).performClick();
        TimePickerDialog from = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour and minute are shown in separate views; joined they read 22:05, so a minute
        // below 10 is shown with a leading zero.
        from.updateTime(22, 5);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("22:05", text(settings, R.id.select_hours) + ":" + text(settings, R.id.select_minute));

        // clearing the cache empties the app's cache folder
        File cached = new File(settings.getCacheDir(), "picture.cache");
        // 4096 zero bytes make the cache folder non-empty before clearing, so the size label
        // dropping to 0KB means something was removed.
        Files.write(cached.toPath(), new byte[4096]);
        settings.findViewById(R.id.setting_clean_Cache).performClick();
        assertTrue(toasted("清除完成"));
        assertFalse(cached.exists());
        assertEquals("0KB", text(settings, R.id.CashText));

        // feedback: an empty one is not sent, a written one is kept
        Intent intent = opened(settings, R.id.setting_Feedback);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.feedback_comment).performClick();
        // Settling first means an empty feedback, if it were sent, would already be in the log
        // when its absence is checked.
        Backend.settle();
        // The member id in the log line ties the feedback to this member.
        assertFalse(backendLog().contains("feedback from member " + me + ":"));
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("希望能按拍摄时间排序 & 筛选");
        feedback.findViewById(R.id.feedback_comment).performClick();
        assertTrue(toasted("提交成功"));
        assertTrue(feedback.isFinishing());
        // The text, '&' included, must arrive whole in the log, showing the body was encoded.
        assertTrue(backendLog().contains("feedback from member " + me + ": 希望能按拍摄时间排序 & 筛选"));

        // agreement, about and help pages, and the password screen
        intent = opened(settings, R.id.setting_User_agreement);
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The agreement row passes its page address in the Url extra.
        assertEquals("http://app.example/contractus.jsp", intent.getStringExtra("Url"));
        intent = opened(settings, R.id.setting_about);
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("关于我们", intent.getStringExtra("Title"));
        // Only the end of the address is checked, so the test does not depend on its host part.
        assertTrue(intent.getStringExtra("Url").endsWith("/sunnet_flb/upload/help/about.html"));
        intent = opened(settings, R.id.setting_help);
        assertEquals("使用帮助", intent.getStringExtra("Title"));
        intent = opened(settings, R.id.setting_update_password);
        assertEquals(ForgotPassWordActivity.class.getName(), intent.getComponent().getClassName());

        // the installed version is the newest one
        settings.findViewById(R.id.check_update).performClick();
        // The toast shows that the check compared versions and found nothing newer.
        assertTrue(toasted("当前没有最新版本"));
    }
}
