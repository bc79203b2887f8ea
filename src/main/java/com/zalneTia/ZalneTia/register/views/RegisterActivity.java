/*
 * Runs the sign-up screen: it collects a phone number, SMS code, password twice and a gender,
 * checks them on the client, and sends them to the server through GetDataFromServer. Two requests
 * are made, one when the code label is tapped and one when the register button is pressed; each
 * reply arrives through an OnGetCodeListener and is parsed with JsonUtils. A successful
 * registration sets Config.HasLogin, stores the phone and lowercased password in
 * SharedPreferences, opens MainActivity and closes this screen, while a failure posts a message to
 * the handler, which shows a toast.
 */
package com.zalneTia.ZalneTia.register.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.custom.TextEditText;
import com.zalneTia.ZalneTia.register.util.GetDataFromServer;
import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    /**
     * Held in a public static field so the label can be reached without an activity reference;
     * onDestroy clears it so the static field stops holding the view, and through it the activity,
     * after this screen is gone.
     */
    public static TextView TakeVerificationCode;
    private CurToolBar toolBar;
    private TextEditText PhoneNumber, VerificationCode, PassWord, SurePassWord;
    private Button RegisterAccount;
    /**
     * Receives the parsed "code" of the send-verification-code reply.
     */
    private String resulCode;
    private String EndPhoneNumber;
    private RadioButton RadioButtonMan, RadioButtonWomen;
    private TextView UserAgreementText;
    /**
     * Created on the main thread when the activity is built, so messages sent from the register
     * callback are handled on that thread; what 0 shows the registration-failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(RegisterActivity.this, "注册失败，请检查你输入的信息", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registers the activity with the app-wide AppManager.
        AppManager.getInstance().addActivity(this);
        toolBar = (CurToolBar) findViewById(R.id.login_my_toolbar);
        // The toolbar's menu icon acts as a back button and simply closes the screen.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        initView();
    }


    private void initView() {
        PhoneNumber = (TextEditText) findViewById(R.id.register_custom_TextEditText_PhoneNumber);
        PhoneNumber.setString(getResources().getString(R.string.phone_number), getResources().getColor(R.color.forget_color));
        PhoneNumber.setEditTextColor(getResources().getColor(R.color.text_color));

        VerificationCode = (TextEditText) findViewById(R.id.register_custom_TextEditText_VerificationCode);
        VerificationCode.setString(getResources().getString(R.string.Verification_code), getResources().getColor(R.color.forget_color));
        VerificationCode.setEditTextColor(getResources().getColor(R.color.text_color));
        PassWord = (TextEditText) findViewById(R.id.register_custom_TextEditText_Password);
        PassWord.setString(getResources().getString(R.string.password), getResources().getColor(R.color.forget_color));
        PassWord.setEditTextColor(getResources().getColor(R.color.text_color));
        // Password variation masks both password fields while typing.
        PassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        SurePassWord = (TextEditText) findViewById(R.id.register_custom_TextEditText_sure_Password);
        SurePassWord.setString(getResources().getString(R.string.sure_password), getResources().getColor(R.color.forget_color));
        SurePassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        SurePassWord.setEditTextColor(getResources().getColor(R.color.text_color));
        TakeVerificationCode = (TextView) findViewById(R.id.take_Verification_code);
        TakeVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run (single &), and the number must be non-empty and match
                // isMobileNO before a code is requested.
                if (!(PhoneNumber.getText().toString().equals("")) & isMobileNO(PhoneNumber.getText().toString())) {
                    // Disables the label so a second tap cannot send another request for the same
                    // code.
                    TakeVerificationCode.setClickable(false);
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.send_verification_code), Toast.LENGTH_SHORT).show();
                    // The phone text is passed to GetDataFromServer, which presumably starts the
                    // request itself, since no further call is made on it.
                    GetDataFromServer getDataFromServer = new GetDataFromServer(1, PhoneNumber.getText(), RegisterActivity.this);

                    getDataFromServer.setGetRequestCodeListener(new GetDataFromServer.OnGetCodeListener() {
                        @Override
                        public void onGetCode(String RequestCode) {
                            // The reply's "code" is stored as a string, or "" if the reply was not
                            // parseable JSON.
                            resulCode = JsonUtils.ParsVerificationCodeData(RequestCode);
                        }
                    });


                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.please_input_right_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });
        UserAgreementText = (TextView) findViewById(R.id.register_user_agreement_text);
        UserAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("Url", "http://agreement.example/contractus.jsp");
                intent.putExtra("Title", "用户协议");
                startActivity(intent);
            }
        });
        RegisterAccount = (Button) findViewById(R.id.register_button);
        RegisterAccount.setOnClickListener(new View.OnClickListener() {
             @Override
              public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // phone, code, password, confirmation, match, gender, then strength; only when all
                // pass is a request sent.
                if (!(PhoneNumber.getText().toString().equals("")) & isMobileNO(PhoneNumber.getText().toString())) {
                    if (!VerificationCode.getText().toString().equals("")) {
                        if (!PassWord.getText().toString().equals("")) {
                            if (!SurePassWord.getText().toString().equals("")) {
                                // The phone number is captured here so the success callback saves
                                // the same number that was sent.
                                EndPhoneNumber = PhoneNumber.getText();
                                // Passwords are compared as typed, so "Abc1234" and "abc1234"
                                // count as different even though both are lowercased before
                                // sending.
                                if (PassWord.getText().equals(SurePassWord.getText())) {
                                    if (RadioButtonMan.isChecked() | RadioButtonWomen.isChecked()) {
                                        // Needs more than 6 characters, so at least 7, plus at
                                        // least one letter and one digit; "abc1234" passes, while
                                        // "abc123" (6) and "abcdefg" (no digit) fail.
                                        if (SurePassWord.getText().toString().length() > 6 & ispsd(SurePassWord.getText().toString())) {
                                            // Gender is encoded as 0 for the first button and 1
                                            // for the second.
                                            int gender = 0;
                                            if (RadioButtonMan.isChecked()) {
                                                gender = 0;
                                            } else if (RadioButtonWomen.isChecked()) {
                                                gender = 1;
                                            }


                                            // The push-service registration id goes with the
                                            // request so the server can associate this device with
                                            // the new account.
                                            String JPushID = JPushInterface.getRegistrationID(RegisterActivity.this);
                                            // The password is lowercased before sending and the
                                            // same lowercased value is saved locally, keeping the
                                            // stored copy consistent with what the server
                                            // received.
                                            GetDataFromServer getDataFromServer = new GetDataFromServer(0, RegisterActivity.this, EndPhoneNumber, SurePassWord.getText().toLowerCase(), gender, VerificationCode.getText().toString(), JPushID);
                                            getDataFromServer.setGetRequestCodeListener(new GetDataFromServer.OnGetCodeListener() {
                                                @Override
                                                public void onGetCode(String RequestCode) {

                                                    // Only an exact "200" from ParsRegisterCodeData
                                                    // counts as success; it is returned only after the
                                                    // user record was also loaded into Config.userInfor.
                                                    if (JsonUtils.ParsRegisterCodeData(RequestCode).equals("200")) {
                                                        Config.HasLogin = true;
                                                        // Saving before starting MainActivity means the
                                                        // stored credentials are in place by the time the
                                                        // next screen runs.
                                                        saveAccount(EndPhoneNumber, SurePassWord.getText().toLowerCase());
                                                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                                        finish();
                                                    } else {
                                                        // Failure goes through the handler so the toast is
                                                        // shown on the main thread, whatever thread delivers
                                                        // the callback.
                                                        handler.sendEmptyMessage(0);
                                                    }
                                                }
                                            });


                                        } else {
                                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.password_length_short), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.chose_sex), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.pass_word_not_same), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RegisterActivity.this, getResources().getString(R.string.please_sure_password), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.please_input_right_phone_number), Toast.LENGTH_SHORT).show();
                }


            }


       });
        // These fields are assigned after the register listener is attached, but that listener
        // only reads them on click, by which time initView has finished.
        RadioButtonMan = (RadioButton) findViewById(R.id.register_sex_man);
        RadioButtonWomen = (RadioButton) findViewById(R.id.register_sex_women);
        // Exclusivity between the two gender buttons is handled in code: each listener clears the
        // other button and then re-checks its own.
        RadioButtonMan.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (RadioButtonWomen.isChecked()) {
                    RadioButtonWomen.setChecked(false);
                }

                RadioButtonMan.setChecked(true);
            }
        });
        RadioButtonWomen.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (RadioButtonMan.isChecked()) {
                    RadioButtonMan.setChecked(false);
                }

                RadioButtonWomen.setChecked(true);
            }
        });
    }

    /**
     * Stores the phone number and password in a private "AccountInfor" preferences file under the
     * keys "account" and "password", replacing any earlier values.
     */
    private void saveAccount(String Account, String password) {
        SharedPreferences sp = getSharedPreferences("AccountInfor", Context.MODE_PRIVATE);
        // commit() writes to storage synchronously; its boolean result is not checked.
        sp.edit().putString("account", Account).putString("password", password).commit();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference before the base class tears down the activity.
        TakeVerificationCode = null;
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent first and then tints it with the app colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));


    }

    /**
     * Returns true when the text contains at least one ASCII letter and at least one digit in any
     * order; the lookaheads check this, and ".*" then consumes the rest, so "1a" and "a1" both
     * match while "" does not.
     */
    public boolean ispsd(String psd) {
        String regex = "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";//同时要求包含字母和数字，顺序不限
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(psd);
        return m.matches();
    }

    /**
     * Returns true for 11-digit numbers that start with a 13x, 15x, 17x or 18x prefix or with 145
     * or 147, followed by eight more digits; "13812345678" matches, while "12812345678" and any
     * text with spaces do not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[5|7])|(15([0-9]))|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
