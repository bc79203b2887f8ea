/*
 * Drives the launch path: SplashActivity fetches the start ad and starts AdAcitvity, and
 * fromSplash returns that intent. The ad screen then counts down on its skip label, driven here by
 * main-looper time through idleFor. A tap on the ad opens AdUrlActivity, the skip button goes to
 * MainActivity, and a timeout signs in with the account saved in the "AccountInfor" preferences.
 * Both a valid and a wrong saved password are covered, and each ends in MainActivity, signed in or
 * signed out. next() consumes started intents in order, so every test checks each screen that was
 * started.
 */
package com.zalneTia.ZalneTia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.guide.view.AdAcitvity;
import com.zalneTia.ZalneTia.guide.view.AdUrlActivity;
import com.zalneTia.ZalneTia.guide.view.SplashActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash fetches the start ad, AdAcitvity counts down; tap opens the ad link, skip or timeout goes on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void startBackend() {
        // Runs before each test so every test starts with the backend up.
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Config.HasLogin is static, so the timeout test's login must not reach the next test.
        Config.HasLogin = false;
    }

    @Test
    public void adCountsDownTapOpensItsLinkAndSkipGoesHome() {
        // The controller is kept so the ad screen's lifecycle can be driven later.
        ActivityController<AdAcitvity> screen = Robolectric.buildActivity(AdAcitvity.class, fromSplash()).setup();
        AdAcitvity ad = screen.get();
        // One second of looper time gives the first tick, which shows the label as 3S.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3S 跳过", ((TextView) ad.findViewById(R.id.skip_ad)).getText().toString());
        ad.findViewById(R.id.ad_img).performClick();
        AdUrlActivity link = Robolectric.buildActivity(AdUrlActivity.class, next(ad, AdUrlActivity.class)).setup().get();
        // Only the end of the path is checked, so the host part taken from the server address does
        // not matter.
        assertTrue(shadowOf((WebView) link.findViewById(R.id.ad_url_webview)).getLastLoadedUrl().endsWith("/sunnet_flb/upload/help/about.html"));
        // the countdown waits while the link is open and goes on when the user comes back
        screen.pause().stop();
        // Six seconds is longer than the whole countdown, yet no screen may start while the ad
        // screen is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(ad).peekNextStartedActivity());
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the restart, one more second shows 2S: the countdown went on from where it stopped
        // instead of starting again.
        assertEquals("2S 跳过", ((TextView) ad.findViewById(R.id.skip_ad)).getText().toString());
        // Skip must go to MainActivity without waiting for the countdown to end.
        ad.findViewById(R.id.skip_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(ad, MainActivity.class);
    }

    @Test
    public void timeoutLogsInWithTheSavedAccount() {
        String phone = Backend.freshPhone();
        String id = Backend.register(phone, "abc1234567");
        // Sets the member's islogin to 0, so the final check that it reads 1 shows the login from
        // this run.
        Backend.post("member/updateapp", "id=" + id + "&islogin=0");
        // commit writes the saved account synchronously, so AdAcitvity reads it when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfor", Context.MODE_PRIVATE).edit()
                .putString("account", phone).putString("password", "abc1234567").commit();
        AdAcitvity ad = Robolectric.buildActivity(AdAcitvity.class, fromSplash()).setup().get();
        // 3S, 2S, 1S, 0S, then go: five ticks a second apart, each a frame later than the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The login request runs in the background, so this waits until the app is signed in and
        // the ad screen is finishing.
        assertTrue(Backend.await(() -> Config.HasLogin && ad.isFinishing()));
        next(ad, MainActivity.class);
        assertEquals(phone, Config.userInfor.getUserBandingPhone());
        // The server now records the member as logged in.
        assertTrue(Backend.post("member/list", "id=" + id).contains("\"islogin\":\"1\""));
    }

    @Test
    public void aSavedPasswordThatNoLongerHoldsGoesHomeSignedOut() {
        String phone = Backend.freshPhone();
        Backend.register(phone, "abc1234567");
        // The saved password differs from the registered one, so the login at timeout fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfor", Context.MODE_PRIVATE).edit()
                .putString("account", phone).putString("password", "abc7654321").commit();
        AdAcitvity ad = Robolectric.buildActivity(AdAcitvity.class, fromSplash()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The ad screen still finishes and goes to MainActivity; HasLogin below stays false.
        assertTrue(Backend.await(ad::isFinishing));
        next(ad, MainActivity.class);
        assertFalse(Config.HasLogin);
    }

    /** Starts the launcher and returns the intent it opens the ad screen with, once the start ad has arrived. */
    private static Intent fromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls the splash screen's started intents until one aimed at a component shows up.
        assertTrue(Backend.await(() -> {
            Intent intent = shadowOf(splash).peekNextStartedActivity();
            // An intent with no component is not a screen; it is discarded so the loop keeps
            // waiting for the ad screen.
            if (intent != null && intent.getComponent() == null) {
                shadowOf(splash).getNextStartedActivity(); // the runtime permission request
                return false;
            }
            return intent != null;
        }));
        return next(splash, AdAcitvity.class);
    }

    /**
     * Consumes the next started intent, asserts it targets the given screen, and returns it so the
     * caller can build that screen from it.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
