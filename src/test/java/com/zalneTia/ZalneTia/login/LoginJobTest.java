package com.zalneTia.ZalneTia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: logging in on LoginActivity against the backend stand-in fills Config.userInfor. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Config.HasLogin = false;
    }

    @Test
    public void seededMemberLogsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) activity.findViewById(R.id.login_editText_account)).setText("13800000001");
        ((MyLoginEditText) activity.findViewById(R.id.login_editText_password)).setText("abc123456");
        activity.findViewById(R.id.login_activity_bogin_button).performClick();
        assertTrue(Backend.await(() -> Config.HasLogin));
        assertEquals("13800000001", Config.userInfor.getUserBandingPhone());
    }
}
