/*
 * Runs one HTTP POST per instance for the settings screens. The constructor used picks the
 * request: profile update, feedback submission or current-user refresh. Each constructor stores
 * the target URL and the form body in shared fields, then passes one of three prebuilt threads to
 * startLater. That thread calls request(), which opens and writes the connection through
 * setConnection, and parses the first line of the response. The outcome goes to the matching
 * listener on the worker thread; a failure text is stored in result and shown as a Toast on the
 * main thread through handler.
 */
package com.zalneTia.ZalneTia.my_setting.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * 设置模块的网络请求：修改个人资料、意见反馈、刷新用户信息。构造时即开始请求，结果在子线程回调。
 */
public class ConntectData {

    private Context mContext;
    private String url;//存储网址
    private String Condents;//存储请求参数
    /**
     * Shared by setConnection and request: each request overwrites it and disconnects it when
     * done.
     */
    private HttpURLConnection connection;
    /**
     * Carries the text to toast from a worker thread to handler; it is written just before each
     * sendEmptyMessage(1).
     */
    private String result;

    /**
     * Built from Config.ServerAddress when the instance is created, so the address at that moment
     * is the one used.
     */
    private String FeedBackPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/feedback/save";

    private OnGetCodeListener MyGetCodeListener;
    private OnGetSearchUserInforCodeListener MyGetSearchUserInforCodeListener;
    private OnGetUpdateUserInforCodeListener MyGetUpdateUserInforCodeListener;

    /**
     * The three listener types have the same shape but separate slots, one per request kind. code
     * is true only on a "200" result, and each thread calls only its own listener.
     */
    public interface OnGetCodeListener {
        void onGetCode(boolean code);
    }

    public interface OnGetSearchUserInforCodeListener {
        void onGetCode(boolean code);
    }

    public interface OnGetUpdateUserInforCodeListener {
        void onGetCode(boolean code);
    }

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public void setGetSearchUserInforRequestCodeListener(OnGetSearchUserInforCodeListener GetSearchUserInforCodeListener) {
        MyGetSearchUserInforCodeListener = GetSearchUserInforCodeListener;
    }

    public void setGetUpdateUserInforRequestCodeListener(OnGetUpdateUserInforCodeListener GetUpdateUserInforCodeListener) {
        MyGetUpdateUserInforCodeListener = GetUpdateUserInforCodeListener;
    }

    /**
     * mode 0：修改个人资料(member/updateapp)
     */
    public ConntectData(int mode, Context context, String url, String Condents) {
        this.mContext = context;
        this.url = url;
        this.Condents = Condents;
        // Any mode other than 0 only stores the fields and starts no request.
        if (mode == 0) {
            startLater(thread1);
        }
    }

    /**
     * 提交意见反馈
     */
    public ConntectData(Context context, String Content) {
        this.mContext = context;
        this.url = FeedBackPath;
        // Only the content is URL-encoded; the token ID from Config.userInfor is inserted as it
        // is. For example, content "a b&c" becomes content=a+b%26c, so user text cannot break the
        // form fields.
        this.Condents = "memberid.id=" + Config.userInfor.getUserTokenID() + "&content=" + encode(Content);
        startLater(thread2);
    }

    /**
     * 刷新当前用户信息(member/list)，最后一个参数只用来区分构造方法
     */
    public ConntectData(Context context, String url, String Condents, String AnyOne) {
        this.mContext = context;
        this.url = url;
        this.Condents = Condents;
        startLater(thread3);
    }

    /**
     * Bound to the main looper so that results from worker threads can show Toasts. Only what == 1
     * with a non-empty result is acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty result, such as the "" that PariseCode returns for unparseable JSON, still
            // sends what 1 but shows nothing.
            if (msg.what == 1 && result != null && !result.equals("")) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //修改个人资料
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            // A null response (network error or an HTTP status other than 200) ends the thread
            // silently, with no listener call and no Toast.
            String code = request();
            if (code == null) {
                return;
            }
            // PsrsCode is either "200" or the server message, possibly empty. A reply
            // {"code":"500","message":"busy"} gives false to the listener and toasts busy.
            String PsrsCode = PariseCode(code);
            if (MyGetUpdateUserInforCodeListener != null) {
                MyGetUpdateUserInforCodeListener.onGetCode(PsrsCode.equals("200"));
            }
            if (!PsrsCode.equals("200")) {
                result = PsrsCode;
                handler.sendEmptyMessage(1);
            }
        }
    };

    //意见反馈
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            // Same flow as the profile update, but it reports to MyGetCodeListener.
            String code = request();
            if (code == null) {
                return;
            }
            String PsrsCode = PariseCode(code);
            if (MyGetCodeListener != null) {
                MyGetCodeListener.onGetCode(PsrsCode.equals("200"));
            }
            if (!PsrsCode.equals("200")) {
                result = PsrsCode;
                handler.sendEmptyMessage(1);
            }
        }
    };

    //刷新用户信息，解析结果写入 Config.userInfor
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            String code = request();
            if (code == null) {
                return;
            }
            // Success is only the exact string "200"; a null return falls through to the failure
            // branch.
            String PsrsCode = JsonUtils.ParsMemberJsonData(code);
            if ("200".equals(PsrsCode)) {
                // After a successful parse the user group is read from Config.userInfor: group "3"
                // sets Config.UserSpecialist to true, and any other value sets it to false.
                Config.UserSpecialist = Config.userInfor.getUserGroup().equals("3");
                if (MyGetSearchUserInforCodeListener != null) {
                    MyGetSearchUserInforCodeListener.onGetCode(true);
                }
            } else {
                if (MyGetSearchUserInforCodeListener != null) {
                    MyGetSearchUserInforCodeListener.onGetCode(false);
                }
                // Only statuses prefixed with "500:" are toasted, with the four-character prefix
                // removed: "500:busy" shows busy. Other failures only report false.
                if (PsrsCode != null && PsrsCode.startsWith("500:")) {
                    result = PsrsCode.substring(4);
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * 发送请求，返回响应第一行；HTTP 状态不是 200 或出错时返回 null
     */
    private String request() {
        // setConnection has already sent the body. If it failed, either connection is null or
        // reading the status throws, and null is returned in both cases.
        setConnection(url, Condents);
        try {
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is read, so a response spread over several lines
                // is cut to its first line.
                String line = reader.readLine();
                reader.close();
                return line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // The connection is released on every path, including the return inside try.
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * code 为 "200" 时返回 "200"，否则返回服务器的 message，无法解析时返回 ""
     */
    private String PariseCode(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // A missing "code" key throws JSONException and also yields "". A numeric 200 still
            // matches, because getString turns it into "200".
            if (jsonObject.getString("code").equals("200")) {
                return "200";
            }
            return jsonObject.has("message") ? jsonObject.getString("message") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置接口地址跟连接数据
     */
    public void setConnection(String path, String data) {
        // The body is sent as soon as the output stream is opened, encoded with the platform
        // default charset by getBytes(). Exceptions are printed and swallowed, so the caller
        // learns of a failure only through request().
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000); //设置连接超时为5秒
            // The read timeout is also 5 seconds; a slow server makes getResponseCode throw, which
            // request() catches.
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns a null text into "null" before encoding. If UTF-8 were unsupported, the
     * raw text would be returned unencoded.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
