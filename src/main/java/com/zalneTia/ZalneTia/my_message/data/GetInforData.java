/*
 * Runs one HTTP POST request per instance and reports the outcome through static listener fields.
 * The type passed to the constructor picks one of six worker Threads, which is handed to
 * startLater: social list, system list, reward out, reward in, DeawalStart or the record search.
 * Each worker calls setConnection to send Conditions as the body to url, reads the first line of a
 * 200 response and passes it to a PariseInforJsonData parser. The outcome goes to the matching
 * static listener, and some non-"200" parser results are kept in result and shown as a Toast
 * through handler. The listeners are static and shared by every instance, so each must be set
 * before its request finishes or the outcome is dropped.
 */
package com.zalneTia.ZalneTia.my_message.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.m_purse.obj.MoneyCastRecordOBJ;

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

public class GetInforData {
    private Context mContext;
    /**
     * Holds the connection opened by the latest setConnection call; each worker reads its response
     * from it and disconnects it in finally.
     */
    private HttpURLConnection connection;
    /**
     * Carries a parser's non-"200" status from a worker to handleMessage, which shows it as a
     * Toast.
     */
    private String result;
    private String url;
    private String Conditions;

    /**
     * The listeners are static, so the instance setters below write shared fields: one listener
     * per request kind for the whole process, replaced by each new set call.
     */
    public static OnGetSocialCodeListener MyGetSocialCodeListener;

    public interface OnGetSocialCodeListener {
        void onGetCode(boolean haveData);
    }

    public void setGetSocialRequestCodeListener(OnGetSocialCodeListener GetSocialCodeListener) {
        this.MyGetSocialCodeListener = GetSocialCodeListener;
    }

    public static OnGetSystemCodeListener MyGetSystemCodeListener;

    public interface OnGetSystemCodeListener {
        void onGetCode(boolean haveData);
    }

    public void setGetSystemRequestCodeListener(OnGetSystemCodeListener GetSystemCodeListener) {
        this.MyGetSystemCodeListener = GetSystemCodeListener;
    }

    public static OnGetRewardOutCodeListener MyGetRewardOutCodeListener;

    public interface OnGetRewardOutCodeListener {
        void onGetCode(boolean SendSucceed);
    }

    public void setGetRewardOutRequestCodeListener(OnGetRewardOutCodeListener GetRewardOutCodeListener) {
    this.MyGetRewardOutCodeListener = GetRewardOutCodeListener;
}

    public static OnGetRewardInCodeListener MyGetRewardInCodeListener;

    public interface OnGetRewardInCodeListener {
        void onGetCode(boolean SendSucceed);
    }

    public void setGetRewardInRequestCodeListener(OnGetRewardInCodeListener GetRewardInCodeListener) {
        this.MyGetRewardInCodeListener = GetRewardInCodeListener;
    }

    public static OnGetDrawalCodeListener MyGetDrawalCodeListener;

    public interface OnGetDrawalCodeListener {
        void onGetCode(boolean SendSucceed);
    }

    public void setGetDrawalRequestCodeListener(OnGetDrawalCodeListener GetDrawalCodeListener) {
        this.MyGetDrawalCodeListener = GetDrawalCodeListener;
    }

    public static OnGetRecordCodeListener MyGetRecordCodeListener;

    public interface OnGetRecordCodeListener {
        void onGetCode(ArrayList<MoneyCastRecordOBJ> list);
    }

    public void setGetRecordRequestCodeListener(OnGetRecordCodeListener GetRecordCodeListener) {
        this.MyGetRecordCodeListener = GetRecordCodeListener;
    }

