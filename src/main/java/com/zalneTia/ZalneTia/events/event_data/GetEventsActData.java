/*
 * Runs the app's event-list, contest-entry, award-detail, search, hot-word and saved-search
 * requests against one server on worker threads. Each constructor stores its inputs in fields and
 * hands one prebuilt or anonymous Thread to startLater, and that thread runs one request method.
 * Every request method calls setConnection to POST a form-style body, reads one line of the
 * response, gives it to an EventsPariseJson method and treats the returned string "200" as
 * success. The outcome goes to a listener as true or false, and some failures also post a message
 * to a main-thread handler that toasts the returned string. The HTTP connection, parameters and
 * result text live in instance fields shared by the constructor, the worker thread and the
 * handler.
 */
package com.zalneTia.ZalneTia.events.event_data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.obj.EventsObject;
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
 * Each instance is built for one request: the constructor overload chosen, and for some the int or
 * boolean argument, decides which single worker thread is started.
 */
public class GetEventsActData {
    //赛事列表
    private String EventsPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/selectMacth/ByType";
    //赛事作品（入围/获奖）
    private String EventsReviewPicturePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";
    //综合搜索
    private String SearchPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/viesearchDoc/list";
    //获奖详报
    String AwardItemContextpPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/contestaward/list";
    /**
     * Static, so it is shared by every instance: setting it on any instance replaces the one
     * listener that all later event-list requests report to.
     */
    public static OnGetEventsDataCodeListener MyGetEventsDataCodeListener;

    /**
     * Writes the shared static field, so the instance it is called on does not matter and the
     * previous listener is dropped.
     */
    public void setGetEventsDataRequestCodeListener(OnGetEventsDataCodeListener GetEventsDataCodeListener) {
        MyGetEventsDataCodeListener = GetEventsDataCodeListener;
    }

    /**
     * onGetCode receives true when the parser returned "200" and false otherwise; it is called
     * directly from the worker thread, not the main thread.
     */
    public interface OnGetEventsDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsReviewDataCodeListener MyGetEventsReviewDataCodeListener;

    public void setGetEventsReviewDataRequestCodeListener(OnGetEventsReviewDataCodeListener GetEventsReviewDataCodeListener) {
        MyGetEventsReviewDataCodeListener = GetEventsReviewDataCodeListener;
    }

    public interface OnGetEventsReviewDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsReviewPicFinishDataCodeListener MyGetEventsReviewPicFinishDataCodeListener;

    public void setGetEventsReviewPicFinishDataRequestCodeListener(OnGetEventsReviewPicFinishDataCodeListener GetEventsReviewPicFinishDataCodeListener) {
        MyGetEventsReviewPicFinishDataCodeListener = GetEventsReviewPicFinishDataCodeListener;
    }

    public interface OnGetEventsReviewPicFinishDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsClosedDataCodeListener MyGetEventsClosedDataCodeListener;

    public void setGetEventsClosedDataRequestCodeListener(OnGetEventsClosedDataCodeListener GetEventsClosedDataCodeListener) {
        MyGetEventsClosedDataCodeListener = GetEventsClosedDataCodeListener;
    }

    public interface OnGetEventsClosedDataCodeListener {

        void onGetCode(boolean flag);
    }

    public static OnGetEventsClosedPicFinishDataCodeListener MyGetEventsClosedPicFinishDataCodeListener;

    public void setGetEventsClosedPicFinishDataRequestCodeListener(OnGetEventsClosedPicFinishDataCodeListener GetEventsClosedPicFinishDataCodeListener) {
        MyGetEventsClosedPicFinishDataCodeListener = GetEventsClosedPicFinishDataCodeListener;
    }

    public interface OnGetEventsClosedPicFinishDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsAwardItemContextDataCodeListener MyGetEventsAwardItemContextDataCodeListener;

    public void setGetEventsAwardItemContextDataRequestCodeListener(OnGetEventsAwardItemContextDataCodeListener GetEventsAwardItemContextDataCodeListener) {
        MyGetEventsAwardItemContextDataCodeListener = GetEventsAwardItemContextDataCodeListener;
    }

