/*
 * Runs the withdrawal screen: the user types an amount, picks one of two payout methods, keeps the
 * agreement box ticked and presses confirm, which opens a popup asking for bank name, account
 * number and holder name. The popup's submit handler requires an amount of at least 100 and three
 * non-empty fields, shows a blocking progress dialog, and sends a URL-encoded form to the server
 * through GetInforData. The result callback posts message 0 or 1 to the activity's Handler, which
 * closes the dialog and the popup and shows a success or failure tip on the UI thread.
 */
package com.zalneTia.ZalneTia.m_purse.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.main.custom.IdentityImageView;
import com.zalneTia.ZalneTia.my_message.data.GetInforData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.TipsPopupWindow;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ActivityCashWithDrawal extends BaseActivity {
    private CurToolBar toolBar;

    /**
     * Set by the two method rows; the confirm button refuses to open the popup while it is still
     * -1.
     */
    private int CashWithDeawalStyle = -1; // -1:未选择  0：银行卡提现 1；支付宝提现
    private PopupWindows pop;

    // 点击确定，弹出的PopupWindow的相关数据
    private TextView DeawalCommite; // 确定提现
    private EditText EditBankName; // 提现银行名字
    private EditText EditAccountNumber; // 提现银行卡号
    private EditText EditCardName; // 提现银行户主姓名

    private CheckBox ArrgrueRule; // 用户协议选择框

    private TextView UserArgement; // 用户协议

    private IdentityImageView BankIMG;
    private IdentityImageView AliIMG;

    private EditText InputMoney; // 提现金额输入框
    private ImageView Commplate1; // 银联选中标志
    private ImageView Commplate2; // 支付宝选中标志
    /**
     * These flags mirror the visibility of the two check marks, so each row click can hide the
     * other row's mark before showing its own.
     */
    private boolean BCommplate1;
    private boolean BCommplate2;
    private RelativeLayout BankPay;
    private RelativeLayout AliPay;
    private Button SureDeawal;

    /**
     * Static so the submit guard and onDestroy see the same instance; onDestroy dismisses and
     * nulls it so no stale dialog outlives this activity.
     */
    public static ProgressDialog dialog;

    private double DrawalMoneyCount; // 提现金额
    /**
     * Locale.US fixes the decimal separator to a dot, so the formatted text can be fed back to
     * Double.parseDouble; for example 123.456 formats to "123.46". With a comma separator,
     * parseDouble would throw on the result.
     */
    private DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US)); // 金额格式化

    // 网络请求回調
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialog != null) dialog.dismiss();
                    // pop is set before any message arrives, because messages are sent only from
                    // the submit listener inside a popup that the confirm button stored in pop.
                    pop.dismiss();
                    TipsPopupWindow popupWindow = new TipsPopupWindow(ActivityCashWithDrawal.this, "您的提现信息我们会尽快处理，请随耐心等待", ActivityCashWithDrawal.this.getResources().getString(R.string.login_i_know), true);
                    popupWindow.showAtLocation(ActivityCashWithDrawal.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    break;
                // The failure path mirrors the success path: the same cleanup, then a failure tip
                // with false as the last argument.
                case 1:
                    if (dialog != null) dialog.dismiss();
                    pop.dismiss();
                    TipsPopupWindow popupWindow2 = new TipsPopupWindow(ActivityCashWithDrawal.this, "操作失败，请稍后再试！", ActivityCashWithDrawal.this.getResources().getString(R.string.login_i_know), false);
                    popupWindow2.showAtLocation(ActivityCashWithDrawal.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cash_with_drawal);
        AppManager.getInstance().addActivity(this);
        // initToolbar and initView both look views up by id, so they must run after
        // setContentView.
        initToolbar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Nulling the static dialog matters because the submit guard checks dialog.isShowing(); a
        // leftover reference would otherwise carry into a later instance.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 提现的钱
        InputMoney = (EditText) findViewById(R.id.cash_with_drawal_count);
        // 银联(自定义View)
        BankIMG = (IdentityImageView) findViewById(R.id.cash_with_drawal_bank_pay_way_img);
        // The same custom view class shows both methods; only the image inside the big circle
        // differs.
        BankIMG.getBigCircleImageView().setImageResource(R.drawable.yinlian);
        // 支付宝的自定义view
        AliIMG = (IdentityImageView) findViewById(R.id.cash_with_drawal_alipay_pay_way_img);
        AliIMG.getBigCircleImageView().setImageResource(R.drawable.alipay);
        // 完成图片标志
        Commplate1 = (ImageView) findViewById(R.id.cash_with_drawal_bank_pay_complate);
        Commplate2 = (ImageView) findViewById(R.id.cash_with_drawal_ali_pay_complate);
        // 提现的方式选择按钮
        BankPay = (RelativeLayout) findViewById(R.id.cash_with_drawal_bank_pay_group);
        AliPay = (RelativeLayout) findViewById(R.id.cash_with_drawal_ali_pay_group);
        BankPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先把原来选中的消除
                if (BCommplate2) {
                    Commplate2.setVisibility(View.INVISIBLE);
                    BCommplate2 = false;
                }
                // Clicking the bank row again is harmless: its mark stays visible and the style
                // stays 0.
                Commplate1.setVisibility(View.VISIBLE);
                BCommplate1 = true;
                // 选中为银联
                CashWithDeawalStyle = 0;
            }
        });
        AliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先把原来选中的消除
                if (BCommplate1) {
                    Commplate1.setVisibility(View.INVISIBLE);
                    BCommplate1 = false;
                }
                Commplate2.setVisibility(View.VISIBLE);
                BCommplate2 = true;
                // 选中为为支付宝
                CashWithDeawalStyle = 1;
            }
        });
        // 确定然后显示PopupWindow
        SureDeawal = (Button) findViewById(R.id.cash_with_drawal_sure);
        // Checks run in order: the agreement first, then non-empty amount text and a chosen
        // method. The amount's numeric value is parsed only when the popup is built.
        SureDeawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断用户是否同意
                if (ArrgrueRule.isChecked()) {
                    // 人物提现信息是否填写完整
                    if (!TextUtils.isEmpty(InputMoney.getText().toString()) && CashWithDeawalStyle != -1) {
                        // Each passing click creates a new popup and overwrites pop, so the
                        // Handler always dismisses the most recent one.
                        pop = new PopupWindows(ActivityCashWithDrawal.this);
                        pop.showAtLocation(SureDeawal, Gravity.CENTER, 0, 0);
                    } else {
                        Toast.makeText(ActivityCashWithDrawal.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityCashWithDrawal.this, "您还未同意我们的用户协议", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 用户协议的跳转
        UserArgement = (TextView) findViewById(R.id.cash_with_drawal_argument_context);
        UserArgement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in UserAgreementActivity, passing the page address and
                // title as the Url and Title extras.
                Intent intent = new Intent(ActivityCashWithDrawal.this, UserAgreementActivity.class);
                intent.putExtra("Url", "http://www.app-host.example/contractus.jsp");
                intent.putExtra("Title", "用户协议");
                startActivity(intent);
            }
        });
        // 用户是否同意协议的按钮
        ArrgrueRule = (CheckBox) findViewById(R.id.cash_with_drawal_check);
        // Ticked by default, so the confirm check passes unless the user unticks it. It is
        // assigned last in initView, which works because the confirm listener only reads it on a
        // click.
        ArrgrueRule.setChecked(true);
    }

    /**
     * 初始化tollbar
     */
    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.my_purse_cash_withdrawal_my_toolbar);
        // The toolbar's menu image acts as a back button and simply finishes the activity.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCashWithDrawal.this.finish();
            }
        });
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // setColor runs after setTransparent, so the app colour is the last setting applied to the
        // status bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }


    /**
     * 提交中的进度框
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        // Not cancelable, so the user cannot back out while the request is pending; only the
        // Handler or onDestroy closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 参数值编码，防止用户输入改变请求参数
     */
    private static String encode(String value) {
        try {
            // Encoding user text stops characters like & and = from adding or splitting form
            // parameters; for example "A&B" becomes "A%26B". Every Java platform must support
            // UTF-8, so the fallback that returns the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 填写提现信息的窗口
     */
    public class PopupWindows extends PopupWindow {
        /**
         * Reads InputMoney once here, so DrawalMoneyCount is fixed for this popup's lifetime and a
         * changed amount needs a new popup. It also points the activity's EditText and submit
         * fields at this popup's views.
         */
        public PopupWindows(final Context mContext) {
            View view = View.inflate(mContext, R.layout.layout_popupwindow_deawal, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup's EditText fields can take input; with outside touch enabled
            // and a background set, a tap outside dismisses the popup.
            setFocusable(true);
            setOutsideTouchable(true);
            setTouchable(true);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            setBackgroundDrawable(cd);
            setContentView(view);
            update();
            EditBankName = (EditText) view.findViewById(R.id.out_style_name);
            EditAccountNumber = (EditText) view.findViewById(R.id.card_account_number_edit);
            EditCardName = (EditText) view.findViewById(R.id.account_name_edit);
            DeawalCommite = (TextView) view.findViewById(R.id.commmite_deawal);
            String DrawalMoney = InputMoney.getText().toString();
            try {
                // Rounds to two decimals and parses back: "123.456" formats to "123.46" and
                // becomes 123.46. Text that is not a number throws NumberFormatException.
                DrawalMoneyCount = Double.parseDouble(df.format(Double.parseDouble(DrawalMoney)));
            } catch (NumberFormatException e) {
                // Zero can never pass the 100 minimum, so unparsable text ends in the error toast,
                // not a request.
                DrawalMoneyCount = 0;
            }

            DeawalCommite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps while a submission is in progress, so one withdrawal cannot
                    // send a second request.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    String BankName = EditBankName.getText().toString();
                    String AccountNumber = EditAccountNumber.getText().toString();
                    String CardName = EditCardName.getText().toString();

                    // 判断提现提的数据是否填写完整
                    // 判断提现金额
                    if (DrawalMoneyCount >= 100 && !BankName.equals("") && !AccountNumber.equals("") && !CardName.equals("")) {
                        showDialog();
                        // 请求的url
                        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/apppay/pay";
                        // 提现请求参数
                        String Condents = "operationtype=3&name=" + encode(BankName) + "&account=" + encode(AccountNumber) + "&accountname=" + encode(CardName) +
                                "&memberid.id=" + Config.userInfor.getUserTokenID() + "&extractway=2&extractamount=" + DrawalMoneyCount + "&paymoney=" + DrawalMoneyCount + "&ipaddress=" + Config.IP;
                        // The amount is sent twice, as extractamount and paymoney, in Java's
                        // double-to-text form, so 100.5 goes out as "100.5", not "100.50".
                        GetInforData getInforData = new GetInforData(4, mContext, url, Condents);

                        // 网络请求结果回調(提现)
                        getInforData.setGetDrawalRequestCodeListener(new GetInforData.OnGetDrawalCodeListener() {
                            @Override
                            public void onGetCode(boolean b) {
                                // On success the user's info is refreshed through UpdateUserInfor
                                // before the success message is posted.
                                if (b) {
                                    new UpdateUserInfor(ActivityCashWithDrawal.this, ActivityCashWithDrawal.this).SearchUserInfor();
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
                    } else {
                        // 填写有误，关闭窗口并提示
                        PopupWindows.this.dismiss();
                        // The popup is dismissed before the toast shows, so the values typed into
                        // it are lost and must be entered again.
                        Toast.makeText(mContext, "提现信息填写有误，请检查后再提交", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
