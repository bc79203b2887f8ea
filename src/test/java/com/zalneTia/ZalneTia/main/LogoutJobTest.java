/*
 * Checks the two logout paths against a freshly registered member. Before each test a new phone
 * number is registered, its member/list record is parsed into the app and HasLogin is set. After
 * each test pending requests settle and HasLogin is cleared. Both tests end by reading member/list
 * again to confirm islogin is now 0. They differ in whether the process is killed or MainActivity
 * is started.
 */
package com.zalneTia.ZalneTia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.my_setting.views.ActivityMySetting;
import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Logging out tells the stand-in islogin=0; from the drawer the app then quits, from settings it opens MainActivity logged out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    /**
     * Server id of the member registered in setup; both tests query member/list with it.
     */
    private String id;

    @Before
    public void logIn() {
        Backend.start();
        id = Backend.register(Backend.freshPhone(), "abc1234567");
        // Feeds the member/list answer to the app's member parser, so the logout that follows acts
        // for this id.
        JsonUtils.ParsMemberJsonData(Backend.post("member/list", "id=" + id));
        Config.HasLogin = true;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    @Test
    public void drawerExitLogsOutAndQuits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.home_page_nav_list_exit).performClick();
        // The kill is awaited rather than asserted at once. Once it has happened, the activity
        // must be finishing and the server must already show islogin 0.
        assertTrue(Backend.await(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertTrue(activity.isFinishing());
        assertTrue(Backend.post("member/list", "id=" + id).contains("\"islogin\":\"0\""));
    }

    @Test
    public void settingsLogoutOpensMainLoggedOut() {
        ActivityMySetting activity = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        activity.findViewById(R.id.exit_account).performClick();
        // The confirmation must be the latest dialog; its text is read from the platform message
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否要注销账号？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Config.HasLogin);
        // Unlike the drawer exit, this path must leave the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Backend.post("member/list", "id=" + id).contains("\"islogin\":\"0\""));
    }
}
