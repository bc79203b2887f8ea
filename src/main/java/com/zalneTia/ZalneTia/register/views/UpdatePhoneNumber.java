/*
 * Sets up a screen for changing the phone number, with three labelled input fields, a "get
 * verification code" text and a submit button. onCreate inflates the layout, registers the
 * activity with AppManager and makes the toolbar's menu image close the screen, then initView
 * binds the fields and handlers. Both click handlers only show a short toast.
 */
package com.zalneTia.ZalneTia.register.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.custom.TextEditText;
import com.zalneTia.ZalneTia.utils.AppManager;

public class UpdatePhoneNumber extends BaseActivity {

    private CurToolBar toolBar;
    private TextEditText PhoneNumber;
    private TextEditText VerificationCode;
    private TextEditText PassWord;
    private TextView TakeVerificationCode;
    private Button UpdatePhoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        AppManager.getInstance().addActivity(this);

        // The toolbar is found after setContentView because findViewById only sees views of the
        // inflated layout and would return null before it.
        toolBar=findViewById(R.id.update_phone_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing drops this screen and returns to whatever activity sits below it in
                // the back stack.
                finish();
            }
        });

        // initView runs after the layout is set, for the same reason as the toolbar lookup above.
        initView();
    }

    private void initView()
    {
        PhoneNumber=findViewById(R.id.update_phone_custom_TextEditText_PhoneNumber);
        // Each field gets its label text and label colour from resources, and all three use the
        // same forget_color.
        PhoneNumber.setString(getResources().getString(R.string.phone_number), getResources().getColor(R.color.forget_color));

        VerificationCode =findViewById(R.id.update_phone_custom_TextEditText_VerificationCode);
        VerificationCode.setString(getResources().getString(R.string.Verification_code),getResources().getColor(R.color.forget_color));

        PassWord=findViewById(R.id.update_phone_custom_TextEditText_Password);
        PassWord.setString(getResources().getString(R.string.password), getResources().getColor(R.color.forget_color));

        TakeVerificationCode=findViewById(R.id.update_phone_take_Verification_code);
        TakeVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this text only shows a toast that names the action.
                Toast.makeText(UpdatePhoneNumber.this, "点击了获取验证码", Toast.LENGTH_SHORT).show();
            }
        });

        UpdatePhoneNumber =findViewById(R.id.update_phone_button);
        UpdatePhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button likewise only shows a toast.
                Toast.makeText(UpdatePhoneNumber.this,"点击了注册",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);  //使状态栏透明
        // The colour is set after the transparency call, so the status bar ends with the app_basic
        // tint.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
