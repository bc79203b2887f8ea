package com.zalneTia.ZalneTia.custom_server.album_child.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.model.CustomResultModelOBJ;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomModelData;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

/*
 * 相册/贺卡制作后的预览：网页显示生成的作品，"支付"后更新支付状态并关闭编辑界面
 * FromClass 为 "AlbumDraftEditActivity" 时来自草稿编辑，否则来自模板编辑
 */
public class AlbumPreViewActivity extends BaseActivity {
    private CustomResultModelOBJ ResultOBJ;
    private String title;
    private String url;
    private String PayMoney;
    private String FromClass;
    private CurToolBar toolBar;
    private WebView mWebView;
    public ProgressDialog dialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumPreViewActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    UpdateUI();
                    finish();
                    break;
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumPreViewActivity.this, "支付失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumPreViewActivity.this, "提交失败，请检查后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        AppManager.getInstance().addActivity(this);
        getIntentData();
        initToolBar();
        initView();
    }

    private void getIntentData() {
        ResultOBJ = (CustomResultModelOBJ) getIntent().getSerializableExtra("CustomResultModelOBJ");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        PayMoney = getIntent().getStringExtra("PayMoney");
        FromClass = getIntent().getStringExtra("FromClass");
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.album_preview_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText(title);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("支付");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.album_preview_webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    //显示价格提示，确定后开始支付
    private void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("此项服务需要花费  " + PayMoney + "K币")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showDialog();
                        StartPay();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
    }

    //支付
    private void StartPay() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/apppay/pay";
        String Condents = "paymoney=" + PayMoney + "&operationtype=1&memberid.id=" + Config.userInfor.getUserTokenID();
        GetCustomModelData pay = new GetCustomModelData(1, this, url, Condents);
        pay.setGetPayRequestCodeListener(new GetCustomModelData.OnGetPayCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    UpdatePayState();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    //更新作品的支付状态
    private void UpdatePayState() {
        // 草稿编辑传来的对象 fd_id 为空，记录ID在 fd_fdId 中
        String RecordID;
        if ("AlbumDraftEditActivity".equals(FromClass)) {
            RecordID = ResultOBJ.getFd_fdId();
        } else {
            RecordID = ResultOBJ.getFd_id();
        }
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/updataDocName";
        String Conditions = "fd_id=" + RecordID + "&fd_mname=" + ResultOBJ.getDocName() + "&fd_ispay=1&fd_name=" + ResultOBJ.getFd_name();
        GetCustomModelData update = new GetCustomModelData(2, this, url, Conditions);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    //关闭相应的编辑界面（相册和贺卡共用本界面，两个都发）
    private void UpdateUI() {
        String[] actions;
        if ("AlbumDraftEditActivity".equals(FromClass)) {
            actions = new String[]{"Close_AlbumDraftEditActivity", "AlbumDraftEditActivity"};
        } else {
            actions = new String[]{"Close_AlbumTemplateEditActivity", "Close_CardTemplateEditActivity"};
        }
        for (String action : actions) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("Message", "Close");
            sendBroadcast(intent);
        }
    }

    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在支付...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}
