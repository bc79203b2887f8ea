/*
 * Shows a saved draft as a web page and lets the user either edit it or publish it by paying.
 * Intent extras supply the draft object, page URL and title, and the toolbar and WebView read them
 * after initdata has run. Publishing is a chain of steps: a confirm dialog showing the draft's
 * cost, a progress dialog, a pay request, and then, only if payment succeeds, a request marking
 * the draft as paid. Both request callbacks report only through the Handler. Message 0 closes the
 * screen after success, and message 1 reports failure and keeps the screen open.
 */
package com.zalneTia.ZalneTia.custom_server.child;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumDraftEditActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftEditActivity;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomModelData;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;

public class ShowDraftModel extends BaseActivity{


    private String title;
    private String url;
    private CurToolBar toolBar;
    private WebView mWebView;
    private ProgressBar loadingProgress;
    /**
     * Progress dialog created by showDialog before the pay request starts; the Handler dismisses
     * it on either outcome, so it must exist before any message arrives.
     */
    public ProgressDialog dialog;//发布
    private DraftOBJ Draft;
    /**
     * Created as an instance field on the main thread with the default looper, so request
     * callbacks post here to dismiss the dialog, show the toast and finish on the UI thread.
     * Message 0 means pay and update both succeeded; message 1 means either step failed.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    dialog.dismiss();
                    Toast.makeText(ShowDraftModel.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // Only success leaves the screen; after a failure the user stays here and can
                    // press publish again.
                    finish();
                    break;
                case 1:
                    dialog.dismiss();
                    Toast.makeText(ShowDraftModel.this, "发布失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_draft_model);
        AppManager.getInstance().addActivity(this);
        //初始化数据
        initdata();
        //初始化ToolBar
        initToolbar();
        // initdata must run before initToolbar and initView, because they read the title and url
        // fields it fills.
        initView();
    }

    /**
     * 初始化数据
     */

    private void initdata() {
        // getSerializableExtra returns null when the extra is absent; the cost dialog, the pay and
        // update requests and the edit button all read this draft.
        Draft = (DraftOBJ) getIntent().getSerializableExtra("Model");
        url = getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
    }


    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        toolBar=findViewById(R.id.show_draft_my_toolbar);
        // The toolbar's menu image acts as a back button that just finishes this screen.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText(title);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("发布");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        // The publish text opens the cost confirmation; nothing is requested until the dialog's
        // positive button is pressed.
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        //编辑草稿：贺卡草稿箱进入贺卡草稿编辑，相册草稿箱进入相册草稿编辑
        findViewById(R.id.show_draft_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FromClass picks the editor: exactly "CardDraftActivity" opens the card editor,
                // and any other value, null included, opens the album editor.
                String from = getIntent().getStringExtra("FromClass");
                Intent intent = new Intent(ShowDraftModel.this, "CardDraftActivity".equals(from) ? CardDraftEditActivity.class : AlbumDraftEditActivity.class);
                intent.putExtra("DraftOBJ", Draft);
                intent.putExtra("FromClass", from);
                startActivity(intent);
                // This screen finishes, so coming back from the editor does not return to this
                // preview; FromClass is forwarded unchanged along with the draft.
                finish();
            }
        });
    }
    /**
     * 弹出警告框
     */


    private void showAlertDialog() {
        // This local AlertDialog shadows the ProgressDialog field of the same name; the Handler
        // only ever touches the field.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("此项服务需要花费  "+Draft.getFd_money()+"  元")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // showDialog runs first so the dialog field is set before startPay's
                        // callbacks can post to the Handler.
                        showDialog();
                        startPay();

                    }
                })
                .setNegativeButton("取消", null)
                .show();
        //更改样式
        TextView tvMsg = dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

        // The title view is not exposed, so it is reached through the private mAlert controller
        // and its mTitleView field; any reflection failure is caught and printed, and the title
        // keeps its default style.
        try{
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object alertController = mAlert.get(dialog);

            Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView tvTitle = (TextView) mTitleView.get(alertController);
            if(tvTitle != null){
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 发起支付请求，返回支付码
     */

    private void startPay() {
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/apppay/pay";
        // First publishing step: the body carries the draft's cost and the current user's token
        // id; a true callback moves on to UpdateModelPayState, and false posts failure.
        String Condents="paymoney="+Draft.getFd_money() +"&operationtype=2&memberid.id="+ Config.userInfor.getUserTokenID();
        GetCustomModelData pay = new GetCustomModelData(1,ShowDraftModel.this, url, Condents);
        pay.setGetPayRequestCodeListener(new GetCustomModelData.OnGetPayCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag){
                    UpdateModelPayState();
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 发起更改作品的支付状态请求，返回支付码
     */

    private void UpdateModelPayState() {
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/albumcardrecord/update";
        // Second step, reached only after a successful payment: marks the draft paid by its
        // fd_fdId, e.g. id 42 gives "fd_id=42&fd_ispay=1"; success posts 0 and failure posts 1.
        String Condents="fd_id="+Draft.getFd_fdId() +"&fd_ispay=1";
        GetCustomModelData update = new GetCustomModelData(2,ShowDraftModel.this, url, Condents);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    /**初始化控件*/
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {

        mWebView = findViewById(R.id.show_draft_webView1);
        // On API 11 and later, removes bridge objects registered under these names before
        // JavaScript is enabled, so page scripts cannot call them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        mWebView.getSettings().setJavaScriptEnabled(true); // 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        mWebView.getSettings().setBlockNetworkImage(false);

        loadingProgress = new ProgressBar(this);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingProgress.setProgress(newProgress);
            }

        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 强制加载网页，不让其跳转
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                loadingProgress.setProgress(progress);
            }
        });

    }

    /**点击返回上一页面而不是退出浏览器*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; only when there is none does it fall through
        // to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then tints it with the app's basic color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**弹出对话框*/
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在支付...");
        // Not cancelable, so the user cannot dismiss it while the requests run; only Handler
        // message 0 or 1 closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