    public interface OnGetEventsAwardItemContextDataCodeListener {
        public void onGetCode(boolean flag);
    }

    //搜索热词接口
    public static OnGetHotWordsDataCodeListener MyGetHotWordsDataCodeListener;

    public void setGetHotWordsDataRequestCodeListener(OnGetHotWordsDataCodeListener GetHotWordsDataCodeListener) {
        MyGetHotWordsDataCodeListener = GetHotWordsDataCodeListener;
    }

    public interface OnGetHotWordsDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsAllDataCodeListener MyGetEventsAllDataCodeListener;

    public void setGetEventsAllDataRequestCodeListener(OnGetEventsAllDataCodeListener GetEventsAllDataCodeListener) {
        MyGetEventsAllDataCodeListener = GetEventsAllDataCodeListener;
    }

    public interface OnGetEventsAllDataCodeListener {
        void onGetCode(boolean flag);
    }

    //回调接口 保存搜索词
    public static OnGetSaveWordDataCodeListener MyGetSaveWordDataCodeListener;

    public void setGetSaveWordDataRequestCodeListener(OnGetSaveWordDataCodeListener GetSaveWordDataCodeListener) {
        MyGetSaveWordDataCodeListener = GetSaveWordDataCodeListener;
    }

    public interface OnGetSaveWordDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public static OnGetEventsPopularProductionDataCodeListener MyGetEventsPopularProductionDataCodeListener;

    public void setGetEventsPopularProductionDataRequestCodeListener(OnGetEventsPopularProductionDataCodeListener GetEventsPopularProductionDataCodeListener) {
        MyGetEventsPopularProductionDataCodeListener = GetEventsPopularProductionDataCodeListener;
    }

    public interface OnGetEventsPopularProductionDataCodeListener {
        public void onGetCode(boolean flag);
    }

    //综合搜索回调接口
    public static OnGetSearchAllDataCodeListener MyGetSearchAllDataCodeListener;

    public void setGetSearchAllDataRequestCodeListener(OnGetSearchAllDataCodeListener GetSearchAllDataCodeListener) {
        MyGetSearchAllDataCodeListener = GetSearchAllDataCodeListener;
    }

    //综合搜索接口回调
    public interface OnGetSearchAllDataCodeListener {
        void onGetCode(boolean flag);
    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though messages are
     * sent from the worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What value 1 means "toast the text in result"; workers assign result before sending
            // it, and no other value is handled.
            if (msg.what == 1) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Replaced by every call to setConnection and disconnected in each request method's finally
     * block, so each instance carries only one request at a time.
     */
    private HttpURLConnection connection;
    private String ID;
    /**
     * type is only used by getEventsThreeData and is filled from the state argument of the
     * recommendation constructor, not from its type argument.
     */
    private int pageSize, startPage, type;
    /**
     * Passed through to PariseEventsPictureList for the shortlisted and award-winning entry
     * requests.
     */
    private EventsObject obj;
    private Context mContext;

    private String page;//传给获奖详报解析的页面参数
    /**
     * Each prebuilt thread wraps one request method reading the instance fields when it runs; a
     * Java Thread can be started once, and each constructor starts at most one of them.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsData(ID);
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsReviewData(ID);
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsReviewPictureData(ID);
        }
    };
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsClosedData(ID);
        }
    };
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsClosedPictureData(ID);
        }
    };
    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsAwardItemContext(ID);
        }
    };
    private Thread thread7 = new Thread() {
        @Override
        public void run() {
            super.run();
            // The fixed string is forwarded as the last argument of PariseEventsRecommend; thread8
            // differs from this one only in that string.
            getEventsThreeData("Connectration");
        }
    };
    private Thread thread8 = new Thread() {
        @Override
        public void run() {
            super.run();
            getEventsThreeData("EventsPictureMore");
        }
    };

    private Thread thread10 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchData();
        }
    };
    private Thread thread11 = new Thread() {
        @Override
        public void run() {
            super.run();
            // The int passed to SearchFinaListsData and SearchAwardData goes to PariseEventsReturn
            // as its second argument: 0 here and 1 for thread12.
            SearchFinaListsData(0);
        }
    };
    private Thread thread12 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchAwardData(1);
        }
    };
    /**
     * Starts empty and is overwritten with the parser's non-"200" return value just before a toast
     * message is sent.
     */
    private String result = "";
    /**
     * Url is the full endpoint and Conditions the already built request body for the constructors
     * that take them from the caller.
     */
    private String Url, Conditions;

