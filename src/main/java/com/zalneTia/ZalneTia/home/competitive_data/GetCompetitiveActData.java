/*
 * Fetches competition data from the server on background threads and passes the response to
 * CompetitivePariseJson, which fills the shared static lists. A constructor picks the job and
 * passes its thread to startLater. The thread opens a POST through setConnection, reads the first
 * response line and parses it. It then reports success or failure through static listener fields
 * that every instance shares. For the title and tab fetches, the server's error message is stored
 * in result, and handler shows it as a Toast on the thread that built the instance.
 */
package com.zalneTia.ZalneTia.home.competitive_data;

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

public class GetCompetitiveActData {
    private String ID;
    /**
     * Set by setConnection and then read by the fetch method that called it, so setConnection must
     * run before getResponseCode within each fetch.
     */
    private HttpURLConnection connection;
    private Context mContext;
    /**
     * Carries the server's error text from the worker thread to handleMessage, which shows it in a
     * Toast.
     */
    private String result;
    /**
     * These paging values are only sent by getCompetitiveData; the tab fetch always sends page
     * size 10 and start page 1 as literals.
     */
    private int pageSize = 10;
    private int startPage = 1;


    /**
     * Only type 0 starts a job, the tab-title fetch; any other value just stores the context and
     * ID.
     */
    public GetCompetitiveActData(int type, Context context, String ID) {
        mContext = context;
        this.ID = ID;
        if (type == 0) {
            startLater(thread1);
        }
    }

