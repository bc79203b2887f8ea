/*
 * Sends one POST request on a background thread and hands the parsed list of PersonObj to a
 * listener. The constructor stores the URL, the request body (Conditions), the query type and the
 * IsMine flag, then posts the start of its worker thread to the main looper. The worker calls
 * setConnection to open the shared connection field and write the body. QuareFansOrAttention then
 * reads the first response line, has PariseMineData turn it into a list, and calls the fans
 * listener. That call runs on the worker thread, so a listener that updates views has to move to
 * the main thread itself.
 */
package com.zalneTia.ZalneTia.mine.data.my_infor_search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.mine.obj.PersonObj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

public class MineConnectServer {
    private Context mContext;
    public OnGetQuareFansCodeListener MyGetQuareFansCodeListener;
    public OnGetQuareRewardCodeListener MyGetQuareRewardCodeListener;
    /**
     * The parser compares this with "0" to choose which relationship keys each entry is read from.
     */
    private String IsMine;
    /**
     * Picks the entry mapping in PariseMineData: 1 reward, 2 fans, 3 attention.
     */
    private int type;
    /**
     * Conditions is written as the POST body, not appended to url.
     */
    private String result, Conditions, url;
    private Activity activity;
    /**
     * Set by setConnection and then read by the query method on the same worker thread; each
     * request replaces it and disconnects it when done.
     */
    private HttpURLConnection connection;

    /**
     * Field initializers run before this body, so thread already exists when the post below
     * executes. A Thread can be started only once, so each instance serves one request; build a
     * new one for another query.
     */
    public MineConnectServer(Context mContext, Activity activity, String url, String Conditions, int type, String IsMine) {
        this.mContext = mContext;
        this.url = url;
        this.Conditions = Conditions;
        this.activity = activity;
        this.type = type;
        this.IsMine = IsMine;
        // The request begins once the caller, still on the main thread, has set its listener.
        new Handler(Looper.getMainLooper()).post(thread::start);
    }

    /**
     * Only QuareReward reads this listener.
     */
    public void setGetQuareRewardRequestCodeListener(OnGetQuareRewardCodeListener GetQuareRewardCodeListener) {
        this.MyGetQuareRewardCodeListener = GetQuareRewardCodeListener;

    }

    /**
     * Receives the list, or null, from QuareFansOrAttention, which is the request run() makes for
     * types 1 to 3.
     */
    public void setGetQuareFansRequestCodeListener(OnGetQuareFansCodeListener GetQuareFansCodeListener) {
        this.MyGetQuareFansCodeListener = GetQuareFansCodeListener;

    }

    /**
     * Opens path as an uncached POST and writes data as the whole body, encoded with the default
     * charset. Exceptions are only printed here, so the caller sees the outcome when it next reads
     * the response from connection.
     */
    public void setConnection(String path, String data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            // The connect and read phases are each limited to 5000 ms.
            connection.setConnectTimeout(5000);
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
     * Shows result as a short toast for a message whose what is 1; the no-argument Handler binds
     * to the looper of the thread that builds this object.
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

    // Every query type is served by the same request
    private Thread thread = new Thread() {
        // Runs on the worker thread; a type outside 1 to 3 ends without a request and without any
        // listener call.
        @Override
        public void run() {
            super.run();
            if (type == 1) {
                QuareFansOrAttention();
            } else if (type == 2) {
                QuareFansOrAttention();
            } else if (type == 3) {
                QuareFansOrAttention();
            }

        }
    };

    /**
     * Makes the same request and parse as QuareFansOrAttention but reports to the reward listener,
     * and tells it nothing when the status is not 200 or an IOException occurs.
     */
    private void QuareReward() {
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is parsed, so the server's JSON has to arrive on
                // a single line.
                String code = reader.readLine();
                reader.close();
                Log.d("112123546", "QuareReward: -----------" + type + "-----" + code);
                ArrayList<PersonObj> List = PariseMineData.getInstance().PariseAttention(code, type, IsMine);
                if (List != null) {
                    if (MyGetQuareRewardCodeListener != null) {
                        MyGetQuareRewardCodeListener.onGetCode(List);
                    }
                } else {
                    if (MyGetQuareRewardCodeListener != null) {
                        MyGetQuareRewardCodeListener.onGetCode(null);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }

    /**
     * The listener gets null when the parser returns null, on a non-200 status and on an
     * IOException.
     */
    private void QuareFansOrAttention() {
        setConnection(url, Conditions);
        // The log joins url and Conditions like a query string, though Conditions travel in the
        // POST body.
        Log.d("12235456", "QuareFansOrAttention: -----------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // As in QuareReward, only this first line reaches the parser.
                String code = reader.readLine();
                reader.close();
                ArrayList<PersonObj> List = PariseMineData.getInstance().PariseAttention(code, type, IsMine);
                if (List != null) {
                    if (MyGetQuareFansCodeListener != null) {
                        MyGetQuareFansCodeListener.onGetCode(List);
                    }
                } else {
                    if (MyGetQuareFansCodeListener != null) {
                        MyGetQuareFansCodeListener.onGetCode(null);
                    }
                }
            } else if (MyGetQuareFansCodeListener != null) {
                MyGetQuareFansCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetQuareFansCodeListener != null) {
                MyGetQuareFansCodeListener.onGetCode(null);
            }
        } finally {
            // Releases the connection whether the read succeeded, failed or hit a non-200 status.
            connection.disconnect();
        }
    }

    //关注粉丝数据相关
    public interface OnGetQuareFansCodeListener {
        //获取数据
        void onGetCode(ArrayList<PersonObj> PersonList);
    }

    //关注粉丝数据相关
    public interface OnGetQuareRewardCodeListener {
        //获取数据
        void onGetCode(ArrayList<PersonObj> PersonList);
    }
}
