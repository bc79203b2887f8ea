/*
 * Runs one POST request per instance on a background thread and hands the parsed reply to a
 * listener. The constructor picks the thread from requestType. With five arguments, 0 loads
 * templates, 1 loads drafts, 2 loads productions and 3 deletes a draft; with four arguments, only
 * 1 is handled, which loads festival productions. Each worker calls setConnection with Url and ID,
 * reads the first response line, parses it through the PariseCutomData singleton and calls the
 * matching listener on that worker thread. The thread starts inside the constructor, so a listener
 * set right after construction is read only when the reply arrives. The three static listener
 * fields are shared by all instances.
 */
package com.zalneTia.ZalneTia.custom_server.cusetomdata;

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

public class GetCustomData {
    private Context mContext;
    /**
     * Only forwarded to the draft parser by getDraftData and getProductData; the four-argument
     * constructor leaves it null.
     */
    private String Type;
    /**
     * Sent verbatim as the whole POST body, and echoed in the log lines.
     */
    private String ID;
    private String Url;
    /**
     * Text shown by the Handler's toast when a worker posts message 1.
     */
    private String result;
    private int requestType;//请求类型：0 获取模板 ，1 获取草稿（四参构造时为获取节日作品） ，2 获取作品 ，3 删除草稿
    /**
     * Static: every instance shares this listener, so setting it on one instance replaces it for
     * the requests of all others.
     */
    public static  OnGetCodeListener MyGetCodeListener;
    public static  OnGetDraftCodeListener MyGetDraftCodeListener;
    public  static OnGetProductionCodeListener MyGetProductionCodeListener;
    /**
     * Per-instance listeners, unlike the three static ones above.
     */
    public  OnGetProductionFestivalCodeListener MyGetProductionFestivalCodeListener;
    public  OnGetDeleteDraftCodeListener MyGetDeleteDraftCodeListener;
    /**
     * Assigned by setConnection and then read by the same worker; each instance makes a single
     * request.
     */
    private HttpURLConnection  connection;
    /**
     * A requestType outside 0 to 3 starts no thread, and no listener is ever called.
     */
    public GetCustomData(int requestType, Context mContext, String Url, String ID, String Type) {
        this.mContext = mContext;
        this.ID = ID;
        this.Url = Url;
        this.Type=Type;
        this.requestType=requestType;
        if (requestType==0){
            thread.start();
        }else if (requestType==1){
            thread1.start();
        }else if (requestType==2){
            thread2.start();
        }else if (requestType==3){
            thread4.start();
        }
    }
    /**
     * Handles only requestType 1 (festival productions); Type stays null.
     */
    public GetCustomData(int requestType, Context mContext, String Url, String ID) {
        this.mContext = mContext;
        this.ID = ID;
        this.Url = Url;
        this.requestType=requestType;
        if (requestType==1){
            thread3.start();
        }
    }
    /**
     * Bound to the looper of the thread that constructs this object, so failure toasts posted from
     * workers are shown there; message 1 is the only one handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Each instance holds one Thread per request kind but starts at most one of them, and a Thread
     * can be started only once.
     */
    private Thread  thread=new Thread(){
        @Override
        public void run() {
            super.run();
            getModelData();
        }
    };

