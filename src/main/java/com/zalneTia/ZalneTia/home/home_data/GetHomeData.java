/*
 * Fetches the home screen's data from a fixed server over HTTP POST, one request per instance, on
 * a background thread. Each constructor stores its arguments and hands exactly one prebuilt Thread
 * to startLater; that thread opens the connection through setConnection, reads the reply, passes
 * it to a PariseJson parser and reports success or failure to a static listener. Because the
 * listeners are static, every instance shares them, and the last one set wins. When the parser
 * returns a code other than "200", that code is stored in result and shown as a toast through the
 * handler.
 */
package com.zalneTia.ZalneTia.home.home_data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * One instance serves one request: the constructor picks the request and nothing else triggers
 * another, so a new object is needed for each fetch.
 */
public class GetHomeData {
    /**
     * Static, so a listener set through any instance is the one every later request of this kind
     * notifies; it is read only when the reply is handled, so it must be set before then to be
     * called.
     */
    public static OnGetCodeListener MyGetCodeListener;
    /**
     * Written by setConnection and then read by the calling get method on the same worker thread;
     * each get method disconnects it in its finally block.
     */
    private HttpURLConnection connection;
    /**
     * Set on the worker thread just before message 1 is sent, and read by the handler when it
     * shows the toast.
     */
    private String result;
    private Context mContext;
    /**
     * The server address is read from Config when the object is created, so a later change to
     * Config.ServerAddress affects only objects created afterwards.
     */
    private String CarouselPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/shuffling/applist";//获取轮播图数据路径
    public static OnGetHomeCompetitiveTitleCodeListener MyGetHomeCompetitiveTitleCodeListener;
    private String CompetitiveTitleNamePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filetype/applist";//获取赛事名称路径
    public static OnGetHomeCompetitiveDataCodeListener MyGetHomeCompetitiveDataCodeListener;
    private String HomePageCompetitivePicturePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listshou";//获取首页赛事图片
    public static OnGetHomeVideoDataCodeListener MyGetHomeVideoDataCodeListener;//获取首页视频内容
    /**
     * Target URL and POST body for the second constructor; getVideoList2 sends them unchanged.
     */
    private String VideoPathUrl;
    private String VideoCondents;
    public static OnGetVideoListDataCodeListener MyGetVideoListDataCodeListener;//获取首页视频视频列表
    public static OnGetEventsDataCodeListener MyGetEventsDataCodeListener;
    private String EventsPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/contest/list";
    public static OnGetPopularityDataCodeListener MyGetPopularityDataCodeListener;
    public static OnGetPersonFestivalDataCodeListener MyGetPersonFestivalDataCodeListener;
    private String PersonFestivalPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival_doc/list";
    private String VideoPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
    /**
     * Shared input for the id-based requests: getCompetitiveData sends it as filetypeid, and
     * getEventsData sends it as conteststatus.
     */
    private String ID;
    /**
     * Built with the no-argument Handler constructor, which binds to the Looper of the creating
     * thread, so the object must be created on a thread that has one, such as the main thread; the
     * toast is then shown there and not on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the code returned by the parser reaches this toast; network errors and
                    // non-200 HTTP statuses do not.
                    Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Each field is a separate Thread because a Thread object can be started only once; an
     * instance starts at most one of these fields.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getCarouseData();
        }
    };
    private Thread thread2=new Thread(){
        @Override
        public void run() {
            super.run();
            getCompetitiveTitle();
        }
    };
    private Thread thread3=new Thread(){
        @Override
        public void run() {
            super.run();
            getCompetitiveData(ID);
        }
    };
    private Thread thread4=new Thread(){
        @Override
        public void run() {
            super.run();

        }
    };
    private Thread thread5=new Thread(){
        @Override
        public void run() {
            super.run();
            getEventsData(ID);
        }
    };
    private Thread thread6=new Thread(){
        @Override
        public void run() {
            super.run();
            getVideoList(ID);
        }
    };
    private Thread thread7=new Thread(){
        @Override
        public void run() {
            super.run();
            getPersonFestival();

        }
    };
    private Thread thread8=new Thread(){
        @Override
        public void run() {
            super.run();
            getVideoList2();

        }
    };

    /**
     * The id selects the request: 0 is carousel, 1 is competition titles, 2 is competition
     * pictures for ID, 3 is thread4, 4 is events with ID as status, 5 is the video list and 6 is
     * person festival. Any other id starts nothing, so no listener is ever called.
     */
    public GetHomeData(int id, Context context,String ID) {
        this.mContext = context;
        this.ID=ID;
        if (id==0)
            startLater(thread1);
        else if (id==1)
            startLater(thread2);
        else if (id==2)
            startLater(thread3);
        else if (id==3)
            startLater(thread4);
        else if (id==4)
            startLater(thread5);
        else if (id==5)
            startLater(thread6);
        else if (id==6)
            startLater(thread7);
    }
    /**
     * Posts Condents to Url through thread8 and reports the outcome to the video-list listener.
     */
    public GetHomeData(Context context,String Url,String Condents) {
        this.mContext = context;
        this.VideoPathUrl=Url;
        this.VideoCondents=Condents;
        startLater(thread8);
    }

