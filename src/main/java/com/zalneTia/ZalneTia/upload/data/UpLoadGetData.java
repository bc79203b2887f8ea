/*
 * Runs one of several HTTP POST requests on a background thread, chosen by the constructor's flag.
 * It sends the first line of the response to JsonUtils and reports the outcome through static
 * listener fields. Each request opens its connection with setConnection, which stores it in the
 * shared connection field, and disconnects it in a finally block. When a status request fails with
 * a server message, the message is kept in result and shown as a Toast through the handler. The
 * constructor already schedules the request, so a listener set afterwards takes effect only if it
 * is set before the request finishes.
 */
package com.zalneTia.ZalneTia.upload.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.events.object.AlbumObj;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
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
import java.util.ArrayList;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * 获取列表id的数据
 */
public class UpLoadGetData {


    /**
     * The connection for the request in progress. setConnection replaces it, and each request
     * method disconnects it when done.
     */
    private HttpURLConnection connection;
    /**
     * The endpoint URLs are built once per instance from Config.ServerAddress when the object is
     * created.
     */
    private String ListPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filetype/applist";
    private String AlbumPath = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/photoalbum/list";
    private String EventsPath = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/selectMacth/ByType";
    private String SendPath = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/savedoc";
    private String EventsClassificationPath = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/contest_theme/list";

    private Context mContext;
    /**
     * The Toast text. The worker thread writes it just before sending message 1, and handleMessage
     * reads it.
     */
    private String result;

    /**
     * The request argument from the constructor. It is the contest id for flags 3 and 6 and the
     * raw POST body for flag 4.
     */
    private String ID;

    /**
     * A Handler made without a Looper binds to the constructing thread's Looper. That thread must
     * have one, and the Toast is shown there, not on the worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Receives the parsed tab titles. It gets null when the server code is not "200" or the JSON
     * is bad.
     */
    public interface OnGetListDataCodeListener {
         void onGetCode(ArrayList<TabTitle> code);
    }

    /**
     * Receives the album list, or null on the same failures as the tab list.
     */
    public interface OnGetAlbumDataCodeListener {
        void onGetCode(ArrayList<AlbumObj> code);
    }

    /**
     * Gets true only when the parser returned "200".
     */
    public interface OnGetEventsNameDataCodeListener {
         void onGetCode(boolean code);
    }

    public interface OnGetEventsClassificationDataCodeListener {
        void onGetCode(boolean code);
    }

    public interface OnGetPictureUploadCodeListener {
         void onGetCode(boolean code);
    }

    /**
     * These are static, so a setter on any instance replaces the callback for every instance.
     * Callbacks run on the worker thread.
     */
    public static OnGetListDataCodeListener MyGetListDataCodeListener;
    public static OnGetAlbumDataCodeListener MyGetAlbumDataCodeListener;
    public static OnGetEventsNameDataCodeListener MyGetEventsNameDataCodeListener;
    public static OnGetPictureUploadCodeListener MyGetPictureUploadCodeListener;
    public static OnGetEventsClassificationDataCodeListener MyGetEventsClassificationDataCodeListener;

    /**
     * The flags are: 0 tab list, 1 albums, 2 events for FragmentUpload, 3 themes for
     * FragmentUpload, 4 picture info upload, 5 events for AlbumToEvents, 6 themes for
     * AlbumToEvents. Any other flag starts nothing. For example, new UpLoadGetData(3, ctx, "12")
     * posts contest_id.id=12.
     */
    public UpLoadGetData(int flag, Context context,String mID) {
        mContext = context;
        ID = mID;
        if (flag == 0) {
            startLater(thread1);
        }else if (flag == 1) {
            startLater(thread2);
        }else if (flag == 2) {
            startLater(thread3);
        }else if (flag == 3) {
            startLater(thread4);
        }else if (flag == 4) {
            startLater(thread5);
        }else if (flag == 5) {
            startLater(thread6);
        }else if (flag == 6) {
            startLater(thread7);
        }
    }

    public void setGetListRequestCodeListener(OnGetListDataCodeListener mGetListDataCodeListener) {
        MyGetListDataCodeListener = mGetListDataCodeListener;
    }

    public void setGetAlbumRequestCodeListener(OnGetAlbumDataCodeListener mGetAlbumDataCodeListener) {
        MyGetAlbumDataCodeListener = mGetAlbumDataCodeListener;
    }

    public void setGetEventsNameRequestCodeListener(OnGetEventsNameDataCodeListener mGetEventsNameDataCodeListener) {
        MyGetEventsNameDataCodeListener = mGetEventsNameDataCodeListener;
    }

    public void setGetEventsClassificationRequestCodeListener(OnGetEventsClassificationDataCodeListener mGetEventsClassificationDataCodeListener) {
        MyGetEventsClassificationDataCodeListener = mGetEventsClassificationDataCodeListener;
    }

    public void setGetPictureUploadCodeListener(OnGetPictureUploadCodeListener mGetPictureUploadCodeListener) {
        MyGetPictureUploadCodeListener = mGetPictureUploadCodeListener;
    }

