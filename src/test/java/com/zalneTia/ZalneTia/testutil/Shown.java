package com.zalneTia.ZalneTia.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.utils.Config;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.Supplier;

/** Logs a fresh member in, waits for what a screen shows, and opens the screen another one started. */
public final class Shown {

    private Shown() {
    }

    /** Registers a fresh member on the stand-in and logs it in (password abc123456); returns its id. */
    public static String logInNewMember() {
        String phone = Backend.freshPhone();
        String id = Backend.register(phone, "abc123456");
        logIn(phone);
        return id;
    }

    /** Logs this member (password abc123456) in on LoginActivity. */
    public static void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) login.findViewById(R.id.login_editText_account)).setText(phone);
        ((MyLoginEditText) login.findViewById(R.id.login_editText_password)).setText("abc123456");
        login.findViewById(R.id.login_activity_bogin_button).performClick();
        assertTrue(Backend.await(() -> Config.HasLogin && phone.equals(Config.userInfor.getUserBandingPhone())));
        // the login screen goes on to the home screen; what a test opens next starts from here
        assertTrue(Backend.await(login::isFinishing));
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (its frames too) while the app talks to the stand-in, until the screen shows the text. */
    public static View awaitText(Activity activity, String text) {
        View[] found = new View[1];
        assertTrue(text, Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found[0] = find(activity.getWindow().getDecorView(), text);
            return found[0] != null;
        }));
        return found[0];
    }

    /** Runs the main looper (its frames too) until the supplier gives something, e.g. a laid-out list row. */
    @SuppressWarnings("unchecked")
    public static <T> T awaitView(Supplier<T> supplier) {
        Object[] found = new Object[1];
        assertTrue(Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found[0] = supplier.get();
            return found[0] != null;
        }));
        return (T) found[0];
    }

    /** Creates the screen `from` started last, which must be a `type`, with the intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
