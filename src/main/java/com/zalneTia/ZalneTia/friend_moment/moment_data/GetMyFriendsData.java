/*
 * Loads either a page of friend moments or the friend list from a server. A worker thread POSTs
 * the form body Condents to Url, reads the one-line JSON reply and hands it to the
 * MyFriendsPariseJson singleton, which fills static lists held by the screens. The constructor
 * chooses the worker, and setConnection stores the open request in the connection field. The
 * worker then reads the status and body from that field and disconnects. Outcomes go to a static
 * listener, and a failure message from the parser is also shown as a toast through the handler.
 */
package com.zalneTia.ZalneTia.friend_moment.moment_data;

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
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class GetMyFriendsData {
    private HttpURLConnection connection;
    private String result;
    private Context mContext;
    private String Url;
    private String Condents;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object. Message 1 toasts whatever result held when the worker sent it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Reads the page field only when run() executes, so it passes on the value the constructor
     * assigned before starting it.
     */
    private Thread thread =new Thread(){
        @Override
        public void run() {
            super.run();
            getFriendMoments(page);
        }
    };
    private Thread thread2 =new Thread(){
        @Override
        public void run() {
            super.run();
            getFriendList();
        }
    };
    /**
     * The parser sends page "0" to the MomentsFragment lists and any other value to the
     * FriendsMoment lists.
     */
    private String page="0";
    /**
     * Static, so every instance shares these listeners. Setting one on a new instance also changes
     * where a still-running worker of an older instance reports.
     */
    public static OnGetFriendMomentsCodeListener MyGetFriendMomentsCodeListener;
    public static OnGetFriendListCodeListener MyGetFriendListCodeListener;
    /**
     * Type 0 loads moments page "0", and type 2 loads page "1", which goes to the FriendsMoment
     * lists. Type 1 loads the friend list; any other value starts nothing. The worker starts once
     * the main thread's current step is done, after the caller has set its listener.
     */
    public GetMyFriendsData(int type, Context context, String url, String condents) {
        mContext=context;
        Url=url;
        Condents=condents;
        if(type==0){
            page="0";
            startLater(thread);
        }else if(type==1){
            Log.d("45200200", "onBindViewHolder: ------------------------3");
            startLater(thread2);
        }else if(type==2){
            page="1";
            startLater(thread);
        }
    }
    public interface OnGetFriendMomentsCodeListener{
        /**
         * Called on the worker thread, not the main thread. Code is true only when the parser
         * returned "200".
         */
        void onGetCode(boolean Code);
    }
    public interface OnGetFriendListCodeListener{
        void onGetCode(boolean Code);
    }
    /**
     * Writes the shared static field, so the listener set last from any instance receives every
     * later result.
     */
    public void setGetFriendMomentsRequestCodeListener(OnGetFriendMomentsCodeListener GetFriendMomentsCodeListener){
        MyGetFriendMomentsCodeListener = GetFriendMomentsCodeListener;
    }
    public void setGetFriendListRequestCodeListener(OnGetFriendListCodeListener GetFriendListCodeListener){
        MyGetFriendListCodeListener = GetFriendListCodeListener;
    }
    /**
     * The page parameter shadows the field; the thread passes the field's value in.
     */
    private void getFriendMoments(final String page) {
        // Writes the request body now; getResponseCode below then waits for the server's reply.
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line is read, so the whole JSON reply must arrive on one line.
                String code = reader.readLine();
                String PsrsCode = MyFriendsPariseJson.getInstance().PariseMyFriendMoments(code, page);
                // The parser returns "200", the server's message, or "" when the JSON cannot be
                // read; anything but "200" counts as failure, and so does an IOException. A
                // non-200 HTTP status reports nothing to the listener.
                if (PsrsCode.equals("200")) {
                    if (MyGetFriendMomentsCodeListener != null) {
                        MyGetFriendMomentsCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetFriendMomentsCodeListener != null) {
                        MyGetFriendMomentsCodeListener.onGetCode(false);
                    }
                    // result is written before the message is sent, so the toast shows the
                    // server's message, or empty text when the JSON could not be read.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetFriendMomentsCodeListener != null) {
                MyGetFriendMomentsCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * Same flow as getFriendMoments, but the reply is parsed into the friend list and no page
     * value is used.
     */
    private void getFriendList() {
        Log.d("45200200", "onBindViewHolder: ---------------2---------"+Url+"?"+Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                String PsrsCode = MyFriendsPariseJson.getInstance().PariseMyFriendList(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetFriendListCodeListener != null) {
                        MyGetFriendListCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetFriendListCodeListener != null) {
                        MyGetFriendListCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetFriendListCodeListener != null) {
                MyGetFriendListCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * The body is written with the platform default charset, and data must not be null. The
     * request completes only when the caller asks for the response code. Connecting and reading are
     * each limited to 5000 ms.
     */
    public void setConnection(String path, String data) {
        try {
            URL url = new URL(path);
            // Each call replaces the connection field, which the calling worker reads right after
            // this method returns.
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data.getBytes());
            outputStream.close();
        }catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
