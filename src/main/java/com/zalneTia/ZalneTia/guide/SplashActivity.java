/*
 * Opens the app behind a full-screen loading image. On creation it requests runtime permissions on
 * API 23 and above, stores the network type and IP address in Config, and asks GetAdData whether
 * an ad should be shown. The answer arrives through a listener that waits one second on a new
 * thread. It then opens AdAcitvity, logs in with stored credentials, or opens MainActivity.
 */
package com.zalneTia.ZalneTia.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom.BaseActivity;
import com.zalneTia.ZalneTia.guide.data.GetAdData;
import com.zalneTia.ZalneTia.guide.obj.StartImage;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.my_setting.utils.PerformClass;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * desc   : 闪屏页，由该Activity进入首页，还有广告什么的
 */

public class SplashActivity extends BaseActivity implements Thread.UncaughtExceptionHandler {
    private ImageView imageView;
    /**
     * Shared with AdAcitvity, which loads images.get(0); the ad screen is therefore opened only
     * while this list holds at least one entry.
     */
    public static ArrayList<StartImage> images = new ArrayList<>();
    LoginUtile loginUtile;
    private String Account, PassWord;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //window全屏
        window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);
        setContentView(R.layout.activity_splash);
        //把当前的Activity存入管理类中
        AppManager.getInstance().addActivity(this);
        loginUtile = new LoginUtile(this, this);
        imageView = (ImageView) findViewById(R.id.SplashBackground);

        //判断版本号
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permission requests exist only from API 23, so older versions skip this
            // step.
            PerformClass performClass = new PerformClass(this, this);
            performClass.getPermission();
        }


        //获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();

        //按照固定宽高比设置容器宽高
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Same sizing as the ad screen: full screen width, height from the image, capped at five
        // times the width.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(lp);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenWidth * 5);

        imageView.setImageResource(R.drawable.loading_bg);
        getUserNetInfor();
        getUserIP();
        getAdImage();

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When installed as an uncaught-exception handler, it logs the exception and thread id and
        // then ends the whole process without rethrowing.
        Log.i("tagyxq", "截获到forceclose，异常原因为：\n" + ex.toString() + "  Thread:" + thread.getId());
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void getAdImage() {
        GetAdData getAdData = new GetAdData(0, this, "1", this);
        getAdData.setGetRequestCodeListener(new GetAdData.OnGetCodeListener() {
            @Override
            public void onGetCode(final boolean isAdShow) {
                // Navigation starts from this listener either way; the ad screen is opened only
                // when isAdShow is true.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The one-second wait keeps the splash image on screen; an
                                // interrupt during it prints the stack trace, and no screen is
                                // opened.
                                Thread.sleep(1000);
                                // Both conditions are needed: an ad may be allowed while no image
                                // entry exists, and then the login path below is taken.
                                if (isAdShow && images.size() > 0) {
                                    Intent intent = new Intent(SplashActivity.this, AdAcitvity.class);
                                    startActivity(intent);
                                } else {
                                    // Credentials are read only on this path; when either stored
                                    // value is null the user goes straight to MainActivity.
                                    Account = loginUtile.getAccountInfor("account");
                                    PassWord = loginUtile.getAccountInfor("password");
                                    if (Account != null && PassWord != null) {
                                        loginUtile.LoginAccount(Account, PassWord);
                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
            }
        });
    }

    private void getUserIP() {
        // Config.IP keeps its previous value when no address is returned.
        String IP = GetUserInfor.getIPAddress(this);
        if (IP != null)
            Config.IP = IP;
    }

    private void getUserNetInfor() {
        // Codes 0 to 4 map to no network, Wi-Fi, 2G, 3G and 4G. Any other code, for example 5,
        // leaves Config.NetState at its previous value.
        int a = GetUserInfor.getNetWorkStatus(this);
        if (a == 0) {
            Config.NetState = "无网络";
        } else if (a == 1) {
            Config.NetState = "WI-FI";
        } else if (a == 2) {
            Config.NetState = "2G";
        } else if (a == 3) {
            Config.NetState = "3G";
        } else if (a == 4) {
            Config.NetState = "4G";
        }
    }


}
