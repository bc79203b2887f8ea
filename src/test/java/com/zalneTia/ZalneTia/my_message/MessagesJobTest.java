/*
 * Opens the messages screen for seed member 1101 and checks where each social message leads. Type
 * 1 opens a member home page, type 4 opens picture or video details depending on the work, and
 * type 8 opens a festival page. System messages open their full text. A second test checks a new
 * member's empty system list. open() finds the row in the screen's static Social list, matching
 * type, work id and sender, then taps it and waits for a started activity. Both tests read the
 * screen's static lists directly.
 */
package com.zalneTia.ZalneTia.my_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.my_message.obj.SocialInfor;
import com.zalneTia.ZalneTia.my_message.views.ActivityMyMessage;
import com.zalneTia.ZalneTia.my_message.views.SystemMessageTextActvity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My messages (ActivityMyMessage) against the backend stand-in; seed member 1101 and her fan 1102. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    /** Taps the social row of this type (and work) and returns the screen it asks for. */
    private static Intent open(ActivityMyMessage screen, RecyclerView list, String infotype, String docid) {
        int row = -1;
        // Searches the screen's static list rather than the views, so the index equals the adapter
        // position; if several entries match, the last one wins.
        for (int i = 0; i < ActivityMyMessage.Social.size(); i++) {
            SocialInfor s = ActivityMyMessage.Social.get(i);
            if (s.getInfotype().equals(infotype) && s.getDocid().equals(docid) && s.getUsersname().equals("街角的猫")) {
                row = i;
            }
        }
        // The failure message names the type and work that were not found.
        assertTrue(infotype + "/" + docid, row >= 0);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals("@街角的猫", ((TextView) item.findViewById(R.id.comments_name)).getText().toString());
        item.findViewById(R.id.item_linear_message).performClick();
        // The start is polled, and peek leaves it queued for the get below.
        assertTrue(Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void socialMessagesOpenTheirWorkMemberOrFestivalAndSystemMessagesTheirText() {
        logIn("13900001101");
        ActivityMyMessage screen = Robolectric.buildActivity(ActivityMyMessage.class).setup().get();
        RecyclerView social = screen.findViewById(R.id.my_message_social_message);
        // At least six social messages are needed, not an exact count.
        assertTrue(Backend.await(() -> social.getAdapter() != null && social.getAdapter().getItemCount() >= 6));

        // Type 1 carries no work id and opens the sender's home page, member 1102.
        Intent member = open(screen, social, "1", "");
        assertEquals(MemberHomePage.class.getName(), member.getComponent().getClassName());
        assertEquals("1102", member.getStringExtra("UserID"));

        Intent picture = open(screen, social, "4", "11011");
        assertEquals(PictureInformation.class.getName(), picture.getComponent().getClassName());
        assertEquals("林中晨雾", ((ImageFile) picture.getSerializableExtra("image")).getFileTitle());

        // Sets a label on work 11013 before its row is opened; the later check expects exactly
        // that one tag.
        Backend.post("doc/update", "id=11013&labelname=海浪");
        Intent video = open(screen, social, "4", "11013");
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("11013", ((VideoBean) video.getSerializableExtra("video")).getID());
        // opened again, the video holds its own tag only, not those of the videos looked up before
        assertEquals(1, ((VideoBean) open(screen, social, "4", "11013").getSerializableExtra("video")).getTags().size());

        // Type 8 with docid 1101 opens the festival page for that id.
        Intent festival = open(screen, social, "8", "1101");
        assertEquals(FestivalShowActivity.class.getName(), festival.getComponent().getClassName());
        assertEquals("1101", festival.getStringExtra("Festival_VipID"));

        TabLayout tabs = screen.findViewById(R.id.my_message_tab);
        tabs.getTabAt(1).select();
        RecyclerView system = screen.findViewById(R.id.my_message_system_message);
        assertTrue(Backend.await(() -> system.getAdapter() != null && system.getAdapter().getItemCount() == 2));
        // The system tab shows its list and hides the social one.
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals(View.GONE, social.getVisibility());
        // Idled so the system rows are laid out before the holder lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View first = system.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春日光影摄影大赛开始征稿啦。", ((TextView) first.findViewById(R.id.infotype_text)).getText().toString());
        first.findViewById(R.id.item_linear_message).performClick();
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(SystemMessageTextActvity.class.getName(), text.getComponent().getClassName());
        // Built so its text view can be read; the full message is prefixed 系统消息:.
        Activity shown = Robolectric.buildActivity(SystemMessageTextActvity.class, text).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.system_message_text)).getText().toString()
                .startsWith("系统消息:春日光影摄影大赛开始征稿啦。"));
    }

    @Test
    public void aNewMemberIsToldThereAreNoSystemMessages() {
        String phone = Backend.freshPhone();
        // Registered, but with no messages of any kind.
        Backend.register(phone, "abc123456");
        logIn(phone);
        ActivityMyMessage screen = Robolectric.buildActivity(ActivityMyMessage.class).setup().get();
        RecyclerView social = screen.findViewById(R.id.my_message_social_message);
        // the system list is asked for once the (empty) social list has come; its empty answer empties the list
        assertTrue(Backend.await(() -> social.getAdapter() != null && ActivityMyMessage.systemInfors.isEmpty()));
        // Cleared so that only a toast shown by the tab switch can match.
        ShadowToast.reset();
        ((TabLayout) screen.findViewById(R.id.my_message_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无系统消息", ShadowToast.getTextOfLatestToast());
        // The social list stayed empty too.
        assertEquals(0, social.getAdapter().getItemCount());
    }
}
