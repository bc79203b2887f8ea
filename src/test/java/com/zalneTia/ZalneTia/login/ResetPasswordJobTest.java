/*
 * These tests drive the forgot-password flow on ForgotPassWordActivity for a newly registered
 * phone. The screen is reached from LoginActivity's forget link or built directly. The code button
 * asks the backend to send an SMS code, which the test reads back with Backend.smsCode. The test
 * then types that code and the new password twice, and clicks reset. Results are checked on screen
 * (toast, finishing) and also by posting straight to member/loginMe. The type helper writes into
 * the inner EditText of each compound field.
 */
package com.zalneTia.ZalneTia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.ForgotPassWordActivity;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** "忘记密码" on LoginActivity resets the password with the SMS code (lcode 2); the new one logs in, the old one not. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void endCountdown() {
        // The send-code button starts a countdown that keeps running after the screen is
        // destroyed, so it is ended before settle waits on pending requests.
        Backend.endCodeCountdowns();
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    @Test
    public void smsCodeSetsTheNewPassword() {
        // A newly registered phone keeps this password change away from the seeded members that
        // other tests log in with.
        String phone = Backend.freshPhone();
        Backend.register(phone, "abc1234567");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_activity_forget_text).performClick();
        // The intent fired by the forget link is reused to build ForgotPassWordActivity, so the
        // screen starts with the extras the app gives it.
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<ForgotPassWordActivity> screen = Robolectric.buildActivity(ForgotPassWordActivity.class, next).setup();
        ForgotPassWordActivity activity = screen.get();
        type(activity, R.id.forgot_password_custom_TextEditText_PhoneNumber, phone);
        activity.findViewById(R.id.forgot_password_take_Verification_code).performClick();
        // Sending the code is asynchronous, so the test polls until the backend holds a code for
        // this phone under "2", then types that same code.
        assertTrue(Backend.await(() -> Backend.smsCode(phone, "2") != null));
        type(activity, R.id.forgot_password_custom_TextEditText_VerificationCode, Backend.smsCode(phone, "2"));
        type(activity, R.id.forgot_password_custom_TextEditText_Password, "xyz7654321");
        type(activity, R.id.forgot_password_custom_TextEditText_sure_Password, "xyz7654321");
        activity.findViewById(R.id.forgot_password_Reset_button).performClick();
        // The reset counts as done only when both the success toast has shown and the screen is
        // finishing.
        assertTrue(Backend.await(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing()));
        // the finished screen goes away while the code countdown still runs (ended in @After)
        screen.pause().stop().destroy();
        // The backend is asked directly: the new password must get code 200 and the old one the
        // refusal text.
        assertTrue(Backend.post("member/loginMe", "mobilenumber=" + phone + "&password=xyz7654321").contains("\"code\":\"200\""));
        assertTrue(Backend.post("member/loginMe", "mobilenumber=" + phone + "&password=abc1234567").contains("密码错误"));
        // the login screen now offers the new password
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A freshly built LoginActivity pre-fills the password field, so the reset must have saved
        // the new password where the login screen reads it.
        assertEquals("xyz7654321", ((MyLoginEditText) again.findViewById(R.id.login_editText_password)).getText().toString());
        // a password with letters and digits may start and end with a digit
        assertTrue(activity.ispsd("1abc2345"));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = Backend.freshPhone();
        Backend.register(phone, "abc1234567");
        // No code was requested for this phone, so "000000" cannot be one the backend sent.
        ForgotPassWordActivity activity = Robolectric.buildActivity(ForgotPassWordActivity.class).setup().get();
        type(activity, R.id.forgot_password_custom_TextEditText_PhoneNumber, phone);
        type(activity, R.id.forgot_password_custom_TextEditText_VerificationCode, "000000");
        type(activity, R.id.forgot_password_custom_TextEditText_Password, "xyz7654321");
        type(activity, R.id.forgot_password_custom_TextEditText_sure_Password, "xyz7654321");
        activity.findViewById(R.id.forgot_password_Reset_button).performClick();
        // The refusal comes as a toast after the request returns, hence the await.
        assertTrue(Backend.await(() -> "重置密码失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed reset must leave the old password working.
        assertTrue(Backend.post("member/loginMe", "mobilenumber=" + phone + "&password=abc1234567").contains("\"code\":\"200\""));
    }

    /** Types into a TextEditText (label at child 0, input at child 1). */
    private static void type(ForgotPassWordActivity activity, int id, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).setText(text);
    }
}
