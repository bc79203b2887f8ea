/*
 * Sends POST requests to a server in the background and reports each outcome through static
 * listener callbacks. A constructor stores its arguments, picks one of several pre-built Thread
 * fields by requestType and passes it to startLater, and that thread's run method calls one
 * request method. Each request method opens a connection through setConnection, reads the first
 * response line, hands it to a JsonUtils parser, then calls the matching listener with true or
 * false, or with a parsed object or null. Listeners are static, so one installed through any
 * instance is the one every instance calls. When a report or list parse fails, the returned code
 * is shown as a toast through handler.
 */
package com.zalneTia.ZalneTia.home.festival_data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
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

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * 异步获取广告资源，广告唯一标识。
 */

public class GetAdData {
    /**
     * Set by setConnection and then read by the request method that called it; a constructor hands
     * only one thread to startLater, so one instance does not run two requests over this field.
     */
    private HttpURLConnection connection;
    private String ID;
    /**
     * Only the first constructor writes these, and it always overwrites both defaults; they form
     * the paging part of the POST body, e.g. pageSize 10 and startPage 1 give
     * "pageSize=10&startPage=1".
     */
    private int pageSize = 10, startPage = 1;
    /**
     * Url is the endpoint and Condents the ready-made POST body for the second constructor's
     * requests; both are sent as given, with no encoding added.
     */
    private String Url, Condents;

    /**
     * Told whether the start-page ad parse returned "200"; false also covers a non-200 HTTP
     * status, a connection that could not be opened or an IOException.
     */
    public interface OnGetCodeListener {
        void onGetCode(boolean Code);
    }

    /**
     * Each setter below writes these class-wide fields even though it is called on an instance, so
     * a later setter call from any instance replaces the listener for all of them. A null listener
     * means that outcome is dropped.
     */
    public static GetAdData.OnGetCodeListener MyGetCodeListener;
    public static GetAdData.OnGetFestivalProductionCodeListener MyGetFestivalProductionCodeListener;
    public static GetAdData.OnGetFestivalPersonListCodeListener MyGetFestivalPersonListCodeListener;
    public static GetAdData.OnGetPicInforCodeListener MyGetPicInforCodeListener;
    public static GetAdData.OnGetPicInforCodeListener2 MyGetPicInforCodeListener2;
    public static GetAdData.OnGetPicInforCodeListener3 MyGetPicInforCodeListener3;
    public static GetAdData.OnGetReportCodeListener MyGetReportCodeListener;



    /**
     * Result of SearchPicInfor for every type value it is given (0, 1, 3, 4 and 5), so one
     * listener serves all five picture requests.
     */
    public interface OnGetPicInforCodeListener {
        void onGetCode(boolean Code);
    }

    /**
     * Receives the parsed ImageFile, or null when the HTTP status isn't 200, reading throws or the
     * parser returns null.
     */
    public interface OnGetPicInforCodeListener2 {
        void onGetCode(ImageFile imageFile);
    }
    /**
     * Receives the parsed VideoBean, or null on the same failures as the ImageFile listener.
     */
    public interface OnGetPicInforCodeListener3 {
        void onGetCode(VideoBean videoBean);
    }

