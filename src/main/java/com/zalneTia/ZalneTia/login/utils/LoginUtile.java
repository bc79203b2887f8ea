/*
 * Logs a user in with a phone number and password and keeps the credentials on the device.
 * LoginAccount hands the account, the password and the JPush registration ID to a
 * GetDataFromServer request. Its callback either saves the pair to the AccountInfor preferences
 * and starts a GPS lookup through GetUserInfor, or posts message 0 to the handler so the failure
 * shows as a toast. getAccountInfor reads the same keys back.
 */
package com.zalneTia.ZalneTia.login.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.register.util.GetDataFromServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtile {

    private Context mContext;
    private Activity activity;

    private String Account, PassWord, JPushID;

    public static ProgressDialog dialog;


    public LoginUtile(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
    }

    public void LoginAccount(final String Account, final String Password) {
        this.Account = Account;
        PassWord = Password;

        JPushID = JPushInterface.getRegistrationID(mContext);
        GetDataFromServer getDataFromServer = new GetDataFromServer(0, mContext, activity, Account, Password, JPushID);
        // The listener runs when the request reports back; RequestState true means the login was
        // accepted.
        getDataFromServer.setGetLoginRequestCodeListener(new GetDataFromServer.OnGetLoginCodeListener() {
            @Override
            public void onGetCode(boolean RequestState) {
                if (RequestState) {
                    // The credentials are written before the location lookup starts, so
                    // LoginActivity can prefill both fields next time even if that lookup goes
                    // wrong.
                    saveAccount(Account, Password);
                    getAddress();
                } else {
                    // Failure goes through the handler so the toast and the activity switch run on
                    // the handler's looper thread.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs this LoginUtile;
     * LoginActivity does that in onCreate, on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    // a saved login that fails at the start still goes on to the home screen, signed out
                    if (!(activity instanceof LoginActivity)) {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                    break;
            }

        }
    };

    //保存用户账号和密码
    private void saveAccount(String Account, String password) {
        SharedPreferences sp = activity.getSharedPreferences("AccountInfor", Context.MODE_PRIVATE);
        sp.edit().putString("account", Account).putString("password", password).commit();

    }

    //获取用户地址信息
    private void getAddress() {
        GetUserInfor getUserInfor = new GetUserInfor();
        getUserInfor.getGPS(mContext, activity);
    }

    /**
     * @param key 主要有两个参数 account    password
     * @return 用户AccountInfor文件 里面的信息
     */
    public String getAccountInfor(String key) {
        SharedPreferences sp = activity.getSharedPreferences("AccountInfor", Context.MODE_PRIVATE);
        // Returns null when nothing was saved under key yet, for example before the first
        // successful login.
        return sp.getString(key, null);
    }


    /**
     * @Description:判断字符串是否符合手机号码格式
     */

    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits, a three-digit prefix followed by eight more: 13812345678
        // matches, while 12812345678 and the ten-digit 1381234567 do not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-9]))|(17[0-9])|(18[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }
}
