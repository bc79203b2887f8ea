/*
 * Runs one of three POST requests per instance, picked by role in the constructor: member
 * information, the recommended contest list, or recommended pictures. Each runs on its own thread
 * scheduled by startLater, sends through setConnection, reads the first line of the reply and
 * parses it with PariseUserJsonData. The contest list reaches its listener as parsed data, while
 * the other two requests only report true or false, and a refused member or picture request also
 * hands the server message to the handler for a toast. Listener fields are static, so the listener
 * last set through any instance receives every instance's results, on the worker thread.
 */
package com.zalneTia.ZalneTia.mine.data.userinfor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.mine.obj.MyRecommendContestListOBJ;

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

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class GetUserData {

    /**
     * Written by the worker just before message 1 is sent; the handler shows it.
     */
    private String result;//提示信息

    private HttpURLConnection connection;//网络连接
    private String url;//存储网址
    private String Conditions;//存储请求参数
    private Context mContext;

    /**
     * Static and replaced by each set call; listeners run on the request thread, so they must not
     * touch views directly.
     */
    public static OnGetRecommendCodeListener MyGetRecommendCodeListener;
    public static OnGetRecommendContestListListener MyGetRecommendContestListListener;
    public static OnGetUserInforCodeListener MyGetUserInforCodeListener;

    public void setGetUserInforRequestCodeListener(OnGetUserInforCodeListener GetUserInforCodeListener) {
        MyGetUserInforCodeListener = GetUserInforCodeListener;
    }

    public interface OnGetUserInforCodeListener {
        void onGetCode(boolean code);
    }

    public void setGetRecommendRequestCodeListener(OnGetRecommendCodeListener GetRecommendCodeListener) {
        MyGetRecommendCodeListener = GetRecommendCodeListener;
    }

    public interface OnGetRecommendCodeListener {
        void onGetCode(boolean code);
    }

    public void setGetRecommendContestListListener(OnGetRecommendContestListListener GetRecommendContestListListener) {
        MyGetRecommendContestListListener = GetRecommendContestListListener;
    }

    public interface OnGetRecommendContestListListener {
        /**
         * Receives the parsed list on success and null on every failure path.
         */
        void onGetCode(ArrayList<MyRecommendContestListOBJ> RecommendContestListList);
    }

    /**
     * The request starts after the caller's current step, once it has set the listener. A role other than 0, 1
     * or 2 starts no thread and sends nothing.
     */
    public GetUserData(int role, Context context, String url, String Conditions) {
        //role 决定启动哪个请求（0：搜索用户个人信息;1：搜索推荐列表;2:搜索推荐图片）
        mContext = context;
        this.url = url; //请求网址
        this.Conditions = Conditions;//请求参数
        if (role == 0) {
            startLater(thread1);
        } else if (role == 1) {
            startLater(thread2);
        } else if (role == 2) {
            startLater(thread3);
        }
    }

    /**
     * Bound to the Looper of the constructing thread, so the toast appears there; that thread must
     * have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Only the thread chosen by role is started, and a Thread can run once, so an instance makes
     * one request at most.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchUserInfor();
        }
    };

    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchRecommendList();
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchRecommendPic();
        }
    };


    /**
     * Role 1; the only request that hands parsed data to its listener and never touches result or
     * the handler.
     */
    private void SearchRecommendList() {
        setConnection(url, Conditions);
        Log.d("123654789", "SearchRecommendPic: -------------"+url+"?"+Conditions);
        try {
            // A non-200 status or an I/O error reports null and shows no toast.
            if (connection.getResponseCode() == 200) {//成功
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                //解析JSON 返回推荐比赛列表
                ArrayList<MyRecommendContestListOBJ> Data = code == null ? null : PariseUserJsonData.getInstance().PariseRecommendContestList(code);
                // A null list means the reply held no contests or could not be parsed. The
                // listener then receives null and must handle it; no toast is shown.
                if (Data != null) {
                    if (MyGetRecommendContestListListener != null) {
                        MyGetRecommendContestListListener.onGetCode(Data);
                    }
                } else {
                    if (MyGetRecommendContestListListener != null) {
                        MyGetRecommendContestListListener.onGetCode(null);
                    }
                }
            } else if (MyGetRecommendContestListListener != null) {
                MyGetRecommendContestListListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRecommendContestListListener != null) {
                MyGetRecommendContestListListener.onGetCode(null);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Role 2; the parser's "200" means success, and any other string is shown to the user as a
     * toast.
     */
    private void SearchRecommendPic() {
        setConnection(url, Conditions);
        Log.d("123654789", "SearchRecommendPic: -------------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200) {//成功
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                Log.d("123654789", "SearchRecommendPic: -------------"+code);
                //解析JSON
                String PsrsCode = code == null ? "" : PariseUserJsonData.getInstance().PariseRecommendPictureList(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetRecommendCodeListener != null) {
                        MyGetRecommendCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetRecommendCodeListener != null) {
                        MyGetRecommendCodeListener.onGetCode(false);
                    }
                    // Set before sending message 1, since the handler reads it when the message is
                    // handled.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetRecommendCodeListener != null) {
                MyGetRecommendCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRecommendCodeListener != null) {
                MyGetRecommendCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }


    /**
     * Role 0; the listener is called only when the HTTP status is 200, so a non-200 status or an
     * I/O error leaves it uncalled and shows nothing.
     */
    private void SearchUserInfor() {
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200) {//成功
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                //解析JSON
                String PsrsCode = code == null ? "" : PariseUserJsonData.getInstance().PariseMmberData(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetUserInforCodeListener != null) {
                        MyGetUserInforCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetUserInforCodeListener != null) {
                        MyGetUserInforCodeListener.onGetCode(false);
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


    /**
     * 设置接口地址跟连接数据
     */
    public void setConnection(String path, String data) {
        try {
            //建立连接
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            //url.openConnection()返回的结果为URLConnection
            //设置连接属性
            connection.setConnectTimeout(5000); //设置连接超时为5秒
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");//设置请求类型为Post类型
            // Needed before getOutputStream, which otherwise throws ProtocolException.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            //向服务器提交参数
            //建立输出流，并写入数据
            OutputStream outputStream = connection.getOutputStream();
            // Written as is in the platform default charset; nothing is encoded here.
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

}
