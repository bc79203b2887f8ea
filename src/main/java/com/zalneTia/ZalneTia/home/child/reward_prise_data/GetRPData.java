/*
 * Sends one POST request on a worker thread and reports through a static listener whether the
 * reply parsed to code 200. The constructor picks the request by type. setConnection opens the
 * connection and writes the body, and the chosen Search method reads the first reply line, hands
 * it to PariseRPJson and calls the matching listener. The connection field is shared by
 * setConnection and the Search method that follows it. Listeners should be set before the thread
 * runs, since the constructor already hands it to startLater.
 */
package com.zalneTia.ZalneTia.home.child.reward_prise_data;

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

public class GetRPData {
    private String Url;//请求地址
    private String Condents;//请求数据

    private Context mContext;
    private HttpURLConnection connection;//连接对象

    private String result;

    /**
     * Static, so one listener of each kind serves every instance, and setting it on any instance
     * replaces it for all.
     */
    public static OnGetRewardCodeListener MyGetRewardCodeListener;
    public static OnGetPriseCodeListener MyGetPriseCodeListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * toast of result runs there rather than on the worker thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1)
            {
                Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * type 0 runs the prise request and type 1 the reward request, and any other value starts
     * nothing. The fields are assigned first because the thread reads them.
     */
    public GetRPData(int type, Context context,String Url,String Condents) {//构造函数
        mContext = context;
        this.Url = Url;
        this.Condents = Condents;
        if(type==0) {
            startLater(thread1);
        }
        else if(type==1)
        {
            startLater(thread2);
        }
    }

    public void setGetRewardRequestCodeListener(OnGetRewardCodeListener getRewardCodeListener)
    {
        this.MyGetRewardCodeListener = getRewardCodeListener;
    }

    public void setGetPriseRequestCodeListener(OnGetPriseCodeListener getPriseCodeListener)
    {
        this.MyGetPriseCodeListener = getPriseCodeListener;
    }

    /**
     * Uses POST with 5 second connect and read timeouts, and writes data as the whole body in the
     * platform default charset. Exceptions are only printed, and the caller then reads whatever
     * connection holds.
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
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data.getBytes());//设置传递的数据
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Thread thread1 = new Thread(){
        @Override
        public void run() {
            super.run();
            SearchPrisePersonList();
        }
    };

    private Thread thread2 = new Thread(){
        @Override
        public void run() {
            super.run();
            SearchRewardPersonList();
        }
    };

    private void SearchPrisePersonList()
    {
        Log.d("12365478", "SearchPrisePersonList:--------111111111111111111111111---------------"+Url+"?"+Condents);
        setConnection(Url, Condents);
        try {
            // Only a 200 status reads the body. Any other status reports false.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code;
                try {
                    code = reader.readLine();
                } finally {
                    reader.close();
                }
                // Only the first body line is parsed. ParisePrise returns "200", an empty string
                // when the array has only the paging element, the server message, or null on a
                // JSON error. The null-tolerant equals maps everything but "200" to false.
                String PsrsCode = PariseRPJson.getInstance().ParisePrise(code);
                if ("200".equals(PsrsCode)) {
                    if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(false);
                    }
                }
            } else if (MyGetPriseCodeListener != null) {
                MyGetPriseCodeListener.onGetCode(false);
            }
        }catch (IOException e)
        {
            e.printStackTrace();
            if (MyGetPriseCodeListener != null) {
                MyGetPriseCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void SearchRewardPersonList()
    {
        Log.d("12365478", "SearchRewardPersonList:-----------------------"+Url+"?"+Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code;
                try {
                    code = reader.readLine();
                } finally {
                    reader.close();
                }
                // PariseReward starts its result as an empty string, so it never returns null
                // here.
                String PsrsCode = PariseRPJson.getInstance().PariseReward(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(false);
                    }
                    // Example: code 200 with only the paging element gives an empty string, so the
                    // listener gets false and the toast shows empty text.
                    result = PsrsCode;
                    // result is assigned before the message is sent because handleMessage reads
                    // the field.
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }
        }catch (IOException e)
        {
            e.printStackTrace();
            if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    public interface OnGetRewardCodeListener
    {
        void onGetCode(boolean result);
    }

    public interface OnGetPriseCodeListener
    {
        void onGetCode(boolean result);
    }
}
