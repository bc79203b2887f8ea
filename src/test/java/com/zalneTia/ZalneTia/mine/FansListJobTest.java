/*
 * Registers a fresh member, has her follow seed member 1101 through a direct backend post, then
 * logs her in and walks the follow lists. In her followings she unfollows 1101, her fans list is
 * empty, and from 1101's home page she opens that member's rewarders and follows 1102. Each list
 * screen is built by next() from the intent the previous screen recorded. onlyRow waits until a
 * list has exactly one laid-out row. follows() asks the backend whether one member follows
 * another, so each button change is checked against server state and not only against its label.
 */
package com.zalneTia.ZalneTia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.mine.views.MyFanseListActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Rewarders, fans and followings (MyFanseListActivity) from the Mine tab and from a member's home page, for a
 * new member who follows seed member 1101 (whose work seed member 1102 rewarded).
 */
@RunWith(RobolectricTestRunner.class)
public class FansListJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View onlyRow(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.my_fans_recycler);
        // Waits for both the count and a bound holder, because the adapter can hold the row before
        // the list has laid it out.
        assertTrue(Backend.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1
                && recycler.findViewHolderForAdapterPosition(0) != null));
        return recycler.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** How many level stars the row shows. */
    private static int stars(View row) {
        int n = 0;
        for (int id : new int[]{R.id.my_person_yellow_star1, R.id.my_person_yellow_star2, R.id.my_person_yellow_star3,
                R.id.my_person_yellow_star4, R.id.my_person_yellow_star5}) {
            // Each of the five star views counts once if visible, so the result lies between 0 and
            // 5.
            n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private static boolean follows(String a, String b) {
        // A follow exists when the search for this pair reports exactly one record.
        return Backend.post("friendscircle/list", "memberid.id=" + a + "&circlememberid.id=" + b + "&pageSize=10&startPage=1")
                .contains("\"totalRecord\":\"1\"");
    }

    @Test
    public void followingsFansAndRewardersListWithTheirFollowButtons() {
        // An unused phone, so registration yields a member with no follows or fans.
        String phone = Backend.freshPhone();
        String me = Backend.register(phone, "abc123456");
        // The follow is made straight on the backend, so the Mine tab's counters start at one
        // following and zero fans.
        Backend.post("friendscircle/save", "memberid.id=" + me + "&circlememberid.id=1101");
        logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_page_bottom_mine_group).performClick();
        // The counters fill from a request after the tab opens, so the check polls.
        assertTrue(Backend.await(() -> text(main.getWindow().getDecorView(), R.id.mine_bg_Attention_counts).equals("1")));
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.mine_bg_Fans_counts));

        // my followings: 1101 does not follow back, so the button unfollows
        main.findViewById(R.id.attention_list_linaer).performClick();
        MyFanseListActivity followings = next(main, MyFanseListActivity.class);
        View row = onlyRow(followings);
        assertEquals("林间小鹿", text(row, R.id.my_person_nick_name));
        assertEquals("取消关注", text(row, R.id.attention_button_text));
        assertEquals(3, stars(row));
        row.findViewById(R.id.attention_button_text).performClick();
        // The label flips only after the unfollow request returns; onlyRow is called again inside
        // the poll to read the current row.
        assertTrue(Backend.await(() -> text(onlyRow(followings), R.id.attention_button_text).equals("关注")));
        assertTrue(!follows(me, "1101"));

        // my fans: none yet
        ShadowToast.reset();
        // The toast buffer was cleared just before, so the check below can only match a toast from
        // this list.
        main.findViewById(R.id.fans_list_linear).performClick();
        next(main, MyFanseListActivity.class);
        // The empty fans list shows no rows, only this toast.
        assertTrue(Backend.await(() -> "暂时还没有数据哦".equals(ShadowToast.getTextOfLatestToast())));

        // 1101's home page (from her avatar in my followings), her rewarders: 1102, whom I then follow
        onlyRow(followings).findViewById(R.id.my_person_avater_img).performClick();
        MemberHomePage home = next(followings, MemberHomePage.class);
        home.findViewById(R.id.member_reward_linear).performClick();
        MyFanseListActivity rewarders = next(home, MyFanseListActivity.class);
        row = onlyRow(rewarders);
        assertEquals("街角的猫", text(row, R.id.my_person_nick_name));
        assertEquals("关注", text(row, R.id.attention_button_text));
        // The rewarder 1102 shows one star, where 1101 showed three.
        assertEquals(1, stars(row));
        row.findViewById(R.id.attention_button_text).performClick();
        assertTrue(Backend.await(() -> text(onlyRow(rewarders), R.id.attention_button_text).equals("取消关注")));
        assertTrue(follows(me, "1102"));
    }
}