    /*数据接口：赛事列表 / 综合搜索*/
    public GetEventsActData(int type, Context context, String ID, int pageSize, int startPage) {
        mContext = context;
        this.ID = ID;
        this.pageSize = pageSize;
        this.startPage = startPage;
        // Selects the request: 0 runs getEventsData, 1 getEventsReviewData, 2 getEventsClosedData,
        // 3 SearchData; any other value starts nothing, though the fields are still stored.
        if (type == 0) {
            startLater(thread1);
        } else if (type == 1) {
            startLater(thread2);
        } else if (type == 2) {
            startLater(thread4);
        } else if (type == 3) {
            startLater(thread10);
        }
    }

    /*综合搜索 数据接口：热词*/
    public GetEventsActData(Context context, String Url) {
        mContext = context;
        this.Url = Url;
        // An anonymous thread is created here rather than a field, so it only ever runs
        // getHotWords with the Url just stored.
        startLater(new Thread() {
            @Override
            public void run() {
                super.run();
                getHotWords();
            }
        });
    }

    /*推荐赛事数据接口*/
    public GetEventsActData(int type, Context mContext, String Url, String Conditions, int state) {
        this.mContext = mContext;
        this.Url = Url;
        this.Conditions = Conditions;
        // The state argument is stored as the type field and later handed to
        // PariseEventsRecommend, while the type parameter only chooses thread7 (0) or thread8 (1).
        this.type = state;
        if (type == 0) {
            startLater(thread7);
        } else if (type == 1) {
            startLater(thread8);
        }

    }


    /* 赛事作品列表：入围 / 获奖*/
    public GetEventsActData(Context context, String ID, EventsObject obj, boolean flag) {
        mContext = context;
        this.ID = ID;
        this.obj = obj;
        // true fetches award-winning entries of a closed contest through thread5; false fetches
        // shortlisted entries through thread3.
        if (flag) {
            startLater(thread5);
        } else {
            startLater(thread3);
        }
    }

    /*保存搜索词*/
    public GetEventsActData(Context context, String Url, String Conditions, boolean star) {
        //最后的boolean参数没有用到，只用于区分重载
        mContext = context;
        // Conditions is sent unchanged as the POST body by saveInfor.
        this.Url = Url;
        this.Conditions = Conditions;
        startLater(new Thread() {
            @Override
            public void run() {
                super.run();
                saveInfor();
            }
        });

    }

    /*赛事作品条件筛选：入围 / 获奖*/
    public GetEventsActData(Context context, String Url, String Condents, int type, boolean b) {
        mContext = context;
        this.Url = Url;
        Conditions = Condents;
        // 0 starts the shortlisted filter request and 1 the award filter request; other values
        // start nothing.
        if (type == 0) {
            startLater(thread11);
        } else if (type == 1) {
            startLater(thread12);
        }
    }

    /*赛事【通过ID 获取获奖详报 作品详情列表】*/
    public GetEventsActData(Context mContext, String ID, String page) {
        this.mContext = mContext;
        this.ID = ID;
        this.page = page;
        // page is kept in a field because getEventsAwardItemContext only receives the ID and reads
        // page when it parses.
        startLater(thread6);
    }