    /**
     * Always starts the paged picture fetch, using the given page size and start page in place of
     * the defaults 10 and 1.
     */
    public GetCompetitiveActData(Context context, String ID, int pagesize1, int startpage1) {
        mContext = context;
        this.ID = ID;
        pageSize=pagesize1;
        startPage=startpage1;
        startLater(thread2);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so an
     * instance must be built on a thread that has a Looper, such as the main thread, for the Toast
     * to be shown there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    };

    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getCompetitiveTitle();
        }
    };

    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getCompetitiveData(ID);
        }
    };

    /**
     * Runs the tab picture fetch for ID; neither constructor hands this thread to startLater.
     */
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getCompetitiveTabData(ID);
        }
    };
    /**
     * Both URLs are built when the instance is created, so a later change to Config.ServerAddress
     * only affects instances created after it.
     */
    private String CompetitiveTitleNamePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filetype/applist";
    private String CompetitivePicturePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listshou";

    /**
     * Static fields: whichever instance calls a setter last replaces the listener for all
     * instances. The callbacks run on the worker thread, not the main thread.
     */
    public static OnGetCompetitiveActivityDataCodeListener MyGetCompetitiveActivityDataCodeListener;
    public static OnGetCompetitiveActivityTabDataCodeListener MyGetCompetitiveActivityTabDataCodeListener;
    public static OnGetCompetitiveTitleCodeListener MyGetCompetitiveTitleCodeListener;


    public interface OnGetCompetitiveActivityDataCodeListener {
        void onGetCode(boolean isSuccess);
    }

    public interface OnGetCompetitiveActivityTabDataCodeListener {
        void onGetCode(boolean isSuccess);
    }

    public interface OnGetCompetitiveTitleCodeListener {
        void onGetCode(boolean isSuccess);
    }

    public void setGetCompetitiveActivityDataRequestCodeListener(OnGetCompetitiveActivityDataCodeListener listener) {
        MyGetCompetitiveActivityDataCodeListener = listener;
    }

    public void setGetCompetitiveActivityTabDataRequestCodeListener(OnGetCompetitiveActivityTabDataCodeListener listener) {
        MyGetCompetitiveActivityTabDataCodeListener = listener;
    }

    public void setGetCompetitiveTitleRequestCodeListener(OnGetCompetitiveTitleCodeListener listener) {
        MyGetCompetitiveTitleCodeListener = listener;
    }

    /**
     * Sends data as a POST form body using the platform default charset, with 5000 ms connect
     * and read timeouts.
     */
    public void setConnection(String CompetitivePath, String data) {
        try {

            URL url = new URL(CompetitivePath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // getOutputStream opens the connection and the form body is written here; the response
            // is read later by the caller through the connection field.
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
     * 获取标题名称
     */
    private void getCompetitiveTitle() {
        setConnection(CompetitiveTitleNamePath, "type_type=1");
        try {

            // Only HTTP 200 is handled: any other status calls no listener and shows no Toast.
            // Only the first line of the body is read, so the JSON is expected on a single line.
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String code = reader.readLine();
                reader.close();
                connection.disconnect();
                String PsrsCode = CompetitivePariseJson.getInstance().PariseCompetitiveActivityTitleData(code);
                // The constant is written first because the title parser returns null on malformed
                // JSON; that case reports failure instead of throwing.
                if ("200".equals(PsrsCode)) {
                    if (MyGetCompetitiveTitleCodeListener != null)
                        MyGetCompetitiveTitleCodeListener.onGetCode(true);
                } else {
                    if (MyGetCompetitiveTitleCodeListener != null)
                        MyGetCompetitiveTitleCodeListener.onGetCode(false);
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);//通知主线程提示错误信息
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCompetitiveTitleCodeListener != null)
                MyGetCompetitiveTitleCodeListener.onGetCode(false);
        }

    }

    /**
     * 获取竞赛界面内容
     */
    private void getCompetitiveData(String ID) {
        String data;
        // Both branches build the same body. For ID "5" with the defaults it reads
        // "filetypeid=5&str=hellolist&createdate=<current
        // millis>&pageSize=10&startPage=1&filetype=0".
        if (Config.HasLogin)
            data = "filetypeid=" + ID + "&str=hellolist&createdate=" + System.currentTimeMillis()
                    + "&pageSize=" + pageSize + "&startPage=" + startPage + "&filetype=" + 0;
        else
            data = "filetypeid=" + ID + "&str=hellolist&createdate=" + System.currentTimeMillis()
                    + "&pageSize=" + pageSize + "&startPage=" + startPage + "&filetype=" + 0;
        Log.d("5226395", "getCompetitiveData: ----------------" + CompetitivePicturePath + "?" + data);

        setConnection(CompetitivePicturePath, data);
        try {

            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String code = reader.readLine();
                reader.close();
                connection.disconnect();
                String PsrsCode = CompetitivePariseJson.getInstance().PariseCompetitivePullPictureList(code);
                // A failure here only notifies the listener; unlike the title and tab fetches, no
                // error Toast is shown.
                if (PsrsCode.equals("200")) {
                    if (MyGetCompetitiveActivityDataCodeListener != null)
                        MyGetCompetitiveActivityDataCodeListener.onGetCode(true);
                } else {
                    if (MyGetCompetitiveActivityDataCodeListener != null)
                        MyGetCompetitiveActivityDataCodeListener.onGetCode(false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCompetitiveActivityDataCodeListener != null)
                MyGetCompetitiveActivityDataCodeListener.onGetCode(false);
        }

    }

    /**
     * 获取竞赛Tab界面的内容
     */
    private void getCompetitiveTabData(String ID) {
        // The page is fixed at 10 items starting at page 1, and the parsed result goes to
        // ContestFragment.PictureList rather than the activity's paged list.
        String data = "filetypeid=" + ID + "&str=hellolist&createdate=" + System.currentTimeMillis()
                + "&pageSize=" + 10 + "&startPage=" + 1;
        Log.d("5226395", "getCompetitiveTabData: -------------------" + CompetitivePicturePath + "?" + data);
        setConnection(CompetitivePicturePath, data);
        try {

            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String code = reader.readLine();
                reader.close();
                connection.disconnect();
                String PsrsCode = CompetitivePariseJson.getInstance().PariseCompetitiveTabPictureList(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetCompetitiveActivityTabDataCodeListener != null)
                        MyGetCompetitiveActivityTabDataCodeListener.onGetCode(true);
                    thread3.interrupt();
                    thread3.join();
                } else {
                    if (MyGetCompetitiveActivityTabDataCodeListener != null)
                        MyGetCompetitiveActivityTabDataCodeListener.onGetCode(false);
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);//通知主线程提示错误信息
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