    /**
     * Each Thread is a field, so an instance can run each request at most once; calling
     * Thread.start a second time throws.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getListData();
        }
    };

    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getAlbumData();
        }
    };

    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsName(0);
        }
    };

    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsClassification(ID,0);
        }
    };

    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            sendPictureInfor(ID);
        }
    };

    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsName(1);
        }
    };

    private Thread thread7 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsClassification(ID,1);
        }
    };

    /**
     * Posts the fixed body type_type=1. If the HTTP status is not 200, or an IOException occurs,
     * the listener is never called.
     */
    private void getListData(){
        String data = "type_type=1";
        setConnection(ListPath,data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                // readLine returns text only up to the first line break, so only a one-line
                // response is parsed in full. It is decoded with the platform's default charset.
                String result_client = bf.readLine();
                bf.close();
                ArrayList<TabTitle> item = JsonUtils.getInstance().PariseList(result_client);
                if (item != null) {
                    if (MyGetListDataCodeListener != null) {
                        MyGetListDataCodeListener.onGetCode(item);
                    }
                } else {
                    if (MyGetListDataCodeListener != null) {
                        MyGetListDataCodeListener.onGetCode(null);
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
     * The contest id is joined into a form body without URL encoding. type picks which static
     * theme list JsonUtils fills.
     */
    private void getEventsClassification(String contestId,int type){
        String data = "contest_id.id="+contestId;
        Log.d("123698574", "getEventsClassification: ------------查询赛事主题---------------"+EventsClassificationPath+"?"+data);
        setConnection(EventsClassificationPath,data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String result_client = bf.readLine();
                bf.close();
                String flag = JsonUtils.getInstance().PariseEventsClassification(result_client,type);
                if ("200".equals(flag)){
                    if (MyGetEventsClassificationDataCodeListener != null) {
                        MyGetEventsClassificationDataCodeListener.onGetCode(true);
                    }
                    thread4.interrupt();
                    thread4.join();
                }else{
                    if (MyGetEventsClassificationDataCodeListener != null) {
                        MyGetEventsClassificationDataCodeListener.onGetCode(false);
                    }
                    // Stores the parser's message so the handler can show it. This runs after the
                    // listener has already been given false.
                    result = flag;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }

    }

    /**
     * Asks for contests with conteststatus 0, first page, up to 50 items. type picks which static
     * events list JsonUtils fills.
     */
    private void getEventsName(int type){
        String data = "conteststatus=0&pageSize=50&startPage=1";
        setConnection(EventsPath,data);
        Log.d("123698574", "getEventsName: --------赛事名称查询接口是----------"+EventsPath+"?"+data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String result_client = bf.readLine();
                bf.close();
                Log.d("123654789", "getEventsName: ------------------"+result_client);
                String flag = JsonUtils.getInstance().PariseEventsList(result_client,type);
                // Comparing in the order "200".equals(flag) also handles a null flag from a JSON
                // error, which then counts as a failure.
                if ("200".equals(flag)){
                    if (MyGetEventsNameDataCodeListener != null) {
                        MyGetEventsNameDataCodeListener.onGetCode(true);
                    }
                }else{
                    if (MyGetEventsNameDataCodeListener != null) {
                        MyGetEventsNameDataCodeListener.onGetCode(false);
                    }
                    result = flag;
                    handler.sendEmptyMessage(1);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    private void getAlbumData(){
        // The form field name is written as "menberId". The value is the logged-in user's token
        // ID.
        String data = "menberId="+ Config.userInfor.getUserTokenID();
        setConnection(AlbumPath,data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String result_client = bf.readLine();
                bf.close();
                // PariseAlbum adds the made-up entry at index 0, so a successful non-null list
                // always has at least one element.
                ArrayList<AlbumObj> item = JsonUtils.getInstance().PariseAlbum(result_client);

                if (item != null) {
                    if (MyGetAlbumDataCodeListener != null) {
                        MyGetAlbumDataCodeListener.onGetCode(item);
                    }
                } else {
                    if (MyGetAlbumDataCodeListener != null) {
                        MyGetAlbumDataCodeListener.onGetCode(null);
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
     * Opens a POST connection with 5-second connect and read timeouts. It writes data as the body
     * using the platform's default charset, then closes the output stream. It does not read the
     * response; callers read it through getResponseCode and getInputStream afterwards. Exceptions
     * are printed and not passed on to the caller.
     */
    public void setConnection(String mPath,String data){
        try {
            URL path = new URL(mPath);
            connection = (HttpURLConnection) path.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes());
            out.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is sent as the raw form body. It is public, so it can also be called directly and would
     * then run on the caller's thread instead of thread5.
     */
    public void sendPictureInfor(String data){
        Log.d("12345532321231", "sendPictureInfor: --------------------"+SendPath+"?"+data);
        setConnection(SendPath,data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String result_client = bf.readLine();
                bf.close();
                Log.d("12345532321231", "sendPictureInfor: --------------------"+result_client);
                // Success means only that the "code" in the response is "200". No other field in
                // the response is checked.
                String flag = JsonUtils.getInstance().PariseUpload(result_client);
                if ("200".equals(flag)){
                    if (MyGetPictureUploadCodeListener != null) {
                        MyGetPictureUploadCodeListener.onGetCode(true);
                    }
                }else{
                    if (MyGetPictureUploadCodeListener != null) {
                        MyGetPictureUploadCodeListener.onGetCode(false);
                    }
                    result = flag;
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
