/*
 * Sends one POST per instance to make a custom card, pay, update a state or save a draft, and
 * reports the outcome to a static listener. The constructor's mode chooses the worker. The worker
 * writes Condents as the body to url, reads the reply's first line and parses it with
 * CustomModelPariseJson. The pay, update and save-draft workers pass true only when the parser
 * returns "200"; the card worker passes the parsed object. On failure, each worker also stores the
 * parser's text in result and posts message 1, which the main-thread handler shows as a toast.
 */
package com.zalneTia.ZalneTia.custom_server.custom_data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.custom_server.album_child.model.CustomResultModelOBJ;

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

public class GetCustomModelData {

    /**
     * Written by the worker just before sendEmptyMessage, and read by the handler on the main
     * thread when that message runs.
     */
    private String result;
    private Context mContext;
    private String url;
     /**
      * The request body, sent as it is by setConnection.
      */
     String Condents;
    private HttpURLConnection connection;

    /**
     * All four listener fields are static. A listener set through any instance also receives
     * callbacks from every later instance until it is replaced.
     */
    public static OnGetMakeCustomCodeListener MyGetMakeCustomCodeListener;


    public static interface OnGetMakeCustomCodeListener {
        public abstract void onGetCode(CustomResultModelOBJ OBJ);
    }

    public static OnGetPayCodeListener MyGetPayCodeListener;


    public static interface OnGetPayCodeListener {
        public abstract void onGetCode(boolean code);
    }

    public static OnGetUpdateCodeListener MyGetUpdateCodeListener;

    public static interface OnGetUpdateCodeListener {
        public abstract void onGetCode(boolean code);
    }

    public static OnGetSaveDraftCodeListener MyGetSaveDraftCodeListener;

    public static interface OnGetSaveDraftCodeListener {
        public abstract void onGetCode(boolean code);
    }

    /**
     * Mode 0 runs MakeCustomCard through thread1, 1 PayMoney through thread2, 2 UpdateState
     * through thread3 and 3 saveDraft through thread4; any other value starts no request.
     */
    public GetCustomModelData(int mode, Context mContext, String url,String Condents) {
        this.mContext = mContext;
        this.url = url;
        this.Condents = Condents;
        if (mode == 0) {
            startLater(thread1);
        } else if (mode == 1) {
            startLater(thread2);
        } else if (mode == 2) {
            startLater(thread3);
        } else if (mode == 3) {
            startLater(thread4);
        }
    }

    public void setGetMakeCustomRequestCodeListener(OnGetMakeCustomCodeListener GetMakeCustomCodeListener) {
        this.MyGetMakeCustomCodeListener = GetMakeCustomCodeListener;
    }

    public void setGetPayRequestCodeListener(OnGetPayCodeListener GetPayCodeListener) {
        this.MyGetPayCodeListener = GetPayCodeListener;
    }

    public void setGetUpdateRequestCodeListener(OnGetUpdateCodeListener GetUpdateCodeListener) {
        this.MyGetUpdateCodeListener = GetUpdateCodeListener;
    }

    public void setGetSaveDraftRequestCodeListener(OnGetSaveDraftCodeListener GetSaveDraftCodeListener) {
        this.MyGetSaveDraftCodeListener = GetSaveDraftCodeListener;
    }

    /**
     * Bound to the main Looper, so the toast appears on the main thread whichever thread
     * constructed this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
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
            MakeCustomCard();
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            PayMoney();
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            UpdateState();
        }
    };
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            saveDraft();
        }
    };

    private void UpdateState() {
        setConnection(url, Condents);
        Log.d("1234554665", "UpdateState: -----------------"+url+"?"+Condents);
        try {
             // A non-200 status or an IOException ends the worker with no callback and no toast.
             if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // The reply is expected on one line; readLine returns null on an empty body.
                String data = reader.readLine();
                reader.close();
                Log.d("1234554665", "UpdateState: -----------------"+data);
                String PsrsCode = CustomModelPariseJson.getInstance().PariseUpdate(data);
                // PsrsCode is never null: the parser returns "200", a message, or "".
                if (PsrsCode.equals("200")) {
                    if (MyGetUpdateCodeListener != null) {
                        MyGetUpdateCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetUpdateCodeListener != null) {
                        MyGetUpdateCodeListener.onGetCode(false);
                    }
                    // Here PsrsCode is the server's message, or "" when the reply could not be
                    // parsed, in which case the toast is empty.
                    result = PsrsCode;
                     Log.d("1234554665", "UpdateState: -------------------CHUCUOLE -----"+result);
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // connection stays null for a fresh instance if setConnection failed before
            // openConnection succeeded, which is why this line checks it.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * 草稿
     */
    private void saveDraft() {
        setConnection(url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                String PsrsCode = CustomModelPariseJson.getInstance().PariseSaveDraft(data);
                // Same success rule as UpdateState: only the exact string "200" counts.
                if (PsrsCode.equals("200")) {
                    if (MyGetSaveDraftCodeListener != null) {
                        MyGetSaveDraftCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetSaveDraftCodeListener != null) {
                        MyGetSaveDraftCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * 支付
     */
    private void PayMoney() {
        // Same flow as saveDraft, parsed with ParisePay.
        setConnection(url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                String PsrsCode = CustomModelPariseJson.getInstance().ParisePay(data);
                if (PsrsCode.equals("200")) {
                    if (MyGetPayCodeListener != null) {
                        MyGetPayCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetPayCodeListener != null) {
                        MyGetPayCodeListener.onGetCode(false);
                    }
                    // Example: a reply with "code":"500" and "message":"x" sends false to the
                    // listener, then the toast shows "x".
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * 制作模板
     */
    private void MakeCustomCard() {
        // A null result from the parser covers a non-"200" code, an unparseable body and a missing
        // field alike. Listeners cannot tell these cases apart; the toast shows the server's message.
        Log.d("5236541", "MakeCustomCard: ---------------"+url+"?"+Condents);
        setConnection(url, Condents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                CustomResultModelOBJ OBJ = CustomModelPariseJson.getInstance().PariseMakeCustom(data);
                if (OBJ != null) {
                    if (MyGetMakeCustomCodeListener != null) {
                        MyGetMakeCustomCodeListener.onGetCode(OBJ);
                    }
                } else {
                    if (MyGetMakeCustomCodeListener != null) {
                        MyGetMakeCustomCodeListener.onGetCode(null);
                    }
                    // PariseUpdate is used only to pull out the message. For a code other than
                    // "200" it gives the reply's message. If the code was "200" but a result field
                    // was missing, it returns "200", and the toast shows that.
                    result = CustomModelPariseJson.getInstance().PariseUpdate(data);
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Same request setup as in GetCustomData: POST, 5 second connect and read limits, body in the
     * platform default charset, exceptions only printed.
     */
    public void setConnection(String url, String body) {
        try {
            URL uri = new URL(url);
            // If new URL throws first, the field keeps its earlier value, which is null for a
            // fresh instance.
            connection = (HttpURLConnection) uri.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            // The body must be non-null; a NullPointerException from getBytes escapes these catch
            // blocks.
            outputStream.write(body.getBytes());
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
