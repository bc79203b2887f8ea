/*
 * Asks the server, in two POST requests with empty bodies, whether comments and uploads are
 * enabled, and hands each answer to a listener. Each Thread field runs one check: setConnection
 * opens the request into the shared connection field, the check method reads the first line of the
 * reply, ParseCheckData turns it into a boolean, and the matching static listener receives it. The
 * listeners are static, so setting one through any instance replaces it for all instances.
 * Callbacks run on the worker thread, not the main thread, so a listener that touches views must
 * switch threads itself.
 */
package com.zalneTia.ZalneTia.home.child.check_data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class check_comments_data {

    private Context mContext;
    private String result;
    private HttpURLConnection connection;
    /**
     * Endpoint for the comment check, built from Config.ServerAddress on port 8080 when the object
     * is created; Url2 is built the same way for the upload check.
     */
    private String Url1 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/membermessagesteup/listAllisok";
    private String Condents1 = "";
    private String Url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/siteconfig/listAllisok";
    private String Condents2 = "";

    public check_comments_data(Context context) {
        mContext = context;
    }

    /**
     * 提供一个接口，记录响应码
     */
    public static OnGetCommentsCodeListener MyGetCommentsCodeListener;


    public void setGetCommentsRequestCodeListener(OnGetCommentsCodeListener GetCommentsCodeListener) {
        MyGetCommentsCodeListener = GetCommentsCodeListener;
    }

    public interface OnGetCommentsCodeListener {
        void onGetCode(boolean IsOpenCommitComments);

    }


    /**
     * 提供一个接口，记录响应码
     */
    public static OnGetUploadCodeListener MyGetUploadCodeListener;


    public void setGetUploadRequestCodeListener(OnGetUploadCodeListener GetUploadCodeListener) {
        MyGetUploadCodeListener = GetUploadCodeListener;
    }

    public interface OnGetUploadCodeListener {
        void onGetCode(boolean IsOpenCommitImage);

    }

    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A Thread object can be started only once, because a second start() throws
     * IllegalThreadStateException, so repeating a check needs a new check_comments_data.
     */
    public Thread thread1 = new Thread(){
        @Override
        public void run() {
            super.run();
            CheckComments();
        }
    };

    public Thread thread2 = new Thread(){
        @Override
        public void run() {
            super.run();
            CheckUpload();
        }
    };


    private void CheckUpload() {
        setConnection(Url2, Condents2);
        // Keeps a local reference to the connection opened here, so the finally block disconnects
        // this request even if the other thread has since replaced the field.
        HttpURLConnection current = connection;
        try {
            // Only a 200 status leads to a callback; any other status, or an IOException, ends the
            // check with no listener call.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // Only the first line is read, so the whole JSON reply is expected on a single
                // line.
                String code = br.readLine();
                br.close();
                boolean PsrsCode = ParseCheckData.getInstance().PariseCheckUpload(code);
                Log.d("45562323", "CheckUpload: ------------------"+PsrsCode);
                // The parsed flag is passed straight through: it is false only when the reply's
                // "isupload" is "0", and true otherwise.
                if (PsrsCode) {
                    if (MyGetUploadCodeListener != null) {
                        MyGetUploadCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetUploadCodeListener != null) {
                        MyGetUploadCodeListener.onGetCode(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (current != null) {
                current.disconnect();
            }
        }
    }

    private void CheckComments() {
        setConnection(Url1, Condents1);
        HttpURLConnection current = connection;
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                // Applies the "isaudit" rules, under which a reply that fails to parse gives
                // false, unlike the upload check.
                boolean PsrsCode = ParseCheckData.getInstance().PariseCheckComments(code);
                if (PsrsCode) {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (current != null) {
                current.disconnect();
            }
        }
    }


    /**
     * Opens a POST connection with 5-second connect and read timeouts and writes Data as the
     * request body; the caller then reads the status and the response from the connection field.
     * Exceptions are printed and not rethrown.
     */
    public void setConnection(String path, String Data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            // getBytes() uses the platform default charset; both bodies here are empty strings.
            outputStream.write(Data.getBytes());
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
