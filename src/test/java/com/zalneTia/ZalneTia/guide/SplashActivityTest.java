/*
 * Starts SplashActivity while Config.ServerAddress points at a loopback address where no server
 * listens, then waits for the app's network-error dialog and checks its message text. The static
 * address is restored in a finally block, so later tests reach the real backend even when this one
 * fails.
 */
package com.zalneTia.ZalneTia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalneTia.ZalneTia.guide.view.SplashActivity;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher starts in its host; with no backend reachable it shows the app's network-error dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void unreachableBackendShowsTheNetworkErrorDialog() throws InterruptedException {
        String server = Config.ServerAddress;
        Config.ServerAddress = "127.0.0.2"; // loopback, nothing listens there
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog dialog = null;
            // Each pass sleeps 100 ms so the background request can fail, then idles the main
            // looper so the failure callback can show the dialog; after 100 passes, about 10 s,
            // the loop gives up and the null dialog fails the assertion.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }
            assertNotNull(dialog);
            // android.R.id.message is the platform id of the dialog's message text.
            TextView message = dialog.findViewById(android.R.id.message);
            assertEquals("网络连接异常，请检查网络连接", message.getText().toString());
        } finally {
            // Config is static and shared, so the real address must come back even if an assertion
            // above throws.
            Config.ServerAddress = server;
        }
    }
}
