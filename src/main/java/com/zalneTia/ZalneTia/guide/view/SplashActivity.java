/*
 * Runs the launch screen. It records the network type and IP into Config, requests permissions on
 * Android 6.0 and later, and starts the ad fetch. The GetAdData callback starts a new thread that
 * waits one second, then opens AdAcitvity if the fetch succeeded and images holds an entry.
 * Otherwise that thread logs in with stored credentials or opens MainActivity. images is the
 * static list that JsonUtils fills and AdAcitvity reads.
 */
package com.zalneTia.ZalneTia.guide.view;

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
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.guide.data.GetAdData;
import com.zalneTia.ZalneTia.guide.obj.StartImage;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.my_setting.utils.PerformClass;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

//启动界面
public class SplashActivity extends BaseActivity implements Thread.UncaughtExceptionHandler{
    private ImageView imageView;
    LoginUtile loginUtile;
    private String Account;
    private String PassWord;
    //保存当前的窗口
    private Window window;
    /**
     * Static, so it lasts as long as the process; nothing here clears it, so a relaunch in the
     * same process appends another entry while index 0 stays the first.
     */
    public static ArrayList<StartImage> images=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window=getWindow();
        //系统栏设为低调模式
        WindowManager.LayoutParams params=window.getAttributes();
        params.systemUiVisibility= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);
        setContentView(R.layout.activity_splash);
        //将该活动加入到自己的活动管理器中
        AppManager.getInstance().addActivity(this);
        loginUtile=new LoginUtile(this,SplashActivity.this);
        imageView= (ImageView) findViewById(R.id.SplashBackground);
        // Permissions are requested only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PerformClass(this,SplashActivity.this).getPermission();
        }
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(lp);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenWidth * 5);
        imageView.setImageResource(R.drawable.loading_bg);
        // Network type and IP are stored before the ad request is started.
        getUserNetInfor();
        getUserIP();
        getAdImage();

    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }
    //实现手机未知异常的捕获接口
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the thread id and exception, then ends the app's own process immediately.
        Log.i("tagyxq", "截获到forceclose，异常原因为：\n" + e.toString() + "  Thread:" + t.getId());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void getAdImage() {
        //APP启动入口标记
        GetAdData getAdData=new GetAdData(0,this,"1",SplashActivity.this);
        getAdData.setGetRequestCodeListener(new GetAdData.OnGetCodeListener() {
            @Override
            public void onGetCode(final boolean b) {
                // Navigation goes on either way; the ad screen opens only when b is true.
                    Thread NextThread=new Thread()
                    {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The one-second wait runs off the UI thread, so the splash image
                                // stays on screen meanwhile.
                                sleep(1000);
                                // A true result with an empty list, meaning the server sent no
                                // images, still falls through to the login path.
                                if(b&&images.size()>0)
                                {
                                    Intent intent=new Intent(SplashActivity.this,AdAcitvity.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    // Credentials are read fresh on each decision, and both must
                                    // be non-null for the login attempt.
                                    Account=loginUtile.getAccountInfor("account");
                                    PassWord=loginUtile.getAccountInfor("password");
                                    if(Account!=null&&PassWord!=null) {
                                        loginUtile.LoginAccount(Account, PassWord);
                                    }
                                    else
                                    {
                                        Intent intent=new Intent(SplashActivity.this,MainActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    NextThread.start();
            }
        });
    }
    private void getUserIP()
    {
        String IP= GetUserInfor.getIPAddress(SplashActivity.this);
        // Config.IP is overwritten only when an address was found; otherwise it keeps its previous
        // value.
        if(IP!=null)
            Config.IP=IP;
    }

    private void getUserNetInfor()
    {
        int netType=GetUserInfor.getNetWorkStatus(SplashActivity.this);
        // Codes 0 to 4 map to labels; any other value leaves Config.NetState unchanged.
        if(netType==0)
        {
            Config.NetState="无网络";
        }
        else if(netType==1)
        {
            Config.NetState="WI-FI";
        }
        else if(netType==2)
        {
            Config.NetState="2G";
        }
        else if(netType==3)
        {
            Config.NetState="3G";
        }
        else if(netType==4)
        {
            Config.NetState="4G";
        }
    }

}