    /**
     * Each setter writes a static field, so it replaces the listener for every instance, including
     * requests that are already running.
     */
    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public void setGetHomeCompetitiveTitleRequestCodeListener(OnGetHomeCompetitiveTitleCodeListener GetHomeCompetitiveTitleCodeListener) {
        MyGetHomeCompetitiveTitleCodeListener = GetHomeCompetitiveTitleCodeListener;
    }

    public void setGetHomeCompetitiveDataRequestCodeListener(OnGetHomeCompetitiveDataCodeListener GetHomeCompetitiveDataCodeListener) {
        MyGetHomeCompetitiveDataCodeListener = GetHomeCompetitiveDataCodeListener;
    }

    public void setGetHomeVideoDataRequestCodeListener(OnGetHomeVideoDataCodeListener GetHomeVideoDataCodeListener) {
        MyGetHomeVideoDataCodeListener = GetHomeVideoDataCodeListener;
    }

    public void setGetVideoListDataRequestCodeListener(OnGetVideoListDataCodeListener GetVideoListDataCodeListener) {
        MyGetVideoListDataCodeListener = GetVideoListDataCodeListener;
    }

    public void setGetPersonFestivalRequestCodeListener(OnGetPersonFestivalDataCodeListener GetPersonFestivalDataCodeListener) {
        MyGetPersonFestivalDataCodeListener = GetPersonFestivalDataCodeListener;
    }

    public void setGetPopularityDataRequestCodeListener(OnGetPopularityDataCodeListener GetPopularityDataCodeListener) {
        MyGetPopularityDataCodeListener = GetPopularityDataCodeListener;
    }

    public void setGetEventsDataRequestCodeListener(OnGetEventsDataCodeListener GetEventsDataCodeListener) {
        MyGetEventsDataCodeListener = GetEventsDataCodeListener;
    }

    /**
     * This opens a new connection on every call and sends data as the POST body. Connecting and
     * reading are each limited to 5000 ms.
     */
    public void setConnection(String path, String data) {
        // Failures here are only printed; nothing is returned to the caller.
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            //设置连接的超时时间
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            //设置请求方式
            connection.setRequestMethod("POST");
            //使用Post方式不能使用缓存
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Getting the output stream opens the connection, and writing the body before
            // getResponseCode is what the callers rely on to send the POST.
            OutputStream outputStream = connection.getOutputStream();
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

    public void getCarouseData() {
        // Requests page 1 with up to 100 carousel entries.
        setConnection(CarouselPath, "startPage=1&pageSize=100");
        try {
            // Any status other than 200 reports false to the listener and shows no toast.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is read, so the parser sees a single line of
                // JSON.
                String code = reader.readLine();
                reader.close();
                // The parser returns a status string; "200" means success, and any other value is
                // treated as an error message.
                String PsrsCode = PariseJson.getInstance().PariseCarousePictureData(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(false);
                    }
                    // result is assigned before the message is sent so the handler reads this code
                    // rather than an earlier one.
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetCodeListener != null) {
                MyGetCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCodeListener != null) {
                MyGetCodeListener.onGetCode(false);
            }
        } finally {
            // Runs on every path, including after a caught IOException, so the connection is
            // released whether or not the reply was read.
            connection.disconnect();
        }
    }

