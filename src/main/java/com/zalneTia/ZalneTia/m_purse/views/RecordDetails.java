/*
 * Shows the details of one recharge record that arrives in the launching Intent as a serializable
 * extra under the key "RECORD". onCreate inflates the layout, registers the screen with
 * AppManager, sets up the toolbar, reads the record, and then fills the text views. The record has
 * to be read before initView runs, because initView uses it straight away. Tapping the toolbar's
 * menu icon closes the screen.
 */
package com.zalneTia.ZalneTia.m_purse.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.m_purse.obj.RechargeRecordOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;

public class RecordDetails extends BaseActivity {
    private CurToolBar toolBar;
    private TextView TextMoneyCount;
    private TextView PayStyle;
    private TextView TransactionTime;
    private TextView TransactionOrno;
    private TextView TransactionState;
    private TextView TransactionIP;
    private RechargeRecordOBJ recordObj;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // The status bar is made transparent first and then tinted with the app_basic colour; the
        // last argument to setColor is 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details);
        // Registers this activity with the shared AppManager instance.
        AppManager.getInstance().addActivity(this);
        initToolBar();
        getDataIntent();
        initView();

    }

    private void initView() {
        TextMoneyCount = (TextView) findViewById(R.id.details_list_money_count);
        PayStyle = (TextView) findViewById(R.id.details_pay_style_text);
        TransactionTime = (TextView) findViewById(R.id.details_pay_time_text);
        TransactionOrno = (TextView) findViewById(R.id.details_transaction_number);
        TransactionState = (TextView) findViewById(R.id.details_transaction_status);
        TransactionIP = (TextView) findViewById(R.id.details_transaction_ip);

        // The amount is joined onto a yuan sign as plain text, so a getRramount value of 50 shows
        // as "¥50".
        TextMoneyCount.setText("¥" + recordObj.getRramount());
        // Only the two status codes WAIT_CONFIRM and TRADE_SUCCESS get a label; any other code
        // leaves this view with the text the layout gives it. equals is called on the status
        // itself, so the status must be non-null.
        if (recordObj.getRrstatus().equals("WAIT_CONFIRM")) {
            TransactionState.setText("订单待确认");
        } else if (recordObj.getRrstatus().equals("TRADE_SUCCESS")) {
            TransactionState.setText("交易成功");
        }
        // The way code is compared as a string: "0" and "1" each pick one payment-method label,
        // and any other code leaves the layout's text in place.
        if (recordObj.getWay().equals("0")) {
            PayStyle.setText("支付宝支付");
        } else if (recordObj.getWay().equals("1")) {
            PayStyle.setText("微信支付");
        }
        TransactionTime.setText(recordObj.getRechargetime());
        TransactionOrno.setText(recordObj.getOrno());
        TransactionIP.setText(recordObj.getIpaddress());


    }

    private void getDataIntent() {
        Intent intent = getIntent();
        // The caller must store a RechargeRecordOBJ under "RECORD"; initView dereferences
        // recordObj without a null check.
        recordObj = (RechargeRecordOBJ) intent.getSerializableExtra("RECORD");
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.rechargerecord_details_my_toolbar);
        // The menu icon acts as a back button: it finishes this activity.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title is made visible and set in code here, so this screen does not rely on a
        // centerTitle attribute in the layout.
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("订单详情");
    }


}
