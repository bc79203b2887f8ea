/*
 * Logs in without the login screen. It parses the backend's member record into Config and sets
 * HasLogin itself. It then opens PersonDoc in edit mode and follows the change-phone link to
 * UpdatePhoneNumber. Both buttons there answer with a toast alone, and the backend record still
 * holds the phone the member registered with.
 */
package com.zalneTia.ZalneTia.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_setting.views.PersonDoc;
import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.register.views.UpdatePhoneNumber;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PersonDoc's "更换" opens UpdatePhoneNumber, whose two buttons only answer with a toast; the phone stays. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    @Test
    public void buttonsOnlyToastAndThePhoneStays() {
        String phone = Backend.freshPhone();
        String id = Backend.register(phone, "abc1234567");
        // Fills Config.userInfor from the backend's record as a login would; the flag on the next
        // line then marks the member as logged in.
        JsonUtils.ParsMemberJsonData(Backend.post("member/list", "id=" + id));
        Config.HasLogin = true;
        PersonDoc doc = Robolectric.buildActivity(PersonDoc.class).setup().get();
        ((CurToolBar) doc.findViewById(R.id.my_reacharge_my_toolbar)).getImageViewSearch().performClick(); // edit mode
        doc.findViewById(R.id.update_phone_number).performClick();
        // Consumes the intent the link started and builds UpdatePhoneNumber from it, so its extras
        // arrive.
        Intent next = shadowOf(doc).getNextStartedActivity();
        UpdatePhoneNumber activity = Robolectric.buildActivity(UpdatePhoneNumber.class, next).setup().get();
        // A second fresh phone, different from the registered one, is typed as the new number.
        type(activity, R.id.update_phone_custom_TextEditText_PhoneNumber, Backend.freshPhone());
        activity.findViewById(R.id.update_phone_take_Verification_code).performClick();
        // The toast is read right after the tap without await, so it must be shown on the main
        // thread during the click.
        assertEquals("点击了获取验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.update_phone_custom_TextEditText_VerificationCode, "123456");
        type(activity, R.id.update_phone_custom_TextEditText_Password, "abc1234567");
        activity.findViewById(R.id.update_phone_button).performClick();
        assertEquals("点击了注册", ShadowToast.getTextOfLatestToast());
        // The record still holds the registered phone, so neither button changed it on the
        // backend.
        assertTrue(Backend.post("member/list", "id=" + id).contains("\"mobilenumber\":\"" + phone + "\""));
    }

    /** Types into a TextEditText (label at child 0, input at child 1). */
    private static void type(UpdatePhoneNumber activity, int id, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).setText(text);
    }
}