    private Thread  thread1=new Thread(){
        @Override
        public void run() {
            super.run();
            getDraftData();
        }
    };
    private Thread  thread2=new Thread(){
        @Override
        public void run() {
            super.run();
            getProductData();
        }
    };
    private Thread  thread3=new Thread(){
        @Override
        public void run() {
            super.run();
            getFestivalProductData();
        }
    };
    private Thread  thread4=new Thread(){
        @Override
        public void run() {
            super.run();
            deleteDraft();
        }
    };
    /**暴露给外的接口方法*/
    public void setGetRequestCodeListener(OnGetCodeListener getCodeListener){
        // Writes the static field, so this affects every GetCustomData instance.
        MyGetCodeListener=getCodeListener;
    }
    public void setGetDeleteDraftCodeListener(OnGetDeleteDraftCodeListener getDeleteDraftCodeListener){
        this.MyGetDeleteDraftCodeListener=getDeleteDraftCodeListener;
    }
    public void setGetDraftRequestCodeListener(OnGetDraftCodeListener getDraftCodeListener){
        MyGetDraftCodeListener=getDraftCodeListener;
    }
    public void setGetProductionRequestCodeListener(OnGetProductionCodeListener getProductionCodeListener){
        MyGetProductionCodeListener=getProductionCodeListener;
    }
    public void setGetProductionFestivalRequestCodeListener(OnGetProductionFestivalCodeListener getProductionFestivalCodeListener){
        this.MyGetProductionFestivalCodeListener=getProductionFestivalCodeListener;
    }
    /**删除草稿*/
    private void deleteDraft() {
        setConnection(Url, ID);
        Log.d("1234554665", "getFestivalProductData: --------我的---------"+Url+"?"+ID);
        try {
            // A non-200 reply or an IOException calls no listener at all.
            if (connection.getResponseCode() == 200) {
                //获得结果码
                InputStream is = connection.getInputStream();
                // Only the first line of the body is read, so the whole reply must arrive on one
                // line.
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                String flag=PariseCutomData.getInstance().PariseDeleteDraft(code);
                // Success means the parser returned the string "200"; any other value reports
                // false.
                if (flag.equals("200")){
                    if(MyGetDeleteDraftCodeListener!=null){
                        MyGetDeleteDraftCodeListener.onGetCode(true);
                    }
                }else {
                    if(MyGetDeleteDraftCodeListener!=null){
                        MyGetDeleteDraftCodeListener.onGetCode(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**获取我的节日作品*/
    private void getFestivalProductData() {
        setConnection(Url, ID);
        Log.d("1234554665", "getFestivalProductData: --------我的---------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                //获得结果码
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                // A null list is passed on as null; unlike the other loaders, this path posts no
                // toast.
                ArrayList<FestivalCoverOBJ> list= PariseCutomData.getInstance().PariseFestivalMinedata(code);
                if (list!=null){
                    if(MyGetProductionFestivalCodeListener!=null){
                        MyGetProductionFestivalCodeListener.onGetCode(list);
                    }
                }else {
                    if(MyGetProductionFestivalCodeListener!=null){
                        MyGetProductionFestivalCodeListener.onGetCode(null);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param path  连接
     * @param data  数据
     */
    public void setConnection(String path, String data) {
        URL url;
        try {
            url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();

            // Only the connect timeout is set, at 5000 ms; the read timeout keeps its default.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("POST");
            //设置为可写
            connection.setDoOutput(true);
            //POST不能记缓存
            connection.setUseCaches(false);
            //写入请求参数
            OutputStream outputStream = connection.getOutputStream();
            // getBytes encodes the body with the platform default charset.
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

    /**获取模板*/
    private void getModelData() {
        setConnection(Url, ID);
        Log.d("5236541", "getData: -----------------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                //获得结果码
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                ArrayList<ServerOBJ> list= PariseCutomData.getInstance().PariseModeldata(code);
                if (list!=null){
                    if(MyGetCodeListener!=null){
                        // totalPage and totalRecord are read from the singleton after
                        // PariseModeldata has run on this reply.
                        MyGetCodeListener.onGetCode(list, PariseCutomData.getInstance().totalPage,PariseCutomData.getInstance().totalRecord);
                    }
                }else {
                    if(MyGetCodeListener!=null){
                        // On failure the listener gets null with 0 pages and 0 records, and then
                        // the toast message is posted.
                        MyGetCodeListener.onGetCode(null, 0,0);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**获取我的草稿*/
    private void getDraftData() {
            setConnection(Url, ID);
        Log.d("1234554665", "getDraftData: --------草稿---------"+Url+"?"+ID);
            try {
                if (connection.getResponseCode() == 200) {
                       //获得结果码
                    InputStream is = connection.getInputStream();
                    String code = new BufferedReader(new InputStreamReader(is)).readLine();
                    // requestType (1 here, 2 in getProductData) and Type are passed so that one
                    // parser handles both drafts and productions.
                    ArrayList<DraftOBJ> list= PariseCutomData.getInstance().PariseDraftdata(code,requestType,Type);
                    if (list!=null){
                        if(MyGetDraftCodeListener!=null){
                            MyGetDraftCodeListener.onGetCode(list);
                        }
                    }else {
                        if(MyGetDraftCodeListener!=null){
                            MyGetDraftCodeListener.onGetCode(null);
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
            } catch (IOException e) {
                    e.printStackTrace();
            }
    }

    /**获取我的*/
    private void getProductData() {
        setConnection(Url, ID);
        Log.d("1234554665", "getProductData: --------我的---------"+Url+"?"+ID);
        try {
            if (connection.getResponseCode() == 200) {
                //获得结果码
                InputStream is = connection.getInputStream();
                String code = new BufferedReader(new InputStreamReader(is)).readLine();
                ArrayList<DraftOBJ> list= PariseCutomData.getInstance().PariseDraftdata(code,requestType,Type);
                if (list!=null){
                    if(MyGetProductionCodeListener!=null){
                        MyGetProductionCodeListener.onGetCode(list);
                    }
                }else {
                    if(MyGetProductionCodeListener!=null){
                        MyGetProductionCodeListener.onGetCode(null);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回得到的数据
     */
    public interface OnGetCodeListener{
        /**
         * totalPage and totalRecord come from the parser singleton; both are 0 when parsing
         * returns null.
         */
        void onGetCode(ArrayList<ServerOBJ> list, int totalPage,int totalRecord);
    }
    public interface OnGetDraftCodeListener{
        void onGetCode(ArrayList<DraftOBJ> list);
    }
    public interface OnGetProductionCodeListener{
        void onGetCode(ArrayList<DraftOBJ> list);
    }
    public interface OnGetProductionFestivalCodeListener{
        void onGetCode(ArrayList<FestivalCoverOBJ> list);
    }
    public interface OnGetDeleteDraftCodeListener{
        void onGetCode(boolean flag);
    }
}
