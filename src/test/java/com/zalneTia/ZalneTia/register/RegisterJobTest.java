/*
 * Drives RegisterActivity against the local backend. For a fresh phone it asks for an SMS code,
 * reads that code from the backend's log, fills the form and registers, then checks the login
 * state, the next screen and what the backend accepts afterwards. The failure cases check the
 * toast and that no login or member results. Teardown ends the code countdown threads before
 * settling so that no late tick reaches the next test.
 */
package com.zalneTia.ZalneTia.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering on RegisterActivity with the SMS code the stand-in sent; a wrong code or a taken phone is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Config.HasLogin = false;
        // The countdowns run on their own threads, so they are ended before settle drains the
        // remaining requests.
        Backend.endCodeCountdowns();
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    @Test
    public void smsCodeRegistersAndLogsIn() {
        String phone = Backend.freshPhone();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_custom_TextEditText_PhoneNumber, phone);
        activity.findViewById(R.id.take_Verification_code).performClick();
        // The code is sent from a worker thread, so the test waits for the log line with lcode 1,
        // the register purpose.
        assertTrue(Backend.await(() -> Backend.smsCode(phone, "1") != null));
        register(activity, Backend.smsCode(phone, "1"));
        // Registering logs in and closes the screen; both happen after the backend answers, so the
        // test polls.
        assertTrue(Backend.await(() -> Config.HasLogin && activity.isFinishing()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the app sends the password lower-cased; the women button gives gender 1
        assertTrue(Backend.post("member/loginMe", "mobilenumber=" + phone + "&password=abc1234567").contains("\"gender\":\"1\""));
        // a password with letters and digits may start and end with a digit
        assertTrue(activity.ispsd("1abc2345"));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = Backend.freshPhone();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_custom_TextEditText_PhoneNumber, phone);
        activity.findViewById(R.id.take_Verification_code).performClick();
        assertTrue(Backend.await(() -> Backend.smsCode(phone, "1") != null));
        // Picks a code sure to differ from the sent one: 111111 if the sent code was 000000,
        // otherwise 000000.
        register(activity, Backend.smsCode(phone, "1").equals("000000") ? "111111" : "000000");
        assertTrue(Backend.await(() -> "注册失败，请检查你输入的信息".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Config.HasLogin);
        // The backend says the phone is not registered, so the refused attempt created no member.
        assertTrue(Backend.post("member/loginMe", "mobilenumber=" + phone + "&password=abc1234567").contains("该手机号未注册"));
    }

    @Test
    public void takenPhoneIsRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This phone is expected to exist on the backend already, as the login at the end shows.
        // No code is requested, since the phone check refuses it first.
        type(activity, R.id.register_custom_TextEditText_PhoneNumber, "13800000001");
        register(activity, "123456");
        assertTrue(Backend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Config.HasLogin);
        assertTrue(Backend.post("member/loginMe", "mobilenumber=13800000001&password=abc123456").contains("\"code\":\"200\""));
    }

    /**
     * Both password fields get the same mixed-case value, and the women button is checked before
     * registering.
     */
    private static void register(RegisterActivity activity, String code) {
        type(activity, R.id.register_custom_TextEditText_VerificationCode, code);
        type(activity, R.id.register_custom_TextEditText_Password, "Abc1234567");
        type(activity, R.id.register_custom_TextEditText_sure_Password, "Abc1234567");
        ((RadioButton) activity.findViewById(R.id.register_sex_women)).setChecked(true);
        activity.findViewById(R.id.register_button).performClick();
    }

    /** Types into a TextEditText (label at child 0, input at child 1). */
    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).setText(text);
    }
}
