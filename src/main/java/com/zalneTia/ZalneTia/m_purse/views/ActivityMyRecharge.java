/*
 * Recharge screen: the user enters an amount, picks WeChat or Alipay, confirms in a dialog, and
 * the matching pay routine fills the shared static pay-info object and starts the payment. The
 * agreement box must be checked and the amount field must not be empty before the dialog appears.
 * The pay method is checked only after the user confirms. A successful payment reaches the
 * Handler, which refreshes the user info. Leaving through the toolbar back icon sets
 * ActivityMyPurse.IsFinishRecharge, so the purse redraws its balance.
 */
package com.zalneTia.ZalneTia.m_purse.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.main.custom.IdentityImageView;
import com.zalneTia.ZalneTia.pay.alipay.AliPayUtils;
import com.zalneTia.ZalneTia.pay.alipay.utils.AliPayConfig;
import com.zalneTia.ZalneTia.pay.wechatpay.WechatPayUtils;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;
import com.zalneTia.ZalneTia.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;

public class ActivityMyRecharge extends BaseActivity {


    private EditText RechargeCount;

    private IdentityImageView WechatIMG;

    private IdentityImageView AliIMG;// 图片控件

    private ImageView Commplate1;

    private ImageView Commplate2;

    /**
     * These flags track which checkmark is visible. Each group's click hides the other's mark, so
     * at most one is true.
     */
    private boolean BCommplate1;

    private boolean BCommplate2;


    private CheckBox ArrgrueRule;


    private RelativeLayout WechatPay;


    private RelativeLayout AliPay;


    private Button RechargeMoney;

    private TextView UserArgement;


    private CurToolBar toolBar;


    /**
     * -1 means no method picked yet, 0 means WeChat and 1 means Alipay; the confirm dialog
     * branches on this value.
     */
    private int paystyle = -1;