    /**
     * type 0 fetches the social list, 1 the system list, 2 and 3 the reward results, 4 runs
     * DeawalStart and 5 the record search; any other value starts nothing. The thread fields can
     * be used here because instance field initializers run before the constructor body.
     */
    public GetInforData(int type, Context context, String url, String Conditions) {

        this.mContext = context;

        this.url = url;

        this.Conditions = Conditions;

        if (type == 0) {
            startLater(thread1);
        } else if (type == 1) {
            startLater(thread2);
        } else if (type == 2) {
            startLater(thread3);
        } else if (type == 3) {
            startLater(thread4);
        }else if (type == 4) {
            startLater(thread5);
        }else if (type == 5) {
            startLater(thread6);
        }
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this object; message 1 shows result as a short Toast on that thread.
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

    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getSocialData();
        }
    };

    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getSystemData();
        }
    };

    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getRewardOut();
        }
    };

    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            getRewardIn();
        }
    };

    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            DeawalStart();
        }
    };

    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchRechargeRecord();
        }
    };

    private void SearchRechargeRecord() {

        setConnection(url,Conditions);

        Log.d("1236547", "getRewardOut: -------------------------"+url+"?" + Conditions);
        try {
            // On any status other than 200, or an I/O error, the listener gets null.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is read, so the whole payload is expected on one
                // line; the same holds for every worker below.
                String code = reader.readLine();
                reader.close();

                // Both branches pass the parser's list on unchanged, so a null from the parser
                // also reaches the listener as null.
                ArrayList<MoneyCastRecordOBJ> list = PariseInforJsonData.getInstance().PariseRecord(code);

                if(list!=null){

                    if (MyGetRecordCodeListener != null) {
                        MyGetRecordCodeListener.onGetCode(list);
                    }

                }else{
                    if (MyGetRecordCodeListener != null) {
                        MyGetRecordCodeListener.onGetCode(list);
                    }

                }
            } else if (MyGetRecordCodeListener != null) {
                MyGetRecordCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRecordCodeListener != null) {
                MyGetRecordCodeListener.onGetCode(null);
            }
        } finally {
            // finally runs on every path, an IOException included, so each request disconnects its
            // connection exactly once.
            connection.disconnect();
        }
    }

    private void DeawalStart() {

        setConnection(url,Conditions);

        Log.d("1236547", "getRewardOut: -------------------------"+url+"?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine(); //转化为字符串
                reader.close();

                // PariseTxian returns a status string: "200" reports true, and any other value
                // reports false and is also shown as a Toast via result and message 1.
                String PsrsCode  = PariseInforJsonData.getInstance().PariseTxian(code);

                if(PsrsCode.equals("200")){
                    if (MyGetDrawalCodeListener != null) {
                        MyGetDrawalCodeListener.onGetCode(true);
                    }
                }else{
                    if (MyGetDrawalCodeListener != null) {
                        MyGetDrawalCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetDrawalCodeListener != null) {
                MyGetDrawalCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetDrawalCodeListener != null) {
                MyGetDrawalCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * getRewardOut and getRewardIn differ only in the second argument given to PariseReward (0
     * here, 1 below) and in which listener they call; a non-200 status, an IOException or a parser
     * result other than "200" all report false.
     */
    private void getRewardOut() {
        setConnection(url,Conditions);

        Log.d("45456456546", "getRewardIn: ------OUT--------"+url+"?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String code = reader.readLine(); //转化为字符串
                reader.close();

                if(PariseInforJsonData.getInstance().PariseReward(code,0).equals("200")){

                    if (MyGetRewardOutCodeListener != null) {
                        MyGetRewardOutCodeListener.onGetCode(true);
                    }

                }else{

                    if (MyGetRewardOutCodeListener != null) {
                        MyGetRewardOutCodeListener.onGetCode(false);
                    }

                }

            } else if (MyGetRewardOutCodeListener != null) {
                MyGetRewardOutCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardOutCodeListener != null) {
                MyGetRewardOutCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getRewardIn() {
        setConnection(url,Conditions);

        Log.d("45456456546", "getRewardIn: ------IN--------"+url+"?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String code = reader.readLine(); //转化为字符串
                reader.close();

                if(PariseInforJsonData.getInstance().PariseReward(code,1).equals("200")){

                    if (MyGetRewardInCodeListener != null) {
                        MyGetRewardInCodeListener.onGetCode(true);
                    }

                }else{

                    if (MyGetRewardInCodeListener != null) {
                        MyGetRewardInCodeListener.onGetCode(false);
                    }

                }

            } else if (MyGetRewardInCodeListener != null) {
                MyGetRewardInCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardInCodeListener != null) {
                MyGetRewardInCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getSocialData() {
        setConnection(url,Conditions);

        Log.d("41257", "getPictureList: ---getSocialData------"+url+"?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String code = reader.readLine(); //转化为字符串
                reader.close();

                // PariseSocialList returns "200" on success; any other value reports false to the
                // listener and is shown to the user as a Toast.
                String PsrsCode  = PariseInforJsonData.getInstance().PariseSocialList(code);


                Log.d("41257", "getSocialData: ---------------------"+PsrsCode);
                if(PsrsCode.equals("200")){
                    if (MyGetSocialCodeListener != null) {
                        MyGetSocialCodeListener.onGetCode(true);
                    }
                }else{
                    if (MyGetSocialCodeListener != null) {
                        MyGetSocialCodeListener.onGetCode(false);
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

    private void getSystemData() {
        Log.d("41257", "getPictureList: ---------" + url + "?" + Conditions);
        setConnection(url, Conditions);

        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                // 读取输入流
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String code = reader.readLine(); //转化为字符串
                reader.close();

                // Unlike the social list, a non-"200" result is stored in result but no message is
                // posted, so no Toast appears for it.
                String PsrsCode  = PariseInforJsonData.getInstance().PariseSystemList(code);

                if(PsrsCode.equals("200")){
                    if (MyGetSystemCodeListener != null) {
                        MyGetSystemCodeListener.onGetCode(true);
                    }
                }else{
                    if (MyGetSystemCodeListener != null) {
                        MyGetSystemCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Opens a POST connection to path with caching off, writes data as the body and closes the
     * output stream; the response is not read here but by the calling worker. Malformed URLs,
     * protocol errors and I/O errors are each caught and printed, not thrown.
     */
    public void setConnection(String path, String data){
        URL url = null;
        try {
            url = new URL(path);

            connection = (HttpURLConnection) url.openConnection();


            // The connect and read phases are each limited to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            connection.setRequestMethod("POST");    //设置请求方法

            // setDoOutput(true) allows the getOutputStream call below, which sends the body before
            // any response is asked for.
            connection.setDoOutput (true);

            connection.setUseCaches(false);

            OutputStream  outputStream = connection.getOutputStream();

            // getBytes() encodes data with the platform default charset, and the bytes are sent
            // exactly as given, with no further encoding applied here.
            outputStream.write(data.getBytes());

            outputStream.close() ;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
