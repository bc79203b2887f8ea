/*
 * Reports a picture and an exhibition through the share popup's report button and checks both the
 * client toast and the line the backend logs for each report. The report helper finishes the
 * shared part: it builds ReportActivity from the recorded intent, picks a reason view and sends it
 * from the toolbar. @After waits out requests still in flight and clears Config.HasLogin.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.ReportActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report a work or an exhibition from the share popup's 举报 button. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    /** Picks a reason on the ReportActivity the share popup opened and sends it. */
    private static void report(Intent next, int reason) {
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        // The reason is the view id of one option on the report screen; the log line checked
        // afterwards shows that option's text.
        screen.findViewById(reason).performClick();
        ((CurToolBar) screen.findViewById(R.id.report_my_toolbar)).getTextRegister().performClick();
        assertTrue(Backend.await(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful report the screen finishes itself, and isFinishing confirms it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reportAPicture() {
        // The picture's author is a different member from the reporter, so the log can tell the
        // two apart.
        String doc = InteractionFixture.newPicture(InteractionFixture.newMember()[0], "广告牌");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        PictureInformation screen = InteractionFixture.openPicture(doc);
        screen.findViewById(R.id.picture_infor_single_picture_bottom_share).performClick();
        InteractionFixture.latestPopup().getContentView().findViewById(R.id.share_report).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The share popup passes type 1 when the report is about a picture.
        assertEquals(1, next.getIntExtra("type", -1));

        report(next, R.id.garbage_promotion);
        // The backend log line names the reporting member, the target document and the chosen
        // reason's text.
        assertTrue(InteractionFixture.backendLog().contains("report by member " + me[0] + " on doc " + doc + ": 垃圾推广"));
    }

    @Test
    public void reportAnExhibition() {
        String vip = InteractionFixture.newFestival(InteractionFixture.newMember()[0], "夜市");
        String[] me = InteractionFixture.newMember();
        InteractionFixture.logIn(me[1]);
        FestivalShowActivity show = Robolectric.buildActivity(FestivalShowActivity.class,
                InteractionFixture.festivalIntent(vip)).setup().get();
        View shareIcon = show.findViewById(R.id.festival_bottom_share);
        // The share icon gets its listener only once the exhibition has loaded.
        assertTrue(Backend.await(() -> shareIcon.hasOnClickListeners()));
        shareIcon.performClick();
        InteractionFixture.latestPopup().getContentView().findViewById(R.id.share_report).performClick();

        report(shadowOf(show).getNextStartedActivity(), R.id.politically_sensitive);
        assertTrue(InteractionFixture.backendLog().contains("report by member " + me[0] + " on exhibition " + vip + ": 政治敏感"));
    }
}
