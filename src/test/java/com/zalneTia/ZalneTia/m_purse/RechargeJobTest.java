package com.zalneTia.ZalneTia.m_purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyRecharge;
import com.zalneTia.ZalneTia.pay.alipay.utils.AliPayConfig;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharging the wallet by WeChat or Alipay; with no payment made the order stays unpaid and the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

    private ActivityController<ActivityMyPurse> purse;
    private ActivityMyRecharge recharge;
    private String member;

    @Before
    public void openRecharge() {
        Backend.start();
        String phone = Backend.freshPhone();
        member = Backend.register(phone, "abc123456");
        Wallet.logIn(phone);
        purse = Robolectric.buildActivity(ActivityMyPurse.class).setup();
        while (shadowOf(purse.get()).getNextStartedActivity() != null) {
            // what the login started before
        }
        purse.get().findViewById(R.id.my_purse_recharge).performClick();
        purse.pause().stop();
        recharge = Robolectric.buildActivity(ActivityMyRecharge.class, shadowOf(purse.get()).getNextStartedActivity()).setup().get();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        Config.HasLogin = false;
    }

    private String pay(int method, String amount) {
        ((EditText) recharge.findViewById(R.id.recharge_count_input)).setText(amount);
        if (method != 0) {
            recharge.findViewById(method).performClick();
        }
        recharge.findViewById(R.id.recharge_sure_pay_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Leaves the recharge screen by its back icon; returns the balance the wallet screen then shows. */
    private String backToPurse() {
        recharge.findViewById(R.id.toolbar_menu).performClick();
        purse.restart().start().resume();
        return ((TextView) purse.get().findViewById(R.id.my_purse_balance)).getText().toString();
    }

    @Test
    public void rechargeChecksThenOrdersStayUnpaid() {
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(false);
        recharge.findViewById(R.id.recharge_sure_pay_button).performClick();
        assertEquals("您未同意我们的用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        recharge.findViewById(R.id.recharge_sure_pay_button).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择充值方式", pay(0, "12.5"));
        assertEquals("支付金额请大于等于0.01元", pay(R.id.wechat_pay_group, "0.001"));
        assertEquals("请输入正确的充值金额", pay(R.id.wechat_pay_group, "."));

        // WeChat: the order is made and handed to the WeChat SDK, which has no WeChat app to pay with
        String before = WechatPayConfig.WXPayInfor.getOrderNo();
        pay(R.id.wechat_pay_group, "12.5");
        assertTrue(Backend.await(() -> WechatPayConfig.WXPayInfor.getOrderNo() != null
                && !WechatPayConfig.WXPayInfor.getOrderNo().equals(before)));
        assertTrue(Wallet.payQuery("wxquery", WechatPayConfig.WXPayInfor.getOrderNo()).contains("\"trade_state\":\"NOTPAY\",\"total_fee\":\"1250\""));
        // an amount with cents is ordered to the cent
        String previous = WechatPayConfig.WXPayInfor.getOrderNo();
        pay(R.id.wechat_pay_group, "0.29");
        assertTrue(Backend.await(() -> !WechatPayConfig.WXPayInfor.getOrderNo().equals(previous)));
        assertTrue(Wallet.payQuery("wxquery", WechatPayConfig.WXPayInfor.getOrderNo()).contains("\"total_fee\":\"29\""));

        // Alipay: the signed order string goes to the Alipay SDK's PayTask, which answers that nothing was paid
        ShadowToast.reset();
        pay(R.id.ali_pay_group, "12.5");
        assertTrue(Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Wallet.payQuery("aliquery", AliPayConfig.payInfor.getOrderNo()).contains("\"tradeStatus\":\"WAIT_BUYER_PAY\",\"totalAmount\":\"12.50\""));

        assertEquals(0.0, Wallet.balance(member), 0);
        assertEquals("0.00", backToPurse());
    }

    @Test
    public void paidOrderRaisesTheBalance() {
        String before = WechatPayConfig.WXPayInfor.getOrderNo();
        pay(R.id.wechat_pay_group, "12.5");
        assertTrue(Backend.await(() -> WechatPayConfig.WXPayInfor.getOrderNo() != null
                && !WechatPayConfig.WXPayInfor.getOrderNo().equals(before)));
        // the test stands in for WeChat: its pay server tells the backend the order was paid, its app answers "paid"
        PaidOrder.mark(WechatPayConfig.WXPayInfor.getOrderNo());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);

        assertTrue(Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && Config.userInfor.getUserBalance().equals("12.50")));
        assertEquals(12.5, Wallet.balance(member), 0);
        assertEquals("12.50", backToPurse());
    }
}
