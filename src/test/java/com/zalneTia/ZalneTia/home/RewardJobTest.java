/*
 * Rewards authors from the wallet of seed member 601 and checks the confirmation dialog, the
 * toasts, both wallets and the backend's list of rewards. Rewards are checked for a picture with a
 * preset amount, for an exhibition with a typed amount, and for the author's own picture, which
 * must be refused. confirm() waits for the AlertDialog, compares its message and accepts it;
 * wallet() reads a member's balance straight from the backend. Every balance check allows for
 * rounding with a tolerance of 0.001.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reward an author from the wallet (seed member 601, who has a balance), then the user is refreshed. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    /**
     * The seed member who logs in with "13900000601"; the reward rows checked below record this id
     * as the payer.
     */
    private static final String GIVER = "601";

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
     * Posts member/list for one id and parses the wallet value at result, resultList, 0; a missing
     * or non-numeric value fails the test.
     */
    private static double wallet(String member) {
        return Double.parseDouble(InteractionFixture.field(Backend.post("member/list", "id=" + member),
                "result", "resultList", "0", "wallet"));
    }

    /** Confirms the 打赏提醒 dialog MyPopupWindow opens. */
    private static void confirm(String message) {
        // The dialog opens after the popup's button is handled, so the test waits for it before
        // reading its message and pressing the positive button.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rewardAPictureWithAPresetAmount() throws Exception {
        String author = InteractionFixture.newMember()[0];
        String doc = InteractionFixture.newPicture(author, "雨巷");
        InteractionFixture.logIn("13900000601");
        // The balance is read before the reward, so the later checks compare against this value
        // minus the amount.
        double before = wallet(GIVER);
        PictureInformation screen = InteractionFixture.openPicture(doc);

        screen.findViewById(R.id.picture_reward).performClick();
        View popup = InteractionFixture.latestPopup().getContentView();
        // The sixth preset amount gives 6.0, as the dialog's message "6.0元" confirms.
        popup.findViewById(R.id.reward_money_linear6).performClick();
        popup.findViewById(R.id.reward_button).performClick();
        confirm("您正在打赏该作者6.0元");
        assertTrue(Backend.await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the reward the app refreshes its user, so the balance held in Config.userInfor
        // must also drop by 6.
        assertTrue(Backend.await(() -> Math.abs(Double.parseDouble(Config.userInfor.getUserBalance()) - (before - 6)) < 0.001));
        assertEquals(before - 6, wallet(GIVER), 0.001);
        // The author is a fresh member, so their wallet goes from 0 to exactly the 6 paid.
        assertEquals(6, wallet(author), 0.001);
        String rewards = Backend.post("tb_docpay/listuser", "docid=" + doc + "&pageSize=20&startPage=1");
        // The single reward row at index 1 names the giver.
        assertEquals(GIVER, InteractionFixture.field(rewards, "result", "1", "memberid"));

        // the rewarders' list, pulled up on its only page, asks for no more and keeps its row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFilePriseRewardList.class)
                .putExtra("Title", "打赏的人").putExtra("ImageFileID", doc).putExtra("Type", "1");
        // Type "1" with the document's id opens the rewarders list for this picture.
        ImageFilePriseRewardList list = Robolectric.buildActivity(ImageFilePriseRewardList.class, intent).setup().get();
        RecyclerView people = list.findViewById(R.id.prise_reward_list_recycler);
        assertTrue(Backend.await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1));
        // Asking for the next page when only one row exists must leave that one row in place
        // rather than clearing the list.
        Screen.refreshListener(list.findViewById(R.id.prise_reward_list_tablayout), false);
        assertTrue(Backend.await(() -> !Config.IsRefresh));
        assertEquals(1, people.getAdapter().getItemCount());
    }

    @Test
    public void rewardAnExhibitionWithATypedAmount() {
        String author = InteractionFixture.newMember()[0];
        String vip = InteractionFixture.newFestival(author, "秋叶");
        InteractionFixture.logIn("13900000601");
        double before = wallet(GIVER);
        FestivalShowActivity show = Robolectric.buildActivity(FestivalShowActivity.class,
                InteractionFixture.festivalIntent(vip)).setup().get();
        assertTrue(Backend.await(() -> show.findViewById(R.id.festival_reward) != null
                && show.findViewById(R.id.festival_reward).hasOnClickListeners()));

        show.findViewById(R.id.festival_reward).performClick();
        PopupWindow window = InteractionFixture.latestPopup();
        View popup = window.getContentView();
        // Choosing the other-amount option makes the typed field count; "三块" cannot be read as a
        // number.
        popup.findViewById(R.id.other_money_count1).performClick();
        ((EditText) popup.findViewById(R.id.other_money_count_edit)).setText("三块");
        popup.findViewById(R.id.reward_button).performClick();
        assertTrue(ShadowToast.showedToast("请选择正确的金额"));
        // An invalid amount is refused with a toast and closes the popup, so the next steps open
        // it again.
        assertEquals(false, window.isShowing());

        show.findViewById(R.id.festival_reward).performClick();
        popup = InteractionFixture.latestPopup().getContentView();
        popup.findViewById(R.id.other_money_count1).performClick();
        ((EditText) popup.findViewById(R.id.other_money_count_edit)).setText("3.5");
        popup.findViewById(R.id.reward_button).performClick();
        // A typed 3.5 reaches the dialog as "3.5元", with the amount worked from the text.
        confirm("您正在打赏该作者3.5元");
        assertTrue(Backend.await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before - 3.5, wallet(GIVER), 0.001);
        assertEquals(3.5, wallet(author), 0.001);
        String rewards = Backend.post("filmfestivalvippay/listuser", "vipid=" + vip + "&pageSize=10&startPage=1");
        // The backend stores the amount with two decimals, so 3.5 reads back as "3.50".
        assertEquals("3.50", InteractionFixture.field(rewards, "result", "1", "payamount"));
    }

    @Test
    public void ownPictureIsNotRewarded() {
        String[] author = InteractionFixture.newMember();
        String doc = InteractionFixture.newPicture(author[0], "自拍");
        // The author logs in and rewards their own picture.
        InteractionFixture.logIn(author[1]);
        PictureInformation screen = InteractionFixture.openPicture(doc);

        screen.findViewById(R.id.picture_reward).performClick();
        View popup = InteractionFixture.latestPopup().getContentView();
        popup.findViewById(R.id.reward_money_linear2).performClick();
        popup.findViewById(R.id.reward_button).performClick();
        // The dialog still appears, because the client asks for confirmation before the backend
        // refuses.
        confirm("您正在打赏该作者2.0元");
        assertTrue(Backend.await(() -> ShadowToast.showedToast("不能打赏自己的作品")));
        assertEquals(0, wallet(author[0]), 0.001);
        // A result length of 1 means no reward rows, because rows begin at index 1; the author's
        // wallet also stays at 0.
        assertEquals(1, InteractionFixture.result(Backend.post("tb_docpay/listuser", "docid=" + doc + "&pageSize=20&startPage=1")).length());
    }
}
