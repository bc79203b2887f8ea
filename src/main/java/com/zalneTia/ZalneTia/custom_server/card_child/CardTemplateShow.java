/*
 * Shows a card template's page in a WebView and offers a button that opens
 * CardTemplateEditActivity for that template. The page address comes from the "Url" extra, while
 * the ServerOBJ and FromClass extras are passed on to the edit screen. A receiver, registered in
 * onCreate and removed in onDestroy, finishes this screen when the edit screen broadcasts close.
 */
package com.zalneTia.ZalneTia.custom_server.card_child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;

public class CardTemplateShow extends BaseActivity {
    private ServerOBJ OBJ;
    private String FromClass;
    private CurToolBar toolBar;
    private WebView mWebView;
    private ProgressBar loadingProgress;
    private MyReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_muban);
        AppManager.getInstance().addActivity(this);
        // getIntentData must run before initToolBar, which reads OBJ's name for the title.
        getIntentData();
        initToolBar();
        initView();
        register();
    }
    private void register(){
        receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("Close_CardTemplateShowActivity");
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void getIntentData() {
        OBJ=(ServerOBJ) getIntent().getSerializableExtra("ServerOBJ");
        FromClass=getIntent().getStringExtra("FromClass");
    }
    private void initToolBar() {
        toolBar =(CurToolBar)findViewById(R.id.show_muban_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText(OBJ.getFd_name());
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("\u5236\u4f5c");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        // The getTextRegister button opens the editor, passing the template under the key
        // "Template" and FromClass as received.
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CardTemplateShow.this, CardTemplateEditActivity.class);
                intent.putExtra("Template",OBJ);
                intent.putExtra("FromClass",FromClass);
                startActivity(intent);
            }
        });
    }
    private void initView(){
        mWebView=(WebView)findViewById(R.id.show_muban_webView1);
        // JavaScript is enabled below, so the bridge objects that older WebView versions inject
        // are removed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        loadingProgress = new ProgressBar(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // Loads the page given in the "Url" extra; the extra must be present.
        mWebView.loadUrl(getIntent().getStringExtra("Url"));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingProgress.setProgress(newProgress);
            }
        });
        // Returning true cancels every in-page navigation, and the page from the "Url" extra is
        // reloaded instead, so the view stays on the template page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(getIntent().getStringExtra("Url"));
                return true;
            }
        });
        // A WebView keeps one chrome client, so this one replaces the client set above and
        // receives the progress callbacks.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                loadingProgress.setProgress(progress);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and leaves the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeTimers();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses timers for every WebView in the process, which is why onResume
        // resumes them.
        mWebView.pauseTimers();
    }
    /**
     * Finishes on Message "Close", which CardTemplateEditActivity.UpdateUI sends after payment is
     * marked done or when that screen is told to close.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Result = intent.getStringExtra("Message");
            if ("Close".equals(Result)) {
                finish();
            }
        }
    }
}
