/*
 * Sends one form-encoded POST on a worker thread and turns the reply into a true/false callback
 * plus, on a server-side refusal, a toast of the server message. The constructor passes the worker
 * thread to startLater. That thread opens the connection, reads the first response line, and hands
 * it to RewardJsonUtils. The listener is a static field shared by all instances, and callers set
 * it only after the constructor has already handed off the thread.
 */
package com.zalneTia.ZalneTia.home.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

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

public class RewardData {

    private Context mContext;
    /**
     * Opened by setConnection and then read and disconnected by getReward on the same worker
     * thread.
     */
    private HttpURLConnection connection;
    private String url;
    private String Condents;
    /**
     * The server's message. It is written on the worker thread before message 1 is sent, so the
     * handler reads the value set for that message.
     */
    private String result;

    /**
     * Static, so setting it through any instance replaces it for every RewardData.
     */
    public static OnGetCodeListener MyGetCodeListener;
    public RewardData(Context context, String url, String Condents) {
        mContext = context;
        this.url = url;
        this.Condents = Condents;
        startLater(thread);
    }

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener){
        MyGetCodeListener = GetCodeListener;
    }

    /**
     * Makes a POST with 5000 ms connect and read timeouts and writes data as the body using the
     * platform default charset. Exceptions are only printed.
     */
    public void setConnection(String path, String data){
        final OutputStream outputStream;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            outputStream = connection.getOutputStream();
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
     * Runs on the worker thread. A "200" parse result calls the listener with true. Any other
     * parse result (a message or null) calls it with false and queues the toast. A non-200 HTTP
     * status or an IOException calls it with false and shows no toast.
     */
    private void getReward() {
        setConnection(url, Condents);
        Log.d("12365478", "getReward: -----------------"+url+ "?" +Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line is read, so the whole JSON reply has to arrive on one line.
                String code = reader.readLine();
                reader.close();
                String PsrsCode = RewardJsonUtils.getInstance().PariseReward(code);
                if ("200".equals(PsrsCode)) {
                    if (MyGetCodeListener != null){
                        MyGetCodeListener.onGetCode(true);
                    }
                }else {
                    if (MyGetCodeListener != null){
                        MyGetCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);

                }
            } else if (MyGetCodeListener != null) {
                MyGetCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCodeListener != null) {
                MyGetCodeListener.onGetCode(false);
            }
        } finally {
            // Runs on every path, including after the listener has been called.
            connection.disconnect();
        }
    }

    public interface OnGetCodeListener {
        void onGetCode(boolean isFlag);           //  true操作成功   false操作失败
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread constructing
     * RewardData. That thread needs a looper, and the toast is shown on it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Toast.makeText(mContext,result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this thread and the handler already
     * exist when startLater(thread) is called.
     */
    private Thread thread = new Thread(){
        @Override
        public void run() {
            super.run();
            getReward();
        }
    };
}
