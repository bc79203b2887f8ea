/*
 * Feedback screen: it shows contact tips and a text box and submits the text when the send button
 * is tapped. Submitting needs Config.HasLogin and is handed to ConntectData, whose success
 * callback posts a message to handler; the handler toasts and closes the screen on the main
 * thread. The cancel button and the toolbar icon both just finish the activity.
 */
package com.zalneTia.ZalneTia.my_setting.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_setting.data.ConntectData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

public class FeedBackActivity extends BaseActivity {
    private TextView Tips;
    private EditText FeedBackContent;
    private TextView Comment;
    private TextView Cancle;
    /**
     * Holds the text last submitted; assigned only when the box is non-empty.
     */
    private String Content;
    private CurToolBar toolBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        AppManager.getInstance().addActivity(this);

        // Both setup methods look views up in activity_feedback_layout, so they must run after
        // setContentView.
        initToolBar();
        initView();

    }

    private void initView() {

        Tips = (TextView) findViewById(R.id.feed_back_tips);
        Tips.setText("请详细描述您遇到的问题或者建议。" + "\n" + "您也可拨打我们的客服电话：000-0000000，服务时间：周一至周五 9:00 – 17:30。" + "\n" + "或者发送邮件至：support@app.example，我们将尽快回复您。" + "\n");

        FeedBackContent = (EditText) findViewById(R.id.feedback_content_edit);

        Cancle = (TextView) findViewById(R.id.feedback_cancle);
        Comment = (TextView) findViewById(R.id.feedback_comment);

        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in shows a toast; logged in with an empty box does nothing, and a
                // false result posts nothing, so in all these cases the screen stays open.
                if (Config.HasLogin) {
                    if (!FeedBackContent.getText().toString().isEmpty()) {
                        Content = FeedBackContent.getText().toString();

                        ConntectData conn = new ConntectData(FeedBackActivity.this, Content);

                        // Listener is attached after construction; only a true result posts
                        // message 0.
                        conn.setGetRequestCodeListener(new ConntectData.OnGetCodeListener() {
                            @Override
                            public void onGetCode(boolean b) {

                                if (b) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        });

                    }


                } else {

                    Toast.makeText(FeedBackActivity.this, "请先登录账号", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }



    private void initToolBar() {
        // Makes the menu icon close the screen, then sets the title text and makes it visible.
        toolBar = (CurToolBar) findViewById(R.id.feedback_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.getTextViewTitle().setText("意见反馈");

        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);


    }

    /**
     * Treats any message as success, showing the toast and finishing; it is only sent from the
     * success branch above.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void setStatusBar() {
        // Same status bar treatment as the settings screen: transparent, then tinted with
        // app_basic at alpha 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
