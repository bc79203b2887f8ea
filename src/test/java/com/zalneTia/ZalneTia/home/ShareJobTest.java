package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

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
        assertTrue(Backend.await(() -> logged("1122233113", "lastpic.jsp?id=" + doc)
                && logged("1122233113", "shareWXToFriend: ------------------false")));

        share(screen, R.id.share_weibo);
        share(screen, R.id.share_qq);
        assertTrue(logged("12451", "onError: --------------失败QQ分享不可用"));
        assertFalse(screen.isFinishing());
    }
}