    /**
     * Posts the caller-built Conditions to Url and reports through the static save-word listener;
     * a non-200 status or an IOException ends without any listener call.
     */
    private void saveInfor() {
        setConnection(Url, Conditions);
        Log.d("1245682", "saveInfor: -------------------" + Url + "?" + Conditions);
        try {
            // Only HTTP 200 leads to parsing; any other status just falls through to closing the
            // connection.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is read, so the whole JSON answer is expected on
                // one line; an empty body gives null to the parser.
                String code = br.readLine();

                // The parser's return string is compared against "200"; any other string counts as
                // failure and is also the text shown in the toast.
                String PsrsCode = EventsPariseJson.getInstance().PariseSaveWords(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetSaveWordDataCodeListener != null) {
                        MyGetSaveWordDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetSaveWordDataCodeListener != null) {
                        MyGetSaveWordDataCodeListener.onGetCode(false);
                    }
                    // result must be written before the message is sent because the main thread
                    // reads it in handleMessage.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * Unlike the static listeners above, this and the next three are instance fields, so they must
     * be set on the same instance whose constructor started the request.
     */
    public OnGetFinalistsListDataCodeListener MyGetFinalistsListDataCodeListener;

    public void setGetFinalistsListDataRequestCodeListener(OnGetFinalistsListDataCodeListener GetFinalistsListDataCodeListener) {
        MyGetFinalistsListDataCodeListener = GetFinalistsListDataCodeListener;
    }

    public interface OnGetFinalistsListDataCodeListener {
        public void onGetCode(boolean flag);
    }

    //赛事通过条件筛选获取入围作品
    public OnGetFinalistsProductDataCodeListener MyGetFinalistsProductDataCodeListener;

    public void setGetFinalistsProductDataRequestCodeListener(OnGetFinalistsProductDataCodeListener GetFinalistsProductDataCodeListener) {
        MyGetFinalistsProductDataCodeListener = GetFinalistsProductDataCodeListener;
    }

    public interface OnGetFinalistsProductDataCodeListener {
        public void onGetCode(boolean flag);
    }

    //赛事通过条件筛选获取获奖作品
    public OnGetAwardProductDataCodeListener MyGetAwardProductDataCodeListener;

    public void setGetAwardProductDataRequestCodeListener(OnGetAwardProductDataCodeListener GetAwardProductDataCodeListener) {
        MyGetAwardProductDataCodeListener = GetAwardProductDataCodeListener;
    }

    public interface OnGetAwardProductDataCodeListener {
        public void onGetCode(boolean flag);
    }

    public OnGetAwardListDataCodeListener MyGetAwardListDataCodeListener;

    public void setGetAwardListDataRequestCodeListener(OnGetAwardListDataCodeListener GetAwardListDataCodeListener) {
        MyGetAwardListDataCodeListener = GetAwardListDataCodeListener;
    }

    public interface OnGetAwardListDataCodeListener {
        public void onGetCode(boolean flag);
    }

    /**
     * Posts the filter conditions for shortlisted entries and reports to the finalists-product
     * listener; a non-200 status, a parser failure and an IOException all give false.
     */
    private void SearchFinaListsData(int type) {
        //入围/作品
        setConnection(Url, Conditions);
        Log.d("12365485225", "SearchFinaListsData: --------" + Url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsReturn(code, type);
                if (PsrsCode.equals("200")) {
                    if (MyGetFinalistsProductDataCodeListener != null) {
                        MyGetFinalistsProductDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetFinalistsProductDataCodeListener != null) {
                        MyGetFinalistsProductDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetFinalistsProductDataCodeListener != null) {
                MyGetFinalistsProductDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetFinalistsProductDataCodeListener != null) {
                MyGetFinalistsProductDataCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    /**
     * Same flow as SearchFinaListsData but reports to the award-product listener; the constructor
     * passes 1 as type.
     */
    private void SearchAwardData(int type) {
        //获奖

        setConnection(Url, Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsReturn(code, type);
                if (PsrsCode.equals("200")) {
                    if (MyGetAwardProductDataCodeListener != null) {
                        MyGetAwardProductDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetAwardProductDataCodeListener != null) {
                        MyGetAwardProductDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetAwardProductDataCodeListener != null) {
                MyGetAwardProductDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetAwardProductDataCodeListener != null) {
                MyGetAwardProductDataCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }


    /**
     * Fetches hot words and reports to the static hot-word listener; only a parser failure sends
     * false, while a bad status or an IOException sends nothing.
     */
    private void getHotWords() {
        // An empty string is written as the body, so the POST carries no parameters; passing null
        // here would throw from getBytes in setConnection.
        setConnection(Url, "");
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseHotWords(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetHotWordsDataCodeListener != null) {
                        MyGetHotWordsDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetHotWordsDataCodeListener != null) {
                        MyGetHotWordsDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * Posts Url and Conditions for recommended events and reports to the static all-events
     * listener; on a parser failure result is set but no toast message is sent.
     */
    private void getEventsThreeData(String Type) {
        setConnection(Url, Conditions);
        Log.d("85522323", "getEventsThreeData: ------------------" + Url + "?" + Conditions);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                // type here is the field set from the constructor's state argument, and Type is
                // the fixed tag from thread7 or thread8.
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsRecommend(code, type, Type);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsAllDataCodeListener != null) {
                        MyGetEventsAllDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsAllDataCodeListener != null) {
                        MyGetEventsAllDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * The null check covers the case where no connection was ever opened on this instance.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
        }
    }


    /**
     * Opens a POST connection to Url and writes Conditions as the body; the response is read
     * afterwards by the caller through the connection field.
     */
    public void setConnection(String Url, String Conditions) {
        URL url;
        try {
            url = new URL(Url);
            connection = (HttpURLConnection) url.openConnection();
            // Both connect and read time out after 5000 ms, after which the caller's
            // getResponseCode or read throws an IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // POST with doOutput set is needed before getOutputStream, which also opens the
            // connection.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream os = connection.getOutputStream();
            // The body is written as the bytes of Conditions in the platform default charset, with
            // no URL encoding, so values must already be in key=value&key=value form.
            os.write(Conditions.getBytes());
            os.close();

        } catch (MalformedURLException e) {
            // Exceptions are only printed; nothing is returned to tell the caller whether the
            // request was sent.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The argument, which is the ID passed to the constructor, becomes the conteststatus value;
     * the same status is used for the review and closed lists with a different parser flag.
     */
    private void getEventsData(String Type) {
        // Example: ID "1", pageSize 10, startPage 2 gives the body
        // "conteststatus=1&pageSize=10&startPage=2".
        String Param = "conteststatus=" + Type + "&pageSize=" + pageSize + "&startPage=" + startPage;
        Log.d("5236541", "getEventsData: ----------------------" + EventsPath + "?" + Param);
        setConnection(EventsPath, Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsList(code);
                // true goes to the listener only when PariseEventsList returns "200".
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsDataCodeListener != null) {
                        MyGetEventsDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsDataCodeListener != null) {
                        MyGetEventsDataCodeListener.onGetCode(false);
                    }
                    Looper.prepare();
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
            closeConnection();
        }

    }

    /**
     * Same body as getEventsData, but parsed with PariseEventsList(code, false) and reported to
     * the review listener.
     */
    private void getEventsReviewData(String Type) {
        String Param = "conteststatus=" + Type + "&pageSize=" + pageSize + "&startPage=" + startPage;
        setConnection(EventsPath, Param);
        Log.d("122133546", "getEventsReviewData: --------------" + EventsPath + "?" + Param);
        try {

            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsList(code, false);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsReviewDataCodeListener != null) {
                        MyGetEventsReviewDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsReviewDataCodeListener != null) {
                        MyGetEventsReviewDataCodeListener.onGetCode(false);
                    }
                    Looper.prepare();
                }
            } else if (MyGetEventsReviewDataCodeListener != null) {
                MyGetEventsReviewDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetEventsReviewDataCodeListener != null) {
                MyGetEventsReviewDataCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    /**
     * Fetches one contest's shortlisted entries with body "contest_id.id=<id>&is_shortlisted=1";
     * for id "42" that is "contest_id.id=42&is_shortlisted=1".
     */
    private void getEventsReviewPictureData(String contestId) {
        //入围状态
        String Param = "contest_id.id=" + contestId + "&is_shortlisted=" + 1;
        // Uses the contest-entry endpoint, shared with getEventsClosedPictureData, which differs
        // only by asking for is_get_award=1.
        setConnection(EventsReviewPicturePath, Param);
        Log.d("122133546", "getEventsReviewPictureData: ----------" + EventsReviewPicturePath + "?" + Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                // false marks the shortlisted case for the parser; obj and the contest id are
                // passed along with it.
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsPictureList(code, obj, false, contestId);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsReviewPicFinishDataCodeListener != null) {
                        MyGetEventsReviewPicFinishDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsReviewPicFinishDataCodeListener != null) {
                        MyGetEventsReviewPicFinishDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    Looper.prepare();
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            Log.d("123258", "getEventsReviewPictureData: ------------------" + e);
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * Same body as getEventsData, parsed with PariseEventsList(code, true) and reported to the
     * closed listener; bad status and IOException also report false.
     */
    private void getEventsClosedData(String Type) {
        String Param = "conteststatus=" + Type + "&pageSize=" + pageSize + "&startPage=" + startPage;
        setConnection(EventsPath, Param);
        Log.d("1232582222222", "getEventsClosedData: -----------" + EventsPath + "?" + Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsList(code, true);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsClosedDataCodeListener != null) {
                        MyGetEventsClosedDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsClosedDataCodeListener != null) {
                        MyGetEventsClosedDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    Looper.prepare();
                }
            } else if (MyGetEventsClosedDataCodeListener != null) {
                MyGetEventsClosedDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetEventsClosedDataCodeListener != null) {
                MyGetEventsClosedDataCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }


    /**
     * Fetches award-winning entries of a closed contest, for id "42" the body is
     * "contest_id.id=42&is_get_award=1"; only a parser failure reaches the listener.
     */
    private void getEventsClosedPictureData(String contestId) {
        //已关闭赛事，获奖状态
        String Param = "contest_id.id=" + contestId + "&is_get_award=" + 1;
        setConnection(EventsReviewPicturePath, Param);
        Log.d("1232582222222", "getEventsReviewPictureData:-------------" + EventsReviewPicturePath + "?" + Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                // true marks the award case for the parser, as opposed to false in
                // getEventsReviewPictureData.
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsPictureList(code, obj, true, contestId);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsClosedPicFinishDataCodeListener != null) {
                        MyGetEventsClosedPicFinishDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsClosedPicFinishDataCodeListener != null) {
                        MyGetEventsClosedPicFinishDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    Looper.prepare();
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            Log.d("123258", "getEventsReviewPictureData: ------------------" + e);
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * Fetches the award report for one contest and reports to the static award-item listener; a
     * bad status or an IOException sends nothing.
     */
    private void getEventsAwardItemContext(String id) {
        // The key here is contestid.id, unlike contest_id.id in the two entry requests; for id
        // "42" the body is "contestid.id=42".
        String Param = "contestid.id=" + id;
        setConnection(AwardItemContextpPath, Param);
        Log.d("night_2017", "getEventsAwardItemContext: -------------------------" + AwardItemContextpPath + "?" + Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                // The page stored by the three-argument constructor is handed to the parser
                // alongside the response line.
                String PsrsCode = EventsPariseJson.getInstance().PariseEventsAwardItem(code, page);
                if (PsrsCode.equals("200")) {
                    if (MyGetEventsAwardItemContextDataCodeListener != null) {
                        MyGetEventsAwardItemContextDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetEventsAwardItemContextDataCodeListener != null) {
                        MyGetEventsAwardItemContextDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    Looper.prepare();
                    handler.sendEmptyMessage(1);
                }


            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }


    /**
     * Runs the combined search with the constructor's ID as the search term and reports to the
     * static search listener; only a parser failure sends false.
     */
    private void SearchData() {
        // Page size is fixed at 200 regardless of the pageSize field; for startPage 1 and ID "abc"
        // the body is "pageSize=200&startPage=1&create=abc".
        String Param = "pageSize=200&startPage=" + startPage + "&create=" + ID;
        setConnection(SearchPath, Param);
        Log.d("1245682", "SearchData: -------------------------开始搜索-----" + SearchPath + "?" + Param);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                String PsrsCode = EventsPariseJson.getInstance().PariseSearchAll(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetSearchAllDataCodeListener != null) {
                        MyGetSearchAllDataCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetSearchAllDataCodeListener != null) {
                        MyGetSearchAllDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    Looper.prepare();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }

    }

}
