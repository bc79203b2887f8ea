/*
 * Resets a forgotten password through a verification code sent to a phone number. Tapping the code
 * link checks the number, disables the link and asks GetDataFromServer to send a code, keeping the
 * parsed reply in resulCode. Tapping the reset button checks the number again and requires
 * matching passwords that contain a letter and a digit. It then sends the number, the new password
 * and the typed code. A reply that parses to "200" stores number and password in the AccountInfor
 * preferences that LoginUtile also fills.
 */
package com.zalneTia.ZalneTia.login.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.custom.TextEditText;
import com.zalneTia.ZalneTia.register.util.GetDataFromServer;
import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码Activity
 */
public class ForgotPassWordActivity extends BaseActivity {

    //ToolBar
    private CurToolBar toolBar;

    //TextEditText 内容

    private TextEditText PhoneNumber, PassWord, SurePassWord, VerificationCode;

    /**
     * Public and static, so it can be reached without a reference to this activity.
     */
    public  static TextView TakeVerificationCode;

    private Button ResetPassWord;

    private String resulCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        AppManager.getInstance().addActivity(this);

        initToolBar();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Clearing the static field here keeps it from holding the view of a destroyed activity.
        TakeVerificationCode = null;
        super.onDestroy();
    }

    private void initView() {
        //手机号
        PhoneNumber = (TextEditText) findViewById(R.id.forgot_password_custom_TextEditText_PhoneNumber);
        PhoneNumber.setString(getResources().getString(R.string.phone_number), getResources().getColor(R.color.forget_color));
        PhoneNumber.setEditTextColor(getResources().getColor(R.color.text_color));
        //验证码
        VerificationCode = (TextEditText) findViewById(R.id.forgot_password_custom_TextEditText_VerificationCode);
        VerificationCode.setString(getResources().getString(R.string.Verification_code), getResources().getColor(R.color.forget_color));
        VerificationCode.setEditTextColor(getResources().getColor(R.color.text_color));
        //密码

        PassWord = (TextEditText) findViewById(R.id.forgot_password_custom_TextEditText_Password);
        PassWord.setString(getResources().getString(R.string.password), getResources().getColor(R.color.forget_color));
        PassWord.setEditTextColor(getResources().getColor(R.color.text_color));
        // The text class is combined with the password variation so the field is a masked text
        // field.
        PassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        //确认密码

        SurePassWord = (TextEditText) findViewById(R.id.forgot_password_custom_TextEditText_sure_Password);
        SurePassWord.setString(getResources().getString(R.string.sure_password), getResources().getColor(R.color.forget_color));
        SurePassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        SurePassWord.setEditTextColor(getResources().getColor(R.color.text_color));

        TakeVerificationCode = (TextView) findViewById(R.id.forgot_password_take_Verification_code);
        TakeVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single & evaluates both sides, so isMobileNO also runs on an empty number;
                // an empty string fails its pattern too, so the outcome is the same.
                if (!PhoneNumber.getText().toString().equals("") & isMobileNO(PhoneNumber.getText().toString())) {
                    // Disabled before the request so repeated taps cannot ask for several codes
                    // while one is pending.
                    TakeVerificationCode.setClickable(false);
                    Toast.makeText(ForgotPassWordActivity.this,getResources().getString(R.string.send_verification_code),Toast.LENGTH_SHORT).show();

                    GetDataFromServer getDataFromServer = new GetDataFromServer(0,2,PhoneNumber.getText(),ForgotPassWordActivity.this);
                    getDataFromServer.setGetRequestCodeListener(new GetDataFromServer.OnGetCodeListener() {
                        @Override
                        public void onGetCode(String RequestCode) {
                            Log.d("4156123", "onGetCode: ---------------------------"+resulCode);

                            // The typed code, not this stored value, is what the reset request
                            // sends to the server.
                            resulCode = JsonUtils.ParsVerificationCodeData(RequestCode);
                        }
                    });

                } else {
                    Toast.makeText(ForgotPassWordActivity.this, getResources().getString(R.string.please_input_right_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ResetPassWord = (Button) findViewById(R.id.forgot_password_Reset_button);
        ResetPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked again because it may have been edited after the code was
                // requested.
                if (!PhoneNumber.getText().equals("") & isMobileNO(PhoneNumber.getText())) {
                    Log.d("4156123", "onClick: ---------------------------"+resulCode);
                    // Both checks must pass. abc123 typed twice passes; abc123 with abc124, or
                    // 123456 twice, fails and shows the same message.
                    if (PassWord.getText().equals(SurePassWord.getText())&ispsd(SurePassWord.getText())) {
                        // Sends the phone number, the confirmed password and the typed
                        // verification code, with this activity as both context and activity.
                        GetDataFromServer getDataFromServer = new GetDataFromServer(0,ForgotPassWordActivity.this,ForgotPassWordActivity.this,PhoneNumber.getText().toString(),SurePassWord.getText().toString(),true,VerificationCode.getText());
                        getDataFromServer.setGetRequestCodeListener(new GetDataFromServer.OnGetCodeListener() {
                            @Override
                            public void onGetCode(String RequestCode) {
                                Log.d("4153215632", "onGetCode: --------------毁掉返回的信息"+RequestCode);
                                // Only a reply whose parsed code is "200" stores the new password;
                                // any other reply leaves the saved credentials as they were.
                                if (JsonUtils.ParsVerificationCodeData(RequestCode).equals("200")){
                                    saveAccount(PhoneNumber.getText().toString(), SurePassWord.getText().toString());
                                }
                            }
                        });
                    } else {
                        Toast.makeText(ForgotPassWordActivity.this, getResources().getString(R.string.password_length_short), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ForgotPassWordActivity.this, getResources().getString(R.string.please_input_right_phone_number), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void saveAccount(String Account, String password) {
        SharedPreferences sp = getSharedPreferences("AccountInfor", Context.MODE_PRIVATE);
        // Same file and keys as LoginUtile, so LoginActivity prefills the account and the new
        // password the next time it opens; commit writes synchronously.
        sp.edit().putString("account", Account).putString("password", password).commit();

    }


    /**
     * 初始化ToolBar
     */
    public void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.user_forgot_password_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ForgotPassWordActivity.this.finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent first, then gives it the app_basic color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * @param psd
     * @return 密码是否同时包含字母和数字
     */

    public boolean ispsd(String psd) {

        // Each lookahead needs one match anywhere in the string and .* then takes the rest. No
        // length rule applies, so a2 passes and abcdef fails.
        Pattern p = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9]).*$");

        Matcher m = p.matcher(psd);

        return m.matches();
    }

    /**
     * @Description:判断字符串是否符合手机号码格式
     */

    public boolean isMobileNO(String mobiles) {

        // Same 11-digit pattern as LoginUtile.isMobileNO: a three-digit prefix such as 138 or 147
        // followed by eight digits.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-9]))|(17[0-9])|(18[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }


}
