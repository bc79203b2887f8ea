/*
 * Checks the server for a newer app build and tells the user the outcome. getUpdateMsg starts a
 * background thread that POSTs to the version endpoint, parses the JSON into appVersion and
 * compares its version code with the installed one. The verdict goes to a main-looper handler as
 * message 0, 1 or 2: 0 opens a dialog that hands the download URL to the system, and 1 and 2 show
 * Toasts. appVersion is written on the worker thread before message 0 is sent, and the dialog
 * reads it later on the main thread.
 */
package com.zalneTia.ZalneTia.my_setting.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.my_setting.custom.AppVersion;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：向服务器查询最新版本，比本地版本新时提示下载
 */
public class UpdateAppManager {

    /**
     * Built from Config.ServerAddress at construction time.
     */
    private String VersionPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/appversion/list";

    private Context mContext;
    /**
     * Replaced with a new object on each check and read by showUpdateDialog when message 0
     * arrives.
     */
    private AppVersion appVersion;

    public UpdateAppManager(Context context) {
        this.mContext = context;
    }

    /**
     * 0 有新版本，1 已是最新版本，2 检查失败
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showUpdateDialog();
                    break;
                case 1:
                    Toast.makeText(mContext, "当前没有最新版本", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns at once. Each call starts its own thread and request, so repeated calls can produce
     * several dialogs or Toasts.
     */
    public void getUpdateMsg() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                checkVersion();
            }
        }.start();
    }

    private void checkVersion() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(VersionPath).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream os = connection.getOutputStream();
            os.write("randroidios=1".getBytes());// 1 表示安卓
            os.close();
            // Any HTTP status other than 200 is reported as a failed check (message 2).
            if (connection.getResponseCode() != 200) {
                handler.sendEmptyMessage(2);
                return;
            }
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // Only the first line of the response is parsed.
            String JsonData = reader.readLine();
            reader.close();
            JSONObject jsonObject = new JSONObject(JsonData);
            // A code other than "200" in the JSON body is also a failed check.
            if (!jsonObject.getString("code").equals("200")) {
                handler.sendEmptyMessage(2);
                return;
            }
            JSONObject result = jsonObject.getJSONObject("result");
            appVersion = new AppVersion();
            // versioncode arrives as a string and must parse as an int: "12" becomes 12, while
            // "1.2" throws NumberFormatException and ends in message 2.
            appVersion.setVersionCode(Integer.parseInt(result.getString("versioncode")));
            // Name and note are optional and default to empty. A missing versioncode or
            // downloadurl throws JSONException and fails the check.
            appVersion.setVersionName(result.has("versionname") ? result.getString("versionname") : "");
            appVersion.setDownloadUrl(result.getString("downloadurl"));
            appVersion.setUpdateNote(result.has("updatenote") ? result.getString("updatenote") : "");
            // Only a strictly greater code counts as newer: server 12 against local 12 reports up
            // to date (message 1). If the local code cannot be read it is -1, so any non-negative
            // server code counts as newer.
            if (appVersion.getVersionCode() > getLocalVersionCode()) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Every caught error is reported as a failed check.
            handler.sendEmptyMessage(2);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private int getLocalVersionCode() {
        try {
            // versionCode is the integer build number of the installed package.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Runs on the main thread through handler. mContext is used to build the dialog, so it must be
     * a context that can show one, such as an activity.
     */
    private void showUpdateDialog() {
        // Passing null for the negative button only dismisses the dialog.
        new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.logo)
                .setTitle("发现新版本 " + appVersion.getVersionName())
                .setMessage(appVersion.getUpdateNote())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 交给系统(浏览器)下载安装包
                        try {
                            // The download URL is opened by whatever app handles ACTION_VIEW for
                            // it. If no app can handle it, a Toast is shown instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersion.getDownloadUrl()));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
