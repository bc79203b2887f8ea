/*
 * Login screen with two MyLoginEditText rows for a phone number and a password, prefilled from
 * credentials LoginUtile saved earlier. The login button requires a well-formed number and a
 * non-empty password before LoginUtile.LoginAccount sends them. The toolbar, the register text and
 * the forgot-password text lead away from the screen. When a started activity returns
 * RESULT_CANCELED, a location lookup through GetUserInfor is scheduled two seconds later.
 */
package com.zalneTia.ZalneTia.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.utils.AppManager;

public class LoginActivity extends BaseActivity {

    // loginToolBar
    private CurToolBar toolBar;

    private MyLoginEditText AccountEditText,PasswordEditText;
    private Button LoginButton;
    private TextView ForgetTextView;

    /**
     * True while the password is shown as plain text; each tap on the eye icon flips it.
     */
    private boolean PublicPassword = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppManager.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        //Toolbar
        toolBar = (CurToolBar) findViewById(R.id.login_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        // The toolbar is looked up and given both listeners again; this menu handler also sends
        // the refresh broadcast as it closes the screen.
        toolBar = (CurToolBar) findViewById(R.id.login_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
                // finish only schedules the activity to close, so UpdateUI still runs and sends
                // its broadcast.
                UpdateUI();
            }
        });
        toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

            }
        });

        AccountEditText = (MyLoginEditText) findViewById(R.id.login_editText_account);
        PasswordEditText = (MyLoginEditText) findViewById(R.id.login_editText_password);
        LoginButton = (Button) findViewById(R.id.login_activity_bogin_button);
        ForgetTextView = (TextView) findViewById(R.id.login_activity_forget_text);
        AccountEditText.setLeftImage(R.drawable.user);
        AccountEditText.setRigthImage(R.drawable.delete_ccc);
        AccountEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null text shows as an empty field.
                AccountEditText.setText(null);
            }
        });

        PasswordEditText.setLeftImage(R.drawable.pwd);
        PasswordEditText.setRigthImage(R.drawable.eye);
        PasswordEditText.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        PasswordEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sets a complete input type and updates the flag with it: masked text
                // when hiding, normal text when showing.
                if (PublicPassword) {
                    PasswordEditText.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    PublicPassword = false;

                } else {
                    PasswordEditText.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    PublicPassword = true;

                }
            }
        });

        // One LoginUtile serves both the prefill and every login tap; it is final so the click
        // listener can use it.
        final LoginUtile loginUtile = new LoginUtile(this, this);
        // getAccountInfor returns null when nothing was saved, which leaves both fields empty.
        AccountEditText.setText(loginUtile.getAccountInfor("account"));
        PasswordEditText.setText(loginUtile.getAccountInfor("password"));

        LoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked first, so an empty or malformed number shows the
                // phone-number message even when the password is empty too.
                if (!AccountEditText.getText().toString().equals("") & loginUtile.isMobileNO(AccountEditText.getText().toString())) {
                    if (!PasswordEditText.getText().toString().equals("")) {
                        loginUtile.LoginAccount(AccountEditText.getText().toString(), PasswordEditText.getText().toString());
                    } else {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.please_input_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });


        ForgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPassWordActivity.class));
            }
        });
    }

    private void UpdateUI() {
        Intent intent = new Intent();
        intent.setAction("MainRefresh");
        intent.putExtra("Message", "ShowHomePage");
        // Implicit broadcast with action MainRefresh and extra Message=ShowHomePage; any receiver
        // registered for that action gets it.
        sendBroadcast(intent);
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * Same lookup LoginUtile starts after a successful login, here with this activity as both
     * context and activity.
     */
    private void getAddress(){
        GetUserInfor getUserInfor = new GetUserInfor();
        getUserInfor.getGPS(this,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code counts; only the cancelled result is checked.
        if (resultCode == RESULT_CANCELED){
            // Bound to the main looper, so getAddress runs on the UI thread once the 2000 ms delay
            // has passed.
            Handler handler = new Handler(Looper.getMainLooper()) {
            };
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAddress();
                }
            },2000);
        }
    }
}
