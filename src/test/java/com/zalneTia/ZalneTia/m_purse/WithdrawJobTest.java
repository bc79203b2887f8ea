/*
 * Drives the withdrawal flow in Robolectric: a logged-in purse screen is built, its withdrawal
 * button starts ActivityCashWithDrawal, and submit fills the form and the popup that the confirm
 * button opens. Before each test the backend starts. After each test pending requests settle and
 * Config.HasLogin is cleared, so the next test starts logged out. The single test works through
 * the refusals in order (agreement unchecked, form incomplete, malformed and too-small amounts, an
 * amount the server refuses) and then makes a valid withdrawal of 100. It then compares the
 * server's balance, the newest consumption record and the resumed purse screen.
 */
package com.zalneTia.ZalneTia.m_purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.views.ActivityCashWithDrawal;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A withdrawal of at least 100 to a bank account lowers the balance and leaves a record under review; one beyond the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {

    /**
     * Set once the withdrawal screen is built from the purse's started intent; submit reads it, so
     * it must be set before submit is called.
     */
    private ActivityCashWithDrawal withdraw;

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
     * Returns the most recent popup the application has shown; submit and the later asserts rely
     * on the withdrawal popup being that latest one.
     */
    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Enters the amount, picks the bank card, confirms and fills the popup's bank, account and holder. */
    private void submit(String amount) {
        ((EditText) withdraw.findViewById(R.id.cash_with_drawal_count)).setText(amount);
        // submit assumes this tap opens the bank popup, which the test reaches only after checking
        // the agreement box and picking the bank pay group.
        withdraw.findViewById(R.id.cash_with_drawal_sure).performClick();
        View popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.out_style_name)).setText("工商银行");
        ((EditText) popup.findViewById(R.id.card_account_number_edit)).setText("6222000012345678");
        ((EditText) popup.findViewById(R.id.account_name_edit)).setText("王小满");
        // The server's answer is shown inside this same popup, which is why the asserts read it
        // again through latestPopup.
        popup.findViewById(R.id.commmite_deawal).performClick();
    }

    @Test
    public void withdrawalLowersBalanceAndIsRecorded() {
        Wallet.logIn(Wallet.MEMBER_PHONE);
        // Balance of member 1001 before anything is withdrawn; every later balance check is
        // relative to it, within 0.001 since it is a double.
        double before = Wallet.balance("1001");
        ActivityController<ActivityMyPurse> purse = Robolectric.buildActivity(ActivityMyPurse.class).setup();
        // Drains intents started while the purse was set up, so the next getNextStartedActivity
        // returns the withdrawal screen's intent.
        while (shadowOf(purse.get()).getNextStartedActivity() != null) {
            // what the login started before
        }
        purse.get().findViewById(R.id.my_purse_cash_withdrawal).performClick();
        // The purse is paused and stopped here so that the restart, start and resume at the end
        // bring it back to the front and can be checked for the new balance.
        purse.pause().stop();
        withdraw = Robolectric.buildActivity(ActivityCashWithDrawal.class, shadowOf(purse.get()).getNextStartedActivity()).setup().get();

        ((CheckBox) withdraw.findViewById(R.id.cash_with_drawal_check)).setChecked(false);
        withdraw.findViewById(R.id.cash_with_drawal_sure).performClick();
        assertEquals("您还未同意我们的用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) withdraw.findViewById(R.id.cash_with_drawal_check)).setChecked(true);
        withdraw.findViewById(R.id.cash_with_drawal_sure).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.cash_with_drawal_bank_pay_group).performClick();
        // Both "." (not a number) and "99.99" (below the 100 minimum) get the same error toast,
        // and no request is made.
        submit(".");
        assertEquals("提现信息填写有误，请检查后再提交", ShadowToast.getTextOfLatestToast());
        submit("99.99");
        assertEquals("提现信息填写有误，请检查后再提交", ShadowToast.getTextOfLatestToast());

        // The server refuses this amount: the popup shows the failure text and the balance is
        // unchanged.
        submit("100000");
        assertTrue(Backend.await(() -> Wallet.texts(latestPopup().getContentView()).contains("操作失败，请稍后再试！")));
        assertEquals(before, Wallet.balance("1001"), 0.001);

        submit("100");
        // a second tap while the first request is under way sends no second withdrawal
        latestPopup().getContentView().findViewById(R.id.commmite_deawal).performClick();
        // Settling lets any request from the double tap finish before the balance is read, so a
        // duplicate withdrawal would show as before - 200 instead of before - 100.
        Backend.settle();
        assertTrue(Backend.await(() -> Wallet.texts(latestPopup().getContentView()).contains("您的提现信息我们会尽快处理")));
        assertEquals(before - 100, Wallet.balance("1001"), 0.001);
        // With pageSize=1 on the first page the newest record must be this withdrawal, with amount
        // 100.00, operationType 3 and withdrawalstate 0.
        String record = Backend.post("memberconsumption/list", "memberid.id=1001&pageSize=1&currentPage=1");
        assertTrue(record, record.contains("\"amount\":\"100.00\",\"operationType\":\"3\"") && record.contains("\"withdrawalstate\":\"0\""));

        // Two decimals match the app's balance string, e.g. a balance of 250 gives "150.00" after
        // withdrawing 100.
        String left = String.format("%.2f", before - 100);
        assertTrue(Backend.await(() -> Config.userInfor.getUserBalance().equals(left)));
        // After the toolbar menu tap, the purse is restarted and must show the same two-decimal
        // string in its balance view.
        withdraw.findViewById(R.id.toolbar_menu).performClick();
        purse.restart().start().resume();
        assertEquals(left, ((TextView) purse.get().findViewById(R.id.my_purse_balance)).getText().toString());
    }
}