    /**
     * Holds the parsed amount; payWechatStyle scales it by 100 in place, and payAliStyle leaves it
     * in yuan.
     */
    private double CurrentCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge);
        AppManager.getInstance().addActivity(this);
        toolBar = (CurToolBar) findViewById(R.id.my_reacharge_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the purse screen to redraw the balance in its onRestart.
                ActivityMyPurse.IsFinishRecharge = true;
                finish();
            }
        });
        initView();
    }

    private void initView() {
        RechargeCount = (EditText) findViewById(R.id.recharge_count_input);//充值金额输入
        WechatIMG = (IdentityImageView) findViewById(R.id.wechat_pay_way_img);//微信充值
        WechatIMG.getBigCircleImageView().setImageResource(R.drawable.weixin);
        AliIMG = (IdentityImageView) findViewById(R.id.ali_pay_way_img);//支付宝充值
        AliIMG.getBigCircleImageView().setImageResource(R.drawable.alipay);
        Commplate1 = (ImageView) findViewById(R.id.wechat_pay_complate);
        Commplate2 = (ImageView) findViewById(R.id.ali_pay_complate);
        WechatPay = (RelativeLayout) findViewById(R.id.wechat_pay_group);
        AliPay = (RelativeLayout) findViewById(R.id.ali_pay_group);
        WechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking WeChat hides the Alipay mark before showing its own, so only one method
                // looks selected.
                if (BCommplate2) {
                    Commplate2.setVisibility(View.INVISIBLE);
                    BCommplate2 = false;
                }
                Commplate1.setVisibility(View.VISIBLE);
                BCommplate1 = true;
                paystyle = 0;
            }
        });
        AliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BCommplate1) {
                    Commplate1.setVisibility(View.INVISIBLE);
                    BCommplate1 = false;
                }
                Commplate2.setVisibility(View.VISIBLE);
                BCommplate2 = true;
                paystyle = 1;
            }
        });
        RechargeMoney = (Button) findViewById(R.id.recharge_sure_pay_button);
        RechargeMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: agreement, then a non-empty amount. Whether the amount is a
                // number is checked only later, in the pay routines.
                if (ArrgrueRule.isChecked()) {
                    if (!RechargeCount.getText().toString().equals("")) {
                        final AlertDialog dialog = new AlertDialog.Builder(ActivityMyRecharge.this).setIcon(R.drawable.logo)//设置标题的图片
                                .setTitle("提示")//设置对话框的标题
                                .setMessage("是否确认充值")//设置对话框的内容
                                //设置对话框的按钮
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The method is checked after confirmation, so the dialog
                                        // can open with none chosen and then only shows a toast.
                                        if (paystyle == 0) {
                                            payWechatStyle();
                                        } else if (paystyle == 1) {
                                            payAliStyle();
                                        } else {
                                            Toast.makeText(ActivityMyRecharge.this, "请选择充值方式", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                        // Styled after show(), because the dialog's message view and buttons exist
                        // only once it is shown.
                        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
                        tvMsg.setTextSize(16);
                        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));

                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

                        // The title view is private to the dialog's controller, so it is reached
                        // by reflection. If the fields are absent, the exception is printed and
                        // the title keeps its default style.
                        try {
                            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                            mAlert.setAccessible(true);
                            Object mAlertController = mAlert.get(dialog);
                            //通过反射修改title字体大小和颜色
                            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                            mTitle.setAccessible(true);
                            TextView mTitleView = (TextView) mTitle.get(mAlertController);
                            if (mTitleView != null) {
                                mTitleView.setTextSize(16);
                                mTitleView.setTextColor(Color.parseColor("#000000"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ActivityMyRecharge.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityMyRecharge.this, "您未同意我们的用户协议", Toast.LENGTH_SHORT).show();
                }
            }
        });
        UserArgement = (TextView) findViewById(R.id.recharge_argument_context);
        UserArgement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityMyRecharge.this, UserAgreementActivity.class);
                i.putExtra("Url", "http://agreement.example/contractus.jsp");
                i.putExtra("Title", "用户协议");
                startActivity(i);
            }
        });
        // ArrgrueRule is looked up after the pay button's listener is set, but that listener reads
        // it only when clicked, by which time it is assigned. The box starts checked.
        ArrgrueRule = (CheckBox) findViewById(R.id.recharge_checkbox);
        ArrgrueRule.setChecked(true);
    }

    /**
     * Created on the main thread, so its work runs there. Message 1 means a payment succeeded and
     * asks UpdateUserInfor to search the user info again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new UpdateUserInfor(ActivityMyRecharge.this, ActivityMyRecharge.this).SearchUserInfor();
                    break;
            }
        }
    };

    /**
     * 实现微信支付
     */
    private void payWechatStyle() {
        // Cleared before each attempt so a result from an earlier payment is not carried over.
        WechatPayConfig.PaySuccess = false;
        if (!RechargeCount.getText().toString().equals("")) {
            try {
                CurrentCount = Double.parseDouble(RechargeCount.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // WeChat takes the amount as a whole number of hundredths of a yuan: "12.5" becomes
            // 1250.0, and round gives 1250.
            CurrentCount=CurrentCount*100;
            // At least one hundredth is required, so "0.005" gives 0.5 and is rejected with the
            // 0.01 toast.
            if (CurrentCount >= 1) {
                int Money = (int) Math.round(CurrentCount);
                WechatPayConfig.WXPayInfor.setAmount("" + Money);
                WechatPayConfig.WXPayInfor.setMembered(Config.userInfor.getUserTokenID());
                WechatPayConfig.WXPayInfor.setIpaddress(Config.IP);
                WechatPayUtils payUtils = new WechatPayUtils(this, this, WechatPayConfig.WXPayInfor);
                payUtils.startWechatPay();
                // The listener is registered on WXPayEntryActivity after the pay request starts.
                // Only a success result posts message 1; a failure does nothing here.
                WXPayEntryActivity.setGetPayRequestCodeListener(new WXPayEntryActivity.OnGetPayCodeListener() {
                    @Override
                    public void onGetCode(boolean isSuccess) {
                        if (isSuccess) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            } else {
                Toast.makeText(this, "支付金额请大于等于0.01元", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 实现支付宝支付
     */
    private void payAliStyle() {
        AliPayConfig.PaySuccess = false;
        if (!RechargeCount.getText().toString().equals("")) {
            try {
                CurrentCount = Double.parseDouble(RechargeCount.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Alipay gets the amount in yuan as the double's string form, so "12" is sent as
            // "12.0". Any positive value passes, with no 0.01 minimum.
            if (CurrentCount > 0) {
                AliPayConfig.payInfor.setAmount("" + CurrentCount);
                AliPayConfig.payInfor.setMembered(Config.userInfor.getUserTokenID());
                AliPayConfig.payInfor.setIpaddress(Config.IP);
                // payInfor is a shared static object, so the order fields are reset to empty
                // strings on each attempt.
                AliPayConfig.payInfor.setOrderInfor("");
                AliPayConfig.payInfor.setOrderNo("");
                AliPayUtils payUtils = new AliPayUtils(this, this, AliPayConfig.payInfor);
                payUtils.startAlipay();
                // Unlike WeChat, this listener is set on this payUtils instance, after startAlipay
                // has been called.
                payUtils.setGetPayRequestCodeListener(new AliPayUtils.OnGetPayCodeListener() {
                    @Override
                    public void onGetCode(boolean isSuccess) {
                        if (isSuccess) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不处理按键事件，返回键不会关闭页面
        return false;
    }
}
