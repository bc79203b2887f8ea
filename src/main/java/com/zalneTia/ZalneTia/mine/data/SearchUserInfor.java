/*
 * Requests a member's statistics from the server and reports whether the request worked. The
 * constructor picks one of two prepared threads by type and hands it to startLater. Each thread
 * posts the member ID, reads one line of reply and passes it to JseonDataUtil, which fills
 * FragmentMine.infor for type 0 or MemberHomePage.infor for type 1. The result goes to that type's
 * static listener, and on failure the server's message is shown as a toast through the handler.
 */
package com.zalneTia.ZalneTia.mine.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalneTia.ZalneTia.utils.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class SearchUserInfor {

    private Context mContext;
    private String ID;

    //请求成功之后回调接口
    public static OnGetCodeListener MyGetCodeListener;
    /**
     * Both listener fields are static, so the last one set applies to every instance. The request
     * starts in the constructor, before any instance setter can run, so the listener called is
     * whichever one is in the field when the reply arrives.
     */
    public static OnGetUserCodeListener MyGetUserCodeListener;

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public void setGetUserRequestCodeListener(OnGetUserCodeListener GetUserCodeListener) {
        MyGetUserCodeListener = GetUserCodeListener;
    }

    public   SearchUserInfor(int type, Context context, String ID) {
        this.mContext = context;
        this.ID     =  ID;
        // Field initializers have already run here, so both threads and the handler exist. A type
        // other than 0 or 1 starts no request.
        if (type == 0) {
            startLater(thread1);
        } else  if (type == 1) {
            startLater(thread2);
        }
    }

    public  interface OnGetCodeListener {
        void onGetCode(boolean IsSuccess);
    }
    public  interface OnGetUserCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    private   String  UserInforPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectMemberid";
    private HttpURLConnection connection;
    /**
     * Opens a POST with 5-second connect and read timeouts and writes the body in one call, using
     * the platform default charset. Exceptions are only printed.
     */
    public void setConnection(String path, String data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream os = connection.getOutputStream();
            os.write(data.getBytes());
            os.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private String result;
    /**
     * Created without a Looper argument during construction, so its messages are handled on the
     * constructing thread's Looper. Message 1 shows the text stored in result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };
    //  获取服务器User数据
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getUserInfor();
        }
    };
    //  获取服务器User数据
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getUserInfor2();
        }
    };
    private void getUserInfor(){
        // The body is a single form field; for example, ID "42" gives "memberid=42".
        String data = "memberid=" + ID;
        setConnection(UserInforPath, data);
        try {
            // An HTTP status other than 200, or an IOException, ends the request without calling
            // any listener.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = JseonDataUtil.getInstance().PariseUserInfor(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(false);
                    }
                    // result is set before the message is sent so the handler shows this text. An
                    // unparsable reply makes it an empty string.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }

    }  private void getUserInfor2(){
        // Same flow as getUserInfor, but the reply is parsed by PariseUserInfor2 and reported to
        // MyGetUserCodeListener.
        String data = "memberid=" + ID;
        setConnection(UserInforPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = JseonDataUtil.getInstance().PariseUserInfor2(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetUserCodeListener != null) {
                        MyGetUserCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetUserCodeListener != null) {
                        MyGetUserCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }

    }

}
