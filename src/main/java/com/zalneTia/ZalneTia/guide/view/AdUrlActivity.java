/*
 * Opens the jump link of the first splash advertisement image in a WebView inside the app.
 * onCreate sets the layout, registers the activity with AppManager, makes the toolbar button
 * finish the activity, and then calls initWebView. initWebView reads the link from
 * SplashActivity's static images list. The Back key first steps back through the WebView history
 * and only falls through to the default handling when there is no earlier page.
 */
package com.zalneTia.ZalneTia.guide.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;

/**
 * 启动广告的链接页面：加载广告图片的跳转链接
 */
public class AdUrlActivity extends BaseActivity {

    private CurToolBar toolBar;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_url);
        AppManager.getInstance().addActivity(this);
        toolBar = (CurToolBar) findViewById(R.id.ad_url_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.ad_url_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Only the first image's link is used. If the list is empty, or the link is null or empty,
        // nothing is loaded and the page stays blank.
        if (SplashActivity.images.size() > 0) {
            String link = SplashActivity.images.get(0).getJumpLink();
            if (link != null && !link.equals("")) {
                mWebView.loadUrl(link);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mWebView is assigned during onCreate, so it already exists by the time key events
        // arrive.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent first, then tints it with the app_basic colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