    public interface OnGetReportCodeListener {
        void onGetCode(boolean Code);
    }
    public interface OnGetFestivalProductionCodeListener {
        void onGetCode(boolean Code);
    }
    public interface OnGetFestivalPersonListCodeListener {
        void onGetCode(boolean Code);
    }
    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener)
    {
        // The listener is read only when a result arrives, so setting it after construction still
        // reaches a request that has not finished yet.
        this.MyGetCodeListener=GetCodeListener;
    }
    public void setGetReportRequestCodeListener(OnGetReportCodeListener GetReportCodeListener)
    {
        this.MyGetReportCodeListener=GetReportCodeListener;
    }
    public void setGetPicInforRequestCodeListener(OnGetPicInforCodeListener GetPicInforCodeListener)
    {
        this.MyGetPicInforCodeListener=GetPicInforCodeListener;
    }
    public void setGetPicInforRequestCodeListener2(OnGetPicInforCodeListener2 GetPicInforCodeListener2)
    {
        this.MyGetPicInforCodeListener2=GetPicInforCodeListener2;
    }
    public void setGetPicInforRequestCodeListener3(OnGetPicInforCodeListener3 GetPicInforCodeListener3)
    {
        this.MyGetPicInforCodeListener3=GetPicInforCodeListener3;
    }

    public void setGetFestivalProductionRequestCodeListener(OnGetFestivalProductionCodeListener GetFestivalProductionCodeListener) {
        this.MyGetFestivalProductionCodeListener=GetFestivalProductionCodeListener;
    }

    public void setGetFestivalPersonListRequestCodeListener(OnGetFestivalPersonListCodeListener GetFestivalPersonListCodeListener) {
        this.MyGetFestivalPersonListCodeListener=GetFestivalPersonListCodeListener;
    }

    /**
     * Written on the request thread just before handler is sent message 1, and read by
     * handleMessage as the toast text.
     */
    private String result;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs GetAdData; that thread needs a Looper, such as the main thread, or
     * construction throws. It moves the toast off the request thread onto that Looper thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; the report and list methods send it after their parser
            // returns something other than "200".
            if (msg.what==1){
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Context mContext;

    /**
     * Constructor for ID- or paging-based requests: 0 loads start-page ads with ID as linktype, 1
     * loads a page of the festival work list and 2 loads the festival person list. Any other
     * requestType stores the fields but starts nothing. All thread and path fields are already set
     * here, because Java runs instance field initializers before the constructor body whatever
     * their position in the class.
     */
    public GetAdData(int requestType, Context context, String ID, int pageSize, int startPage) {
        mContext = context;
        this.ID = ID;
        this.pageSize= pageSize;
        this.startPage = startPage;
        if (requestType==0){
            startLater(thread);
        }else if (requestType==1){
            Log.d("123654", "GetAdData: --------qqqqq----");
            startLater(thread2);
        }else if (requestType==2){
            startLater(thread3);
        }
    }


    /**
     * Constructor for requests to a caller-given url with a caller-built body. requestType maps 0
     * to report; 1, 2, 4, 5 and 6 to SearchPicInfor types 0, 1, 3, 4 and 5; 7 to SearchPicInfor2;
     * and 8 to SearchPicInfor3. A requestType of 3, or any other unlisted value, starts nothing.
     * For example, requestType 5 starts thread9, which calls SearchPicInfor(4).
     */
    public GetAdData(int requestType, Context context, String url, String condents) {
        mContext = context;
        this.Url= url;
        this.Condents =condents;
        if (requestType==0)
        {
            startLater(thread4);
        }
        else if (requestType==1){
            startLater(thread5);
        }
        else if (requestType==2){
            startLater(thread6);
        }
        else if (requestType==4){
            startLater(thread8);
        }
        else if (requestType==5){
            startLater(thread9);
        }
        else if (requestType==6){
            startLater(thread10);
        }
        else if (requestType==7){
            startLater(thread11);
        }
        else if (requestType==8){
            startLater(thread12);//视频详情
        }
    }

    /**
     * Each Thread field wraps one request method; every instance builds all of them, but a
     * constructor hands just the one matching requestType to startLater.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            getAdImage(ID);
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            Log.d("123654", "GetAdData: --------qqqqqqqqqqqqqqqq----");
            getFestivalProduction();
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getFestivalPersonList(ID);
        }
    };
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            report();
        }
    };
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor(0);
        }
    };
    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor(1);
        }
    };
    private Thread thread8 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor(3);
        }
    };
    private Thread thread9 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor(4);
        }
    };
    private Thread thread10 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor(5);
        }
    };
    private Thread thread11 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicInfor2();
        }
    };
    private Thread thread12 = new Thread() {//视频详情
        @Override
        public void run() {
            super.run();
            SearchPicInfor3();
        }
    };

    /**
     * Posts Condents to Url and passes the first response line, together with type, to
     * ParisePictureInfor; the listener gets true only when that returns "200". A non-200 status, a
     * null connection or an IOException all give false, and unlike report no toast is shown.
     */
    private void SearchPicInfor(int type) {
        setConnection(Url, Condents);
        Log.d("5456223232332", "SearchPicInfor: -------------------------"+Url+"?"+ Condents);
        try {
            // connection stays null only when setConnection fails before openConnection returns,
            // e.g. on a malformed URL, and then the else branch reports false; if the request
            // failed after opening, getResponseCode throws and the catch reports false.
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is= connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                // Only the first line is read, so the whole JSON reply must arrive on one line; an
                // empty body passes null to the parser.
                String code = bf.readLine();
                bf.close();
                if (JsonUtils.getInstance().ParisePictureInfor(code,type).equals("200"))
                {
                    if (MyGetPicInforCodeListener!=null)
                    {
                        MyGetPicInforCodeListener.onGetCode(true);
                    }
                }
                else{
                    if (MyGetPicInforCodeListener!=null)
                    {
                        MyGetPicInforCodeListener.onGetCode(false);
                    }
                }
            } else if (MyGetPicInforCodeListener!=null) {
                MyGetPicInforCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPicInforCodeListener!=null) {
                MyGetPicInforCodeListener.onGetCode(false);
            }
        } finally {
            // Runs on every path, after the listener has already been called.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same flow as SearchPicInfor, but ParisePictureInfor2 returns an ImageFile, and that object,
     * or null on any failure, goes to the second listener.
     */
    private void SearchPicInfor2() {
        setConnection(Url, Condents);
        Log.d("12365485225", "SearchPicInfor2: -------------------" + Url + "?" + Condents);
        try {
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is= connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code = bf.readLine();
                bf.close();
                ImageFile imageFile=JsonUtils.getInstance().ParisePictureInfor2(code);
                if (imageFile!=null)
                {
                    if (MyGetPicInforCodeListener2!=null)
                    {

                        MyGetPicInforCodeListener2.onGetCode(imageFile);
                    }
                }
                else{
                    if (MyGetPicInforCodeListener2!=null)
                    {
                        MyGetPicInforCodeListener2.onGetCode(null);
                    }
                }
            } else if (MyGetPicInforCodeListener2!=null) {
                MyGetPicInforCodeListener2.onGetCode(null);
            }
        } catch (IOException e) {
            Log.d("12365485225", "SearchPicInfor2: ----------------------" + e);
            e.printStackTrace();
            if (MyGetPicInforCodeListener2!=null) {
                MyGetPicInforCodeListener2.onGetCode(null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same flow as SearchPicInfor2, with PariseVideoInfor3 producing a VideoBean for the third
     * listener and null on any failure.
     */
    private void SearchPicInfor3() {
        setConnection(Url, Condents);
        try {
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is= connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code = bf.readLine();
                bf.close();
                VideoBean videoBean=JsonUtils.getInstance().PariseVideoInfor3(code);
                if (videoBean!=null)
                {
                    if (MyGetPicInforCodeListener3!=null)
                    {

                        MyGetPicInforCodeListener3.onGetCode(videoBean);
                    }
                }
                else{
                    if (MyGetPicInforCodeListener3!=null)
                    {
                        MyGetPicInforCodeListener3.onGetCode(null);
                    }
                }
            } else if (MyGetPicInforCodeListener3!=null) {
                MyGetPicInforCodeListener3.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPicInforCodeListener3!=null) {
                MyGetPicInforCodeListener3.onGetCode(null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Posts Condents to Url and checks the code from PariseReport. On "200" the listener gets
     * true; on any other code it gets false and the code itself is shown as a toast. A non-200
     * HTTP status or an IOException reports false without a toast.
     */
    private void report() {
        setConnection(Url, Condents);
        try {
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is= connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code = bf.readLine();
                bf.close();
                String PsrsCode=JsonUtils.getInstance().PariseReport(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetReportCodeListener!=null)
                    {
                        MyGetReportCodeListener.onGetCode(true);
                    }
                }
                else{
                    if (MyGetReportCodeListener!=null) {
                        MyGetReportCodeListener.onGetCode(false);
                    }
                    // result must be set before the message is sent, since handleMessage reads it
                    // for the toast.
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetReportCodeListener!=null) {
                MyGetReportCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetReportCodeListener!=null) {
                MyGetReportCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens a POST connection to path, writes data as the body and leaves the connection in the
     * connection field for the caller to read. Connect and read timeouts are each 5000 ms. data
     * must be non-null, and getBytes encodes it in the platform default charset. Exceptions are
     * printed, not thrown, so a caller learns of failure from connection still being null or from
     * a later call on it throwing an IOException.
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
            // The body has to be written before any response call, because HttpURLConnection no
            // longer hands out its output stream once getResponseCode has been called.
            OutputStream outputStream=connection.getOutputStream();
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
     * Built from Config.ServerAddress when the instance is created, so a later change to the
     * address only affects instances created after it.
     */
    private String AdImagePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/appstartpage/list";//启动页图片地址
    private String PersonFestivalPath = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/film_festival_doc/list";//电影节作品列表地址
    /**
     * Holds a single space until getFestivalPersonList sets the real endpoint from the login
     * state, just before sending.
     */
    private String PersonFestivalPersonListPath=" ";//电影节人员列表地址
    /**
     * Posts "linktype=" plus LinkType to AdImagePath, so an ID of "1" gives the body "linktype=1".
     * The listener gets true only when PariseStartPageAdImage returns "200"; no toast is shown on
     * failure.
     */
    private void getAdImage(String LinkType) {
        String data = "linktype=" + LinkType;
        Log.d("123654", "getAdImage: ---------------"+AdImagePath+"?"+ data);
        setConnection(AdImagePath, data);
        try {
            if (connection != null && connection.getResponseCode() == 200) {
                InputStream is= connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code = bf.readLine();
                bf.close();
                if (JsonUtils.getInstance().PariseStartPageAdImage(code).equals("200"))
                {
                    if (MyGetCodeListener!=null)
                    {
                        MyGetCodeListener.onGetCode(true);
                    }
                }
                else{
                   if (MyGetCodeListener!=null)
                   {
                       MyGetCodeListener.onGetCode(false);
                   }
                }
            } else if (MyGetCodeListener!=null) {
                MyGetCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCodeListener!=null) {
                MyGetCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts the paging body to the festival work list endpoint and parses the reply with
     * ParisePersonFestivalList. A code other than "200" gives false plus a toast of that code,
     * while HTTP or IO failures give false only.
     */
    private void getFestivalProduction() {
        String  data = "pageSize="+pageSize+"&startPage="+startPage;
        setConnection(PersonFestivalPath, data);
        Log.d("123654", "GetAdData: --------qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq----"+PersonFestivalPath+"?"+ data);
        try {
            if (connection != null && connection.getResponseCode()==200){
                InputStream is = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code=bf.readLine();
                bf.close();
                Log.d("123654", "ParisePersonFestivalList: 44444------------------"+code);
                String PsrsCode=JsonUtils.getInstance().ParisePersonFestivalList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetFestivalProductionCodeListener!=null)
                    {
                        MyGetFestivalProductionCodeListener.onGetCode(true);
                    }
                }
                else{
                   if (MyGetFestivalProductionCodeListener!=null)
                   {
                       MyGetFestivalProductionCodeListener.onGetCode(false);
                   }
                    result=PsrsCode;
                   handler.sendEmptyMessage(1);
                }
            } else if (MyGetFestivalProductionCodeListener!=null) {
                MyGetFestivalProductionCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            Log.d("123654", "getFestivalProduction: -----------------"+e);
            e.printStackTrace();
            if (MyGetFestivalProductionCodeListener!=null) {
                MyGetFestivalProductionCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 获得电影节人员列表的数据集合
     *
     */
    private void getFestivalPersonList(String LinkType) {
        // When Config.HasLogin is true, the member endpoint is used and memberid is appended from
        // Config.userInfor, which must then be non-null; e.g. startPage 1 and pageSize 10 give
        // "startPage=1&pageSize=10&memberid=" plus the token. Otherwise the non-member endpoint
        // gets the paging fields only.
        String data;
        if (Config.HasLogin)//判断是否登录
        {
            PersonFestivalPersonListPath="http://"+Config.ServerAddress+":8080/sunnet_flb/app/film_festivalvip/list";
            data = "startPage="+startPage+"&pageSize="+pageSize+"&memberid="+Config.userInfor.getUserTokenID();
        }else {
            PersonFestivalPersonListPath="http://"+Config.ServerAddress+":8080/sunnet_flb/app/film_festivalvip_no/list";
            data = "startPage="+startPage+"&pageSize="+pageSize;
        }

        setConnection(PersonFestivalPersonListPath, data);
        Log.d("85226332", "getFestivalPersonList: ---------"+PersonFestivalPersonListPath);
        try {
            if (connection != null && connection.getResponseCode()==200){
                InputStream is = connection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                String code=bf.readLine();
                bf.close();
                Log.d("123456", "ParisePersonFestivalList: 44444------------------"+code);
                String PsrsCode=JsonUtils.getInstance().PariseFestivalPersonList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetFestivalPersonListCodeListener!=null)
                    {
                        MyGetFestivalPersonListCodeListener.onGetCode(true);
                    }
                }
                else{
                    if (MyGetFestivalPersonListCodeListener!=null)
                    {
                        MyGetFestivalPersonListCodeListener.onGetCode(false);
                    }
                    // As in report, the failing code becomes the toast text, so result is set
                    // before message 1 is sent.
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetFestivalPersonListCodeListener!=null) {
                MyGetFestivalPersonListCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetFestivalPersonListCodeListener!=null) {
                MyGetFestivalPersonListCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
