/*
 * Activity that shows the full text of one system message under a toolbar whose menu icon closes
 * the screen. onCreate sets the layout, registers the activity with AppManager, and then builds
 * the toolbar and the text view in that order. The text comes from the starting intent, which can
 * supply either a prebuilt string or a serialized SystemInfor; the string is preferred.
 */
package com.zalneTia.ZalneTia.my_message.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_message.obj.SystemInfor;
import com.zalneTia.ZalneTia.utils.AppManager;

/**
 * 显示一条系统消息的全文
 */
public class SystemMessageTextActvity extends BaseActivity {

    private CurToolBar toolBar;
    private TextView MessageText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_text);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initView();
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.system_message_text_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only closes this screen; nothing is returned to the caller.
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("系统消息");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void initView() {
        MessageText = (TextView) findViewById(R.id.system_message_text);
        // "message" 是列表中拼好的全文(前缀、内容、时间)，没有时只显示消息内容
        String message = getIntent().getStringExtra("message");
        if (message == null) {
            SystemInfor infor = (SystemInfor) getIntent().getSerializableExtra("infor");
            // If neither extra is present, message stays null and setText(null) leaves the view
            // empty.
            if (infor != null) {
                message = infor.getMessageinfo();
            }
        }
        MessageText.setText(message);
    }

    @Override
    protected void setStatusBar() {
        // The transparent call comes first, then the basic app colour is applied with status bar
        // alpha 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
