/*
 * The test logs in as seeded member 2 through Wallet.logIn and reads that member's balance from
 * the backend. It opens ActivityMyPurse, whose balance view must show the same value. It then
 * waits for the rewards-given list to load, empties the intents left over from logging in, and
 * clicks the last row. The test checks that PictureInformation opens with the rewarded picture.
 * Config.HasLogin is cleared after each test, once pending requests have settled.
 */
package com.zalneTia.ZalneTia.m_purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet shows the balance and the rewards the member gave; a reward opens its picture. */
@RunWith(RobolectricTestRunner.class)
public class PurseJobTest {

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
    public void walletShowsBalanceAndRewardOpensPicture() {
        // seed: 山水之间 (member 2) rewarded 光影行者's picture 湖上日出 (doc 1) with 5.00
        Wallet.logIn("13800000002");
        // %.2f gives two decimals, so a balance of 5 becomes "5.00", the form the screen shows.
        String balance = String.format("%.2f", Wallet.balance("2"));
        ActivityMyPurse purse = Robolectric.buildActivity(ActivityMyPurse.class).setup().get();
        // There is no await here, so the balance must be on screen once setup returns.
        assertEquals(balance, ((TextView) purse.findViewById(R.id.my_purse_balance)).getText().toString());

        RecyclerView given = purse.findViewById(R.id.fragment_my_reward_out_recycler);
        // Wallet.texts joins the text of each visible TextView with '|', so this string is one
        // row's texts in layout order.
        assertTrue(Backend.await(() -> Wallet.texts(given).contains("我|打赏了  @光影行者  的|《湖上日出》，|赏金5.00元|")));
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue, and
        // the next intent read is the one the reward click fires.
        while (shadowOf(purse).getNextStartedActivity() != null) {
            // what the login started before
        }
        // The click goes to the item_linear_message view inside the last row laid out.
        given.getChildAt(given.getChildCount() - 1).findViewById(R.id.item_linear_message).performClick();

        // peek leaves the intent in place, so getNextStartedActivity below still finds it.
        assertTrue(Backend.await(() -> shadowOf(purse).peekNextStartedActivity() != null));
        Intent next = shadowOf(purse).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), next.getComponent().getClassName());
        // The picture arrives as a Serializable ImageFile under "image", and id "1" is the
        // rewarded doc from the seed.
        assertEquals("1", ((ImageFile) next.getSerializableExtra("image")).getId());
    }
}
