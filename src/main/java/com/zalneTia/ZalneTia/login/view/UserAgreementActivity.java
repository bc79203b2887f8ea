/*
 * Shows a web page inside the app. onCreate sets the layout before initToolBar and initWebView,
 * since both look up views in it. The toolbar button finishes the activity. JavaScript is enabled
 * in the WebView, and the Back key walks the page history before leaving the screen.
 */
package com.zalneTia.ZalneTia.login.view;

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
 * 网页浏览界面（用户协议等）：加载"Url"，标题为"Title"
 */
public class UserAgreementActivity extends BaseActivity {

    private CurToolBar toolBar;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initWebView();
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.user_agreement_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("Title");
        if (title != null) {
            // Without a Title extra, the title keeps whatever text the layout or CurToolBar
            // already gives it.
            toolBar.getTextViewTitle().setText(title);
        }
        // Made visible whether or not a title was supplied.
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.user_agreement_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //在本页面内打开链接
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("Url");
        // With no Url extra, nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 返回键先返回网页的上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only handled here while the WebView has an earlier page. Otherwise BaseActivity's
        // default Back handling runs and normally closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then tints it with the app_basic colour to match the
        // toolbar.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
