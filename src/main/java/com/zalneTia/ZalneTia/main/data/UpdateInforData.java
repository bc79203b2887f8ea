/*
 * Sends a POST request with a form-style body to a given URL and reports through a static listener
 * whether the server's code was "200". Only mode 0 does any work. In that case the constructor
 * hands ExiteThread to startLater, and its run calls ExiteApp. ExiteApp opens the connection
 * through setConnection, reads the first response line and passes it to PariseUpdateInforJson. Any
 * other non-null code is written to result and shown as a toast by a main-looper handler, while
 * the listener is called on the worker thread.
 */
package com.zalneTia.ZalneTia.main.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * 更新用户信息的网络请求。mode 0 = 退出登录（islogin=0），结果由监听器返回（在子线程回调）
 */
public class UpdateInforData {
    private Context mContext;
    private HttpURLConnection connection;
    private String url;
    private String Condents;
    private String result;

    /**
     * Static, so whichever listener was set last, by any instance, receives every result; set it
     * before constructing, because the constructor already schedules the request.
     */
    public static OnGetExiteAppCodeListener MyGetExiteAppCodeListener;

    public interface OnGetExiteAppCodeListener {
        void onGetCode(boolean success);
    }

    public void setGetExiteAppRequestCodeListener(OnGetExiteAppCodeListener GetExiteAppCodeListener) {
        MyGetExiteAppCodeListener = GetExiteAppCodeListener;
    }

    public UpdateInforData(int mode, Context context, String url, String Condents) {
        this.mContext = context;
        this.url = url;
        this.Condents = Condents;
        // Any mode other than 0 only stores the arguments and sends nothing.
        if (mode == 0) {
            startLater(ExiteThread);
        }
    }

    //失败时提示服务器返回的信息
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Thread ExiteThread = new Thread() {
        @Override
        public void run() {
            super.run();
            ExiteApp();
        }
    };

    private void ExiteApp() {
        boolean success = false;
        try {
            setConnection(url, Condents);
            Log.d("UpdateInforData", "ExiteApp: " + url + "?" + Condents);
            // A non-200 HTTP status skips parsing, leaves success false and shows no toast.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    String code = PariseUpdateInforJson.getInstance().PariseExiteApp(reader.readLine());
                    if ("200".equals(code)) {
                        success = true;
                    } else if (code != null) {
                        // result is written before the message is posted so the handler toasts
                        // this code; a null code shows nothing.
                        result = code;
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after normal completion and after an IOException, so in those cases the listener
        // is told once, with false unless the code was "200".
        if (MyGetExiteAppCodeListener != null) {
            MyGetExiteAppCodeListener.onGetCode(success);
        }
    }

    //POST请求，Condents作为请求体
    private void setConnection(String path, String data) throws IOException {
        connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        OutputStream outputStream = connection.getOutputStream();
        // getBytes() uses the platform default charset, and the stream is closed before the
        // response code is read.
        outputStream.write(data.getBytes());
        outputStream.close();
    }
}
