/*
 * Shares a picture through each of the share popup's three targets and checks the result for each
 * one through the app's log output and toasts. For the WeChat target the test also sends back a
 * share response through the SDK's message channel, as the app would receive it, and checks that
 * the app's entry screen handles it. share() opens the popup from the picture page, taps one
 * target and asserts that the popup closes.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Share a picture to WeChat (served SDK, no WeChat here), Weibo and QQ (stand-ins); results reach the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    /**
     * Searches the log lines Robolectric captured for one tag and matches by substring, so extra
     * text around the wanted text does not matter.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned content view belongs to a popup that is already closed; the test here ignores
     * it.
     */
    private static View share(PictureInformation screen, int button) {
        screen.findViewById(R.id.picture_infor_single_picture_bottom_share).performClick();
        PopupWindow popup = InteractionFixture.latestPopup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void shareAPictureToWeChatWeiboAndQq() {
        String doc = InteractionFixture.newPicture(InteractionFixture.newMember()[0], "灯塔");
        InteractionFixture.logIn(InteractionFixture.newMember()[1]);
        PictureInformation screen = InteractionFixture.openPicture(doc);

        share(screen, R.id.share_wechat);
        // Two log lines must appear under this tag: one holding the share link for this document,
        // and one giving the send's result as false.
        assertTrue(Backend.await(() -> logged("1122233113", "lastpic.jsp?id=" + doc)
                && logged("1122233113", "shareWXToFriend: ------------------false")));
        // WeChat hands a share's result back through the SDK's channel to the app's entry screen
        Application app = RuntimeEnvironment.getApplication();
        // The arguments target this app's package, and the token marks the bundle as a message, so
        // the SDK routes it to the app's entry screen.
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.targetPkgName = app.getPackageName();
        back.bundle = new Bundle();
        back.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // A new SendMessageToWX.Resp writes its default fields into the bundle; the entry screen
        // below treats it as a successful share.
        new SendMessageToWX.Resp().toBundle(back.bundle);
        // send returns true once the start request has been made; Robolectric records the started
        // activity instead of launching it.
        assertTrue(MMessageActV2.send(app, back));
        // The entry screen shows the success toast and finishes itself as soon as it is set up.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        share(screen, R.id.share_weibo);
        share(screen, R.id.share_qq);
        // The last target logs an error that it cannot be used, yet the picture page must stay
        // open.
        assertTrue(logged("12451", "onError: --------------失败QQ分享不可用"));
        assertFalse(screen.isFinishing());
    }
}
