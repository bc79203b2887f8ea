/*
 * Shows a full-screen ad image with a skip label that counts down once per second, then continues
 * by logging in with stored credentials or by opening MainActivity. Two handlers share the counter
 * i and the IsStop flag. handler2 delays myRunnable by one second, and myRunnable posts message -1
 * to handler while IsStop is false. handler then updates the label and reschedules, or, once the
 * count is used up, posts -2 to leave. Tapping the image sets IsStop to halt the chain, and
 * onRestart schedules it again.
 */
package com.zalneTia.ZalneTia.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom.BaseActivity;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

/**
 * desc   : 广告页
 */

public class AdAcitvity extends BaseActivity implements View.OnClickListener {

    private TextView SkipAd;

    private ImageView AdImage;
    private String Account, PassWord;
    LoginUtile loginUtile;
    Window window;
    /**
     * Set when the ad image is tapped, so the pending countdown tick sends nothing; onRestart
     * clears it and resumes the countdown.
     */
    boolean IsStop;
    final myRunnable runnable = new myRunnable();
    private Handler handler2 = new Handler();
    /**
     * Seconds shown on the skip label. Starting at 3, the label reads 3, 2, 1 and 0 one second
     * apart, and the exit message follows one second after 0, about five seconds after onCreate.
     */
    int i = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //window全屏
        window = getWindow();
        // The low-profile flag dims the system bars on top of the full-screen flag set above.
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);
        setContentView(R.layout.activity_ad);

        //把当前的Activity存入管理类中
        AppManager.getInstance().addActivity(this);
        //实例化登录类
        loginUtile = new LoginUtile(this, this);

        SkipAd = (TextView) findViewById(R.id.skip_ad);
        AdImage = (ImageView) findViewById(R.id.ad_img);

        //获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();

        //按照固定宽高比设置容器宽高
        ViewGroup.LayoutParams lp = AdImage.getLayoutParams();
        // Width fills the screen and height follows the image, capped at five times the width; a
        // 1080-pixel-wide screen caps at 5400.
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        AdImage.setLayoutParams(lp);
        AdImage.setMaxWidth(screenWidth);
        AdImage.setMaxHeight(screenWidth * 5);


        //加载广告图片
        int weith = DensityUtil.dip2px(this, 375);
        // Reads the first entry of SplashActivity.images, so that list must be non-empty before
        // this screen starts. The request is sized from 375 dp converted to pixels and falls back
        // to R.mipmap.demo when loading fails.
        Glide.with(this).load(SplashActivity.images.get(0).getUrl() + PictureConfig.setPictureWith(weith)).error(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into((AdImage));
        AdImage.setOnClickListener(this);
        //检测用户是否有登录信息
        Account = loginUtile.getAccountInfor("account");
        PassWord = loginUtile.getAccountInfor("password");

        //开始倒计时
        handler2.postDelayed(runnable, 1000);

        SkipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the pending tick so no further countdown step is scheduled before
                // leaving.
                handler2.removeCallbacks(runnable);
                handler.sendEmptyMessage(-2);
            }
        });

    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ad_img:
                // Opening the ad's page pauses the countdown; the tick already pending still runs
                // but posts nothing while IsStop is true.
                startActivity(new Intent(AdAcitvity.this, AdUrlActivity.class));
                IsStop = true;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so Activity's default key handling,
        // including the back key, does not run on this screen.
        return false;
    }


    class myRunnable implements Runnable {

        @Override
        public void run() {
            if (!IsStop) {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only after an ad-page visit. i is not reset, so the countdown continues from
        // where it stopped, and removing first keeps a single tick queued.
        if (IsStop) {
            IsStop = false;
            handler2.removeCallbacks(runnable);
            handler2.postDelayed(runnable, 1000);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    SkipAd.setVisibility(View.VISIBLE);
                    // i becomes -1 after the 0 label is shown, so the next tick exits instead of
                    // updating the label.
                    if (i < 0) {
                        handler.sendEmptyMessage(-2);
                    } else {
                        SkipAd.setText((i) + "S 跳过");
                        i--;
                        handler2.postDelayed(runnable, 1000);
                    }
                    break;
                case -2:
                    if (Account != null && PassWord != null) {
                        loginUtile.LoginAccount(Account, PassWord);
                    } else {
                        startActivity(new Intent(AdAcitvity.this, MainActivity.class));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; only that result schedules the location
        // request, two seconds later on the main thread.
        if (resultCode == 0) {
            new Handler(Looper.getMainLooper()) {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAddress();
                }
            }, 2000);

        }
    }

    private void getAddress() {
        GetUserInfor getUserInfor = new GetUserInfor();
        getUserInfor.getGPS(this, this);
    }



}
