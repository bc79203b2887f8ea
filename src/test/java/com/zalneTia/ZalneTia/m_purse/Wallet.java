package com.zalneTia.ZalneTia.m_purse;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the wallet tests share: logging in on LoginActivity, the balance the stand-in holds, the texts a view shows. */
final class Wallet {

    /** The seeded wallet member of stubs/backend/seed.txt: 450.00 and twelve transactions. */
    static final String MEMBER_PHONE = "13900001001";

    private Wallet() {
    }

    static void logIn(String phone) {
        Config.HasLogin = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) login.findViewById(R.id.login_editText_account)).setText(phone);
        ((MyLoginEditText) login.findViewById(R.id.login_editText_password)).setText("abc123456");
        login.findViewById(R.id.login_activity_bogin_button).performClick();
        assertTrue(Backend.await(() -> Config.HasLogin));
    }

    /** The wallet of the member as the stand-in holds it now (member/list). */
    static double balance(String memberId) {
        Matcher m = Pattern.compile("\"wallet\":\"([0-9.]+)\"").matcher(Backend.post("member/list", "id=" + memberId));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Asks the app's payment server (/reachPay/aliquery or wxquery, port 80) about an order, as the app does. */
    static String payQuery(String query, String orderNo) {
        String json = "{\"amount\":\"0\",\"ipaddress\":\"0\",\"memberid\":\"0\",\"orderno\":\"" + orderNo + "\"}";
        String body = "basedatas=" + Base64.getMimeEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/reachPay/" + query).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the view and its children that are visible, each followed by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
