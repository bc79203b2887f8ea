/*
 * Posts one payment request per instance on a background thread and reports the parsed reply to a
 * listener. The constructor's type picks one of five prepared threads. Each thread runs
 * setConnection to open the connection and write the body, then a request method reads the first
 * line of a 200 reply, passes it to ParisePayData and calls the matching listener with a parsed
 * object or a boolean. The listener fields are static, so every instance shares them and the last
 * setter call wins. Listeners are called on the request thread, and non-200 replies and
 * IOExceptions lead to no call.
 */
package com.zalneTia.ZalneTia.pay.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.pay.alipay.domain.PayInfor;
import com.zalneTia.ZalneTia.pay.wechatpay.domain.WXPayInfor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class PayConnectData {

    /**
     * Used only by the handler below, to show its toast.
     */
    private Context mContext;
    //请求的链接地址
    private String Url;
    //传入请求的数据
    private String Condents;
    /**
     * Set by setConnection and read by the request method on the same thread; if new URL or
     * openConnection throws, it keeps its earlier value, which is null on a new instance.
     */
    private HttpURLConnection connection;
    private String result;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this object; on a message whose what is 1 it toasts the result field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1){
                Toast.makeText(mContext, result,Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 添加支付工具类
     * @param type 请求类型 0：获取支付宝订单，1：支付宝查询，2：充值余额，3：获取微信订单，4：微信查询
     * @param mContext 上下文 Url：请求的地址，Condents：上传的数据
     */
    public PayConnectData(int type,Context mContext, String Url, String Condents){
        this.mContext = mContext;
        this.Condents = Condents;
        this.Url = Url;
        // The request thread starts once the main thread's current step is done, so the listener
        // the caller sets after construction is in place. A type outside 0 to 4 starts no thread,
        // and each thread can run only once per instance.
        if (type == 0){
            startLater(thread);
        } else if (type == 1){
            startLater(thread2);
        } else if (type == 2){
            startLater(thread3);
        } else if (type == 3){
            startLater(thread4);
        } else if (type == 4){
            startLater(thread5);
        }

    }

    //-------------获取支付链接的data----------------------------------
    //获取支付链接的接口
    public interface OnGetCodeListener{
        public void onGetCode(PayInfor obj);
    }
    //实例化接口
    public static OnGetCodeListener MyGetCodeListener;

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        this.MyGetCodeListener = GetCodeListener;
    }
    
    //-------------获取支付链接的data----------------------------------
    //获取支付链接的接口
    public interface OnGetWXCodeListener{
        public void onGetCode(WXPayInfor obj);
    }
    //实例化接口
    public static OnGetWXCodeListener MyGetWXCodeListener;

    public void setGetWXRequestCodeListener(OnGetWXCodeListener GetWXCodeListener) {
        this.MyGetWXCodeListener = GetWXCodeListener;
    }



    //-------------获取充值成功的Code----------------------------------
    //获取充值成功的接口
    public interface OnGetRechargeBanlanceCodeListener{
        public void onGetCode(boolean flag);
    }
    //实例化接口
    public static OnGetRechargeBanlanceCodeListener MyGetRechargeBanlanceCodeListener;

    public void setGetRechargeBanlanceRequestCodeListener(OnGetRechargeBanlanceCodeListener GetRechargeBanlanceCodeListener) {
        this.MyGetRechargeBanlanceCodeListener = GetRechargeBanlanceCodeListener;
    }


    //-------------获取支付查询结果的Code----------------------------------
    //获取支付查询结果的接口
    public interface OnGetQueryCodeListener{
        public void onGetCode(boolean flag);
    }
    //实例化接口
    public static OnGetQueryCodeListener MyGetQueryCodeListener;

    public void setGetQueryRequestCodeListener(OnGetQueryCodeListener GetQueryCodeListener) {
        this.MyGetQueryCodeListener = GetQueryCodeListener;
    }

    //-------------获取微信支付查询结果的Code----------------------------------
    //获取微信支付查询结果的接口
    public interface OnGetQueryWXCodeListener{
        public void onGetCode(boolean flag);
    }
    //实例化接口
    public static OnGetQueryWXCodeListener MyGetQueryWXCodeListener;

    public void setGetQueryWXRequestCodeListener(OnGetQueryWXCodeListener GetQueryWXCodeListener) {
        this.MyGetQueryWXCodeListener = GetQueryWXCodeListener;
    }



    //获取支付宝支付码
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            // Type 0 runs the Alipay order request; field initializers run before the constructor
            // body, so every thread field exists by the time startLater is handed one.
            getGetInfor();
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            geQueryInfor();
        }
    };
    /**
     * Type 4, the WeChat payment query; declaration order has no effect because the constructor
     * chooses the thread by type.
     */
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            geQueryWXInfor();
        }
    };

    //执行充值余额
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            rechargeBanlance();
        }
    };
    //执行获取微信支付码
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            getGetWXInfor();
        }
    };

    /**
     * Type 3: reads only the first line of a 200 reply, using the platform default charset, and
     * hands it to the WeChat order parser; a null parse result is passed on as null, so the
     * listener gets either the object or null.
     */
    private void getGetWXInfor(){
        setConnection(Url,Condents);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                // On an empty body readLine returns null, and that null is what the parser
                // receives.
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                is.close();
                Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "getGetWXInfor: ------------------"+code);
                WXPayInfor obj = ParisePayData.getInstance().PariseWXListInfor(code);
                Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "getGetWXInfor: -------------------------");
                if (obj != null){
                    Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "getGetWXInfor: ----------返回不是空的---------------");
                    //返回不为空的时候把值传出去
                    if (MyGetWXCodeListener != null){
                        MyGetWXCodeListener.onGetCode(obj);
                    }
                } else {
                    Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "getGetWXInfor: ---------------------返回是空的----");
                    if (MyGetWXCodeListener != null){
                        MyGetWXCodeListener.onGetCode(null);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when reading the reply throws, so the connection is released after a
            // failed read.
            connection.disconnect();
        }
    }

    /**
     * Type 2: the listener gets true only when the parser maps the first line of a 200 reply to
     * "200", and false for any other parsed string.
     */
    private void rechargeBanlance(){
        setConnection(Url,Condents);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                is.close();
                Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "getGetInfor: ---------------------"+code);
                if (ParisePayData.getInstance().PariseRechargeBanbanlcance(code).equals("200")){
                    if (MyGetRechargeBanlanceCodeListener != null){
                        MyGetRechargeBanlanceCodeListener.onGetCode(true);
                    }


                }else {
                    if (MyGetRechargeBanlanceCodeListener != null){
                        MyGetRechargeBanlanceCodeListener.onGetCode(false);
                    }


                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Builds a POST with 5000 ms timeouts, writes data as the body and leaves the connection open
     * for the caller to read the reply. For https paths it first installs a new TLS socket factory
     * and a strict hostname verifier. Errors are printed and swallowed, so the caller goes on with
     * whatever connection holds.
     */
    public void setConnection(String path, String data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();

            // The prefix test is case-sensitive, so a path starting with "HTTPS" skips the factory
            // and verifier setup.
            boolean useHttps = path.startsWith("https");
            if (useHttps) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                trustAllHosts(https);

                https.getHostnameVerifier();
                https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);//严格校验主机名

            }
            // The connect and read phases are each limited to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            // Without this flag getOutputStream throws a ProtocolException.
            connection.setDoOutput(true);// 使用 URL 连接进行输出
            connection.setUseCaches(false);// 忽略缓存
            // getOutputStream opens the connection, so the method, timeouts and TLS settings must
            // all be set above this line.
            OutputStream outputStream = connection.getOutputStream();

            // The body is encoded with the platform default charset, and no Content-Type header is
            // set here.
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
     * 为 HttpsURLConnection 配置使用系统默认证书校验的factory
     *
     * @param connection
     * @return 原来的factory
     */
    private static javax.net.ssl.SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        javax.net.ssl.SSLSocketFactory oldFactory = connection.getSSLSocketFactory();
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            javax.net.ssl.SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }

    /**
     * 总是信任的 host validator
     */
    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * Type 0: both branches pass obj to the listener, so a null parse result arrives as null
     * rather than being dropped.
     */
    private void getGetInfor(){
        Log.d("12365648", "getGetInfor: ------------------开始获取订单信息");
        setConnection(Url,Condents);
        try {
            // Any status other than 200 skips the listener and goes straight to disconnect.
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                is.close();
                Log.d("12365648", "getGetInfor: ---------------------"+code);

               PayInfor obj = ParisePayData.getInstance().PariseListInfor(code);
                if (obj != null){
                    //返回不为空的时候把值传出去
                    if (MyGetCodeListener != null){
                        MyGetCodeListener.onGetCode(obj);
                    }
                } else {
                    if (MyGetCodeListener != null){
                        MyGetCodeListener.onGetCode(obj);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Type 1, the Alipay payment query: the listener gets true only when the parsed first line
     * equals "200".
     */
    private void geQueryInfor(){
        setConnection(Url,Condents);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                is.close();
                String flag = ParisePayData.getInstance().PariseQuerynfor(code);
                if (flag.equals("200")){
                    if (MyGetQueryCodeListener != null){
                        MyGetQueryCodeListener.onGetCode(true);
                    }


                }else {
                    if (MyGetQueryCodeListener != null){
                        MyGetQueryCodeListener.onGetCode(false);
                    }


                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Type 4: same flow as geQueryInfor, but with the WeChat query parser and listener.
     */
    private void geQueryWXInfor(){
        setConnection(Url,Condents);
        Log.d("123654", "geQueryWXInfor: ---------------"+Url+"?"+Condents);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                is.close();
                String flag = ParisePayData.getInstance().PariseQueryWXnfor(code);
                if (flag.equals("200")){
                    if (MyGetQueryWXCodeListener != null){
                        MyGetQueryWXCodeListener.onGetCode(true);
                    }


                }else {
                    if (MyGetQueryWXCodeListener != null){
                        MyGetQueryWXCodeListener.onGetCode(false);
                    }


                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }
}
