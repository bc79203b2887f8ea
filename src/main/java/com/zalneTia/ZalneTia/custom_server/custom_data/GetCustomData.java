/*
 * Fetches one server reply per instance in the background and passes the parsed result to a
 * listener. The constructor's mode picks one worker thread and hands it to startLater. That worker
 * POSTs ID as the body to Url, reads the reply's first line, parses it with PariseCutomData and
 * calls the matching listener with the list, or with null when parsing gives null. Three listener
 * fields are static, so a listener set through any instance stays in effect for later instances.
 * The delete and festival listeners belong to this instance and must be set before its worker
 * reaches the callback. A null parse of the model, draft or product list also posts message 1 to
 * the handler.
 */
package com.zalneTia.ZalneTia.custom_server.custom_data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;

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

public class GetCustomData {

    private String result;
    private Context mContext;
    private String ID;
    private String Url;
    /**
     * Set by setConnection and read by the worker that called it. Each instance runs at most one
     * worker, so one request uses it.
     */
    private HttpURLConnection connection;
    private String Type;
    /**
     * Static: the setter below writes through this, so every instance reports to whichever
     * listener was set last.
     */
    public static OnGetCodeListener MyGetCodeListener;

    public static OnGetDraftCodeListener MyGetDraftCodeListener;

    public static OnGetProductionCodeListener MyGetProductionCodeListener;
    public OnGetProductionFestivalCodeListener MyGetProductionFestivalCodeListener;

    public static interface OnGetCodeListener{
        public abstract void onGetCode(ArrayList<ServerOBJ> dataOBJ, int totalPage,
                                       int totalRecord);
    }
    public static interface OnGetDraftCodeListener{
        public abstract void onGetCode(ArrayList<DraftOBJ> dataOBJ);
    }
    public static interface OnGetProductionCodeListener{
        public abstract void onGetCode(ArrayList<DraftOBJ> dataOBJ);
    }
    public OnGetDeleteDraftCodeListener MyGetDeleteDraftCodeListener;

