/*
 * Each test builds LoginActivity, types a phone and password into its two MyLoginEditText fields
 * through logIn, clicks the login button, and then checks what follows. Login finishes
 * asynchronously, so most checks go through Backend.await. The tests share static state:
 * Config.HasLogin, Config.userInfor and the backend started in @Before. A success is judged by
 * HasLogin, the activity finishing, the stored bound phone and MainActivity being started. A
 * refusal is judged by the text of a popup window or a toast.
 */
package com.zalneTia.ZalneTia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in on LoginActivity against the backend stand-in fills Config.userInfor; refusals show the app's messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // HasLogin is a static flag that the next test's await conditions read, so it is cleared
        // only after settle has let late responses land.
        Config.HasLogin = false;
    }

    @Test
    public void seededMemberLogsIn() {
        LoginActivity activity = logIn("13800000001", "abc123456");
        // The result of await is asserted, so a login that never completes fails the test here
        // rather than hanging.
        assertTrue(Backend.await(() -> Config.HasLogin && activity.isFinishing()));
        assertEquals("13800000001", Config.userInfor.getUserBandingPhone());
        // getNextStartedActivity takes the first intent the activity started, and that intent must
        // name MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerRefusal() {
        LoginActivity activity = logIn("13800000001", "abc1234567");
        // The server's refusal shows as a popup window, not a toast, so the test waits until the
        // application shadow reports one.
        assertTrue(Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The message is read from the popup's tips_popupwindow_text view and must match the
        // server text exactly.
        assertEquals("密码错误", ((TextView) tips.getContentView().findViewById(R.id.tips_popupwindow_text)).getText().toString());
        assertFalse(Config.HasLogin);
        // After a refusal the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPasswordWithAnAmpersandLogsIn() {
        String phone = Backend.freshPhone();
        // The account is stored with the ampersand written as %26, as in a form body, while the
        // screen is given a raw "&". Login must still succeed, so the typed "&" must not split the
        // form fields the app posts.
        Backend.register(phone, "abc%26123456");
        LoginActivity activity = logIn(phone, "abc&123456");
        assertTrue(Backend.await(() -> Config.HasLogin && activity.isFinishing()));
    }

    @Test
    public void emptyPhoneAsksForThePhone() {
        logIn("", "abc123456");
        // An empty phone is caught at once: the toast is read right after the click, with no
        // await.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.HasLogin);
    }

    private static LoginActivity logIn(String phone, String password) {
        // setup() runs create, start and resume, so the input views exist before text is set on
        // them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) activity.findViewById(R.id.login_editText_account)).setText(phone);
        ((MyLoginEditText) activity.findViewById(R.id.login_editText_password)).setText(password);
        // The click only starts the login, and callers wait for its outcome themselves.
        activity.findViewById(R.id.login_activity_bogin_button).performClick();
        return activity;
    }
}
