/*
 * Shows a full-screen ad, using the first image in SplashActivity.images, under a countdown skip
 * label, then moves on to login or the main screen. myRunnable, posted through handler2 every
 * second, sends -1 to handler. Each -1 shows the label, writes the current count and reposts the
 * tick until countdown drops below zero, then sends -2. Message -2 logs in with the stored account
 * and password when both exist, and otherwise opens MainActivity. Tapping the label jumps straight
 * to -2. Tapping the image opens AdUrlActivity and sets IsStop, which halts the ticks until
 * onRestart resumes them.
 */
package com.zalneTia.ZalneTia.guide.view;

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
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

public class AdAcitvity extends BaseActivity implements View.OnClickListener{
    private ImageView AdImage;
    private TextView SkipAd;
    private String Account;
    private String PassWord;
    /**
     * Starting from 3, ticks at 1, 2, 3 and 4 seconds show 3, 2, 1 and 0. The tick at 5 seconds
     * finds -1 and sends -2.
     */
    int countdown=3;
    //定义倒计时
    final myRunnable runnable=new myRunnable();
    class myRunnable implements Runnable {
        public void run() {
            handler.sendEmptyMessage(-1);
        }
    }
    private Handler handler2 = new Handler();
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case -1:
                    SkipAd.setVisibility(View.VISIBLE);
                    // While stopped, the tick is simply not reposted, so the chain ends here until
                    // onRestart posts a new one.
                    if(IsStop)
                    {
                        break;
                    }
                    if(countdown<0)
                    {
                        handler.sendEmptyMessage(-2);
                    }
                    else
                    {
                        SkipAd.setText(countdown+"S 跳过");
                        countdown--;
                        handler2.postDelayed(runnable, 1000);
                    }
                    break;
                case -2:
                    // Both stored values must be non-null before they are handed to LoginUtile.
                    if(Account!=null&&PassWord!=null) {
                        loginUtile.LoginAccount(Account, PassWord);
                    }
                    else
                    {
                        startActivity(new Intent(AdAcitvity.this,MainActivity.class));
                    }
                    break;
            }
        }
    };
    boolean IsStop;
    Window window;
    LoginUtile loginUtile;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = getWindow();
        //系统栏设为低调模式
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);
        setContentView(R.layout.activity_ad);
        //将该活动加入到自己的活动管理器中
        AppManager.getInstance().addActivity(this);
        loginUtile=new LoginUtile(this,AdAcitvity.this);
        SkipAd= (TextView) findViewById(R.id.skip_ad);
        AdImage= (ImageView) findViewById(R.id.ad_img);
        WindowManager wm = this.getWindowManager();
        // The image is set to screen width with wrapped height, and capped at five times the
        // width; on a 1080 px wide screen that is 5400 px.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = AdImage.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        AdImage.setLayoutParams(lp);
        AdImage.setMaxWidth(screenWidth);
        AdImage.setMaxHeight(screenWidth * 5);
        // 375 dp is converted to pixels and passed to PictureConfig to build the URL suffix, and
        // R.mipmap.demo is shown if loading fails. images.get(0) needs at least one entry;
        // SplashActivity opens this screen only when the list has one.
        int weith = DensityUtil.dip2px(AdAcitvity.this, 375);
        Glide.with(this).load(SplashActivity.images.get(0).getUrl()+ PictureConfig.setPictureWith(weith)).error(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(AdImage);
        AdImage.setOnClickListener(this);
        Account=loginUtile.getAccountInfor("account");
        PassWord=loginUtile.getAccountInfor("password");
        // Schedules the first tick one second after creation.
        handler2.postDelayed(runnable, 1000);
        SkipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the pending tick, so the countdown does not send -2 a second time after a
                // skip.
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
    protected void onRestart() {
        super.onRestart();
        // Resumes only when the image tap paused the countdown. Removing first keeps a single tick
        // chain, and countdown continues from where it stopped.
        if(IsStop)
        {
            IsStop=false;
            handler2.removeCallbacks(runnable);
            handler2.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears both handlers so that no queued tick or message touches views after destruction.
        handler2.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ad_img:
                startActivity(new Intent(this,AdUrlActivity.class));
                IsStop=true;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽按键功能
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to any request code that returns RESULT_CANCELED: after 2 seconds on the main
        // looper, it asks GetUserInfor for the GPS location.
        switch (resultCode)
        {
            case RESULT_CANCELED:
                new Handler(Looper.getMainLooper()){
                }.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAddress();
                    }
                },2000);
                break;
        }
    }
    private void getAddress()
    {
       new GetUserInfor().getGPS(AdAcitvity.this,this);
    }
}