    private void getCompetitiveTitle()
    {
        // The body asks for titles with type_type=1; the log line shows it as a query string only
        // for reading and does not send a GET.
        setConnection(CompetitiveTitleNamePath, "type_type=1");
        Log.d("85226332", "getCompetitiveTitle: -----------------"+CompetitiveTitleNamePath+"?type_type=1");
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                String PsrsCode = PariseJson.getInstance().PariseHomePageCompetitiveTitleData(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetHomeCompetitiveTitleCodeListener != null) {
                        MyGetHomeCompetitiveTitleCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetHomeCompetitiveTitleCodeListener != null) {
                        MyGetHomeCompetitiveTitleCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetHomeCompetitiveTitleCodeListener != null) {
                MyGetHomeCompetitiveTitleCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetHomeCompetitiveTitleCodeListener != null) {
                MyGetHomeCompetitiveTitleCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getCompetitiveData(String GroupID)
    {
        long time=System.currentTimeMillis();
        String data;
        // Both branches build the same body. For example, GroupID "5" gives
        // filetypeid=5&str=hellolist&createdate=<current
        // millis>&pageSize=40&startPage=1&filetype=0.
        if (Config.HasLogin) {
            data = "filetypeid=" + GroupID + "&str=hellolist&createdate=" + time + "&pageSize=40&startPage=1&filetype=0";
        }else
            data="filetypeid=" + GroupID + "&str=hellolist&createdate=" + time + "&pageSize=40&startPage=1&filetype=0";
        setConnection(HomePageCompetitivePicturePath,data);
        Log.d("12365478", "getCompetitiveData: -------------------------"+HomePageCompetitivePicturePath+"?"+data);
        try {

            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                String PsrsCode = PariseJson.getInstance().PariseHomePageCompetitivePictureList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetHomeCompetitiveDataCodeListener != null) {
                        MyGetHomeCompetitiveDataCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetHomeCompetitiveDataCodeListener != null) {
                        MyGetHomeCompetitiveDataCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetHomeCompetitiveDataCodeListener != null) {
                MyGetHomeCompetitiveDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetHomeCompetitiveDataCodeListener != null) {
                MyGetHomeCompetitiveDataCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getEventsData(String state)
    {
        // For example, state "1" gives conteststatus=1&pageSize=3&startPage=1, which asks for at
        // most three contests.
        String data="conteststatus="+state+"&pageSize=3&startPage=1";
        Log.d("123654", "getEventsData: --------------------"+EventsPath+"?"+data);
        setConnection(EventsPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                // Unlike the other requests, a parse result other than "200" here only reports
                // false and shows no toast.
                if (PariseJson.getInstance().PariseEventsList(code).equals("200"))
                {
                    if (MyGetEventsDataCodeListener != null) {
                        MyGetEventsDataCodeListener.onGetCode(true);
                    }
                }else
                    if (MyGetEventsDataCodeListener != null) {
                        MyGetEventsDataCodeListener.onGetCode(false);
                    }
            } else if (MyGetEventsDataCodeListener != null) {
                MyGetEventsDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetEventsDataCodeListener != null) {
                MyGetEventsDataCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getVideoList(String GroupID)
    {
        long time=System.currentTimeMillis();
        // Asks for the first 10 entries with filetype=1, stamped with the current time in
        // milliseconds.
        String data="str=hellolist&createdate="+time+"&pageSize=10&startPage=1&filetype=1";
        Log.d("45112123", "getVideoList: ------------------+"+VideoPath+"?"+data);
        setConnection(VideoPath,data);
        Log.d("5456223232332", "getVideoList: -------------------------"+VideoPath+"?"+data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                String PsrsCode = PariseJson.getInstance().PariseHomePageVideoPictureList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetHomeVideoDataCodeListener != null) {
                        MyGetHomeVideoDataCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetHomeVideoDataCodeListener != null) {
                        MyGetHomeVideoDataCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetHomeVideoDataCodeListener != null) {
                MyGetHomeVideoDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetHomeVideoDataCodeListener != null) {
                MyGetHomeVideoDataCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getVideoList2()
    {
        // VideoPathUrl and VideoCondents come from the second constructor; if either is null, the
        // request fails inside setConnection.
        setConnection(VideoPathUrl,VideoCondents);
        Log.d("5456223232332", "getVideoList2: -------------------"+VideoPathUrl+"?"+VideoCondents);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                String PsrsCode = PariseJson.getInstance().PariseVideoListPictureList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetVideoListDataCodeListener != null) {
                        MyGetVideoListDataCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetVideoListDataCodeListener != null) {
                        MyGetVideoListDataCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetVideoListDataCodeListener != null) {
                MyGetVideoListDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetVideoListDataCodeListener != null) {
                MyGetVideoListDataCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void getPersonFestival()
    {
        // The body starts with "&", so the server receives an empty first parameter followed by
        // pageSize=50 and startPage=1.
        String data="&pageSize=50&startPage=1";
        Log.d("123654", "getPersonFestival: --------------"+PersonFestivalPath+"?"+data);
        setConnection(PersonFestivalPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                // The parsed list is assumed to be stored by PariseJson; only the status string
                // comes back here.
                String PsrsCode = PariseJson.getInstance().ParisePersonFestivalList(code);
                if (PsrsCode.equals("200"))
                {
                    if (MyGetPersonFestivalDataCodeListener != null) {
                        MyGetPersonFestivalDataCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    if (MyGetPersonFestivalDataCodeListener != null) {
                        MyGetPersonFestivalDataCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetPersonFestivalDataCodeListener != null) {
                MyGetPersonFestivalDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPersonFestivalDataCodeListener != null) {
                MyGetPersonFestivalDataCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }
    /**
     * Every listener interface has the same single method; the flag is true only when the HTTP
     * status was 200 and the parser returned "200". The call runs on the worker thread, so an
     * implementation that touches views must switch back to the main thread.
     */
    public interface OnGetCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetHomeCompetitiveTitleCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetHomeCompetitiveDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetHomeVideoDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetVideoListDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetPersonFestivalDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    /**
     * Stored through setGetPopularityDataRequestCodeListener like the others.
     */
    public interface OnGetPopularityDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

    public interface OnGetEventsDataCodeListener {
        void onGetCode(boolean PsrseDataCode);
    }

}