    public static interface OnGetDeleteDraftCodeListener{
        public abstract void onGetCode(boolean code);
    }
    public static interface OnGetProductionFestivalCodeListener{
        public abstract void onGetCode(ArrayList<FestivalCoverOBJ> dataOBJ);
    }
    private int mode;
    /**
     * Mode 0 fetches model data, 1 drafts, 2 products, and 3 deletes a draft through thread4; any
     * other value starts nothing. Type is passed only to the draft and product parser.
     */
    public GetCustomData(int mode,Context mContext,String Url,String ID,String Type) {
        this.mContext = mContext;
        this.ID = ID;
        this.Url = Url;
        this.Type = Type;
        this.mode = mode;
        if (mode == 0) {
            startLater(thread);

        }else if (mode == 1){
            startLater(thread1);
        }else if (mode == 2){
            startLater(thread2);
        }else if (mode == 3){
            startLater(thread4);
        }
    }
    /**
     * Used for the festival list. Only mode 1 starts work, through thread3; mode 0 and any other
     * value start nothing, and Type stays null.
     */
    public GetCustomData(int mode,Context mContext,String Url,String ID) {
        this.mContext = mContext;
        this.ID = ID;
        this.Url = Url;
        this.mode = mode;
        if (mode == 0) {
        }else if (mode == 1){
            startLater(thread3);
        }
    }

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener){
        this.MyGetCodeListener = GetCodeListener;
    }

    public void setGetDeleteDraftCodeListener(OnGetDeleteDraftCodeListener GetDeleteDraftCodeListener){
        this.MyGetDeleteDraftCodeListener = GetDeleteDraftCodeListener;
    }
    public void setGetDraftRequestCodeListener(OnGetDraftCodeListener GetDraftCodeListener){
        this.MyGetDraftCodeListener = GetDraftCodeListener;
    }

    public void setGetProductionRequestCodeListener(OnGetProductionCodeListener GetProductionCodeListener){
        this.MyGetProductionCodeListener = GetProductionCodeListener;
    }
    public void setGetProductionFestivalRequestCodeListener(OnGetProductionFestivalCodeListener GetProductionFestivalCodeListener){
        this.MyGetProductionFestivalCodeListener = GetProductionFestivalCodeListener;
    }
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object. That thread needs a Looper, or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Thread fields are initialized before the constructor body runs, so they already exist when
     * the constructor hands one to startLater.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            getModelData();
        }
    };
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getDraftData();
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getProductData();
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getFestivalProductData();
        }
    };
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            deleteDraft();
        }
    };

    private void deleteDraft() {
        setConnection(Url,ID);
        Log.d("1234554665", "getFestivalProductData: --------我的---------"+Url+"?"+ID);
        try {
            // Only an HTTP 200 moves on. Any other status, like an IOException, ends the worker
            // without calling the listener, so a caller waiting for the callback gets no answer.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line is read, so the reply must fit on one line; an empty body
                // passes null to the parser.
                String data = reader.readLine();
                reader.close();
                String code = PariseCutomData.getInstance().PariseDeleteDraft(data);
                // True only when the parser reports "200"; every other code it returns gives
                // false.
                if (code.equals("200")){
                    if (MyGetDeleteDraftCodeListener != null){
                        MyGetDeleteDraftCodeListener.onGetCode(true);
                    }
                }else {
                    if (MyGetDeleteDraftCodeListener != null){
                        MyGetDeleteDraftCodeListener.onGetCode(false);
                    }
                }
            }
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
            // Runs on every exit path, including after a non-200 status.
            connection.disconnect();
        }
    }

    private void getFestivalProductData() {
        setConnection(Url,ID);
        Log.d("1234554665", "getFestivalProductData: --------我的---------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                ArrayList<FestivalCoverOBJ> arrayList = PariseCutomData.getInstance().PariseFestivalMinedata(data);
                // Unlike the model, draft and product fetches, a null result here posts no toast
                // message.
                if (arrayList != null ){
                    if (MyGetProductionFestivalCodeListener != null){
                        MyGetProductionFestivalCodeListener.onGetCode(arrayList);
                    }
                }else {
                    if (MyGetProductionFestivalCodeListener != null){
                        MyGetProductionFestivalCodeListener.onGetCode(null);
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
     * Opens a POST to url and writes body, in the platform default charset, as the whole
     * request body. Connecting and reading are each bounded to 5 seconds. Exceptions are printed
     * and not rethrown.
     */
    public void setConnection(String url, String body) {
        try {
            URL uri = new URL(url);
            // Replaces the connection field on every call. The worker methods then read the
            // response from whatever this call stored.
            connection = (HttpURLConnection) uri.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Getting the output stream connects and sends the headers. The caller's later
            // getResponseCode call waits for the reply.
            OutputStream outputStream = connection.getOutputStream();
            // body must not be null: getBytes on null throws NullPointerException, which none of
            // these catch blocks handle.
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

    private void getModelData() {
        setConnection(Url,ID);
        Log.d("5236541", "getData: -----------------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                ArrayList<ServerOBJ> arrayList = PariseCutomData.getInstance().PariseModeldata(data);
                if (arrayList != null){
                    if (MyGetCodeListener != null){
                        // totalPage and totalRecord are fields of the shared parser instance, read
                        // right after PariseModeldata. They hold whatever that instance last
                        // stored.
                        MyGetCodeListener.onGetCode(arrayList,PariseCutomData.getInstance().totalPage,PariseCutomData.getInstance().totalRecord);
                    }
                }else {
                    if (MyGetCodeListener != null){
                        // A null parse still reaches the listener, with zero pages and zero
                        // records, and also posts message 1 to the handler.
                        MyGetCodeListener.onGetCode(null,0,0);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    private void getDraftData() {
        setConnection(Url,ID);
        Log.d("1234554665", "getDraftData: --------草稿---------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                // mode is 1 here and 2 in getProductData. Together with Type, mode is the only
                // difference between the two calls to this parser.
                ArrayList<DraftOBJ> arrayList = PariseCutomData.getInstance().PariseDraftdata(data,mode,Type);
                if (arrayList != null){
                    if (MyGetDraftCodeListener != null){
                        MyGetDraftCodeListener.onGetCode(arrayList);
                    }
                }else {
                    if (MyGetDraftCodeListener != null){
                        MyGetDraftCodeListener.onGetCode(null);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    private void getProductData() {
        setConnection(Url,ID);
        Log.d("1234554665", "getProductData: --------我的---------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String data = reader.readLine();
                reader.close();
                ArrayList<DraftOBJ> arrayList = PariseCutomData.getInstance().PariseDraftdata(data,mode,Type);
                if (arrayList != null ){
                    if (MyGetProductionCodeListener != null){
                        // Same reply handling as getDraftData, but the result goes to the
                        // production listener.
                        MyGetProductionCodeListener.onGetCode(arrayList);
                    }
                }else {
                    if (MyGetProductionCodeListener != null){
                        MyGetProductionCodeListener.onGetCode(null);
                    }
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
