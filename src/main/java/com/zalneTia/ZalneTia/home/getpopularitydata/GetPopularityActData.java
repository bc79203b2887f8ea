/*
 * Fetches data for the like screen over HTTP on a background thread and reports the outcome
 * through static listener callbacks. The constructor's which argument picks one request: 0 loads
 * the titles, 1 loads a page of the activity list for a category ID, and 2 loads the first page of
 * the works list. Any other value starts nothing. Each request posts through setConnection into
 * the connection field and reads one line of the reply. It hands that line to
 * PopularityPariseJson, which stores the parsed data, and the matching listener then gets true or
 * false. When the parser returns anything other than "200", that text is shown as a toast via the
 * handler.
 */
package com.zalneTia.ZalneTia.home.getpopularitydata;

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

public class GetPopularityActData {

    /**
     * The listeners are static, so the last one set by any instance receives the results of every
     * instance. They are called on the worker thread, not on the thread that built the object.
     */
    public static OnGetPopularityActivityDataCodeListener MyGetPopularityActivityDataCodeListener;
    public static OnGetPopularityActivityTabDataCodeListener MyGetPopularityActivityTabDataCodeListener;
    public static OnGetPopularityTitleCodeListener MyGetPopularityTitleCodeListener;

    /**
     * Used only to show the error toast.
     */
    private Context mContext;

    /**
     * setConnection sets this field and the request method that called it reads it, both on the
     * same worker thread; each request's finally block disconnects it.
     */
    private HttpURLConnection connection;
    /**
     * Holds the text for the toast. It is written on the worker thread just before the handler
     * message is sent.
     */
    private String result;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so the
     * toast is shown on that thread. Message 1 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //请求参数中的分类ID
    private String ID;
    //点赞界面-----标题
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getPopularityTitle();
        }
    };
    //点赞界面-----活动
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getPopularityData(ID);
        }
    };
    //点赞界面-----作品列表
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            getPopularityTabData(ID);
        }
    };
    //接口
    private String PopularityTitleNamePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filetype/listAll";
    /**
     * Sent as startPage. It is 1 for a new instance, and getPopularityTabData resets it to 1.
     */
    int page = 1;
    /**
     * Both list requests post to this path; they differ only in the parser that reads the reply
     * and the listener that is told.
     */
    private String PopularityPicturePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectTypeId";

    /**
     * Each listener interface has one callback: true for a reply the parser accepted, false for
     * any failure.
     */
    public interface OnGetPopularityActivityDataCodeListener {
        void onGetCode(boolean success);
    }

    public void setGetPopularityActivityDataRequestCodeListener(OnGetPopularityActivityDataCodeListener GetPopularityActivityDataCodeListener) {
        MyGetPopularityActivityDataCodeListener = GetPopularityActivityDataCodeListener;
    }

    public interface OnGetPopularityActivityTabDataCodeListener {
        void onGetCode(boolean success);
    }

    public void setGetPopularityActivityTabDataRequestCodeListener(OnGetPopularityActivityTabDataCodeListener GetPopularityActivityTabDataCodeListener) {
        MyGetPopularityActivityTabDataCodeListener = GetPopularityActivityTabDataCodeListener;
    }

    public interface OnGetPopularityTitleCodeListener {
        void onGetCode(boolean success);
    }

    public void setGetPopularityTitleRequestCodeListener(OnGetPopularityTitleCodeListener GetPopularityTitleCodeListener) {
        MyGetPopularityTitleCodeListener = GetPopularityTitleCodeListener;
    }

    /**
     * Stores the context and ID, then starts one of the three threads at once. A Thread can be
     * started only once, so each instance performs at most one request.
     */
    public GetPopularityActData(int which, Context context, String ID) {
        mContext = context;
        this.ID = ID;
        //获得活动标题
        if (which == 0) {
            thread1.start();
        }
        //获得活动数据
        else if (which == 1) {
            thread2.start();
        }
        //获得作品列表
        else if (which == 2) {
            thread3.start();
        }
    }

    /**
     * Opens a POST to path and writes data as the body in the platform default charset. Connecting
     * and reading are each limited to 5000 ms. Errors are only printed.
     */
    public void setConnection(String path, String data) {
        URL url;
        try {
            url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            //allow Output
            connection.setDoOutput(true);
            //no Caches
            connection.setUseCaches(false);
            // The body is written here, so the request methods only need to read the status and
            // the response.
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

    //点赞界面-----活动标题
    private void getPopularityTitle() {
        //设置连接
        setConnection(PopularityTitleNamePath, "");
        // Posts an empty body to the title path. The parsed titles are stored by
        // PopularityPariseJson, not returned here.
        try {
            // Any status other than 200 reports failure to the listener without showing a
            // message.
            if (connection.getResponseCode() != 200) {
                if (MyGetPopularityTitleCodeListener != null) {
                    MyGetPopularityTitleCodeListener.onGetCode(false);
                }
            } else {
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                // Only the first line of the body is read and passed to the parser.
                String line = reader.readLine();
                //解析所需的Json数据
                String PsrsCode = PopularityPariseJson.getInstance().ParisePopularityActivityTitleData(line);
                // "200" reports success; any other parser result is treated as text to toast.
                if (PsrsCode.equals("200")) {
                    if (MyGetPopularityTitleCodeListener != null) {
                        MyGetPopularityTitleCodeListener.onGetCode(true);
                    }
                    // Interrupting the running thread and then joining it makes join throw
                    // InterruptedException at once. The catch below prints it, and finally still
                    // disconnects.
                    thread1.interrupt();
                    thread1.join();
                } else {
                    if (MyGetPopularityTitleCodeListener != null) {
                        MyGetPopularityTitleCodeListener.onGetCode(false);
                    }
                    // result must be set before the message is sent, because handleMessage reads
                    // the field when it runs.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPopularityTitleCodeListener != null) {
                MyGetPopularityTitleCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            // An interrupt notifies no listener; by then success has already been reported.
            e.printStackTrace();
        } finally {
            // finally disconnects on every path, including after the interrupt.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //点赞界面-----活动
    private void getPopularityData(String GroupID) {
        Log.d("4125522", "getPopularityTabData: ----------------------NOTab");
        //设置连接
        String Data = "filetypeid=" + GroupID + "&str=" + "hellolist" + "&createdate" + "=" + System.currentTimeMillis() + "&pageSize=" + 10 + "&startPage=" + page;
        // Example: with ID "7" and page 1 this posts
        // filetypeid=7&str=hellolist&createdate=<current millis>&pageSize=10&startPage=1.
        setConnection(PopularityPicturePath, Data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line = reader.readLine();
                // The reader is closed here, while the title request leaves its reader to the
                // disconnect in finally.
                reader.close();

                //解析所需的Json数据
                String PsrsCode = PopularityPariseJson.getInstance().ParisePopularityPullPictureList(line);
                // ParisePopularityPullPictureList parses this page; the tab request posts to the
                // same endpoint but uses a different parser.
                if (PsrsCode.equals("200")) {
                    if (MyGetPopularityActivityDataCodeListener != null) {
                        MyGetPopularityActivityDataCodeListener.onGetCode(true);
                    }
                    // advance before join(), which throws on the interrupted current thread
                    page++;
                    thread2.interrupt();
                    thread2.join();
                } else {
                    if (MyGetPopularityActivityDataCodeListener != null) {
                        MyGetPopularityActivityDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetPopularityActivityDataCodeListener != null) {
                MyGetPopularityActivityDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPopularityActivityDataCodeListener != null) {
                MyGetPopularityActivityDataCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //点赞界面-----作品列表
    private void getPopularityTabData(String GroupID) {
        // Always asks for the first page, whatever value page held before.
        page = 1;
        //设置连接
        String Data = "filetypeid=" + GroupID + "&str=" + "hellolist" + "&createdate" + "=" + System.currentTimeMillis() + "&pageSize=" + 10 + "&startPage=" + page;
        setConnection(PopularityPicturePath, Data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line = reader.readLine();
                reader.close();
                //解析所需的Json数据
                String PsrsCode = PopularityPariseJson.getInstance().ParisePopularityTabPictureList(line);
                if (PsrsCode.equals("200")) {
                    if (MyGetPopularityActivityTabDataCodeListener != null) {
                        MyGetPopularityActivityTabDataCodeListener.onGetCode(true);
                    }
                    // Uses the same interrupt-then-join sequence as the other requests, ending in
                    // the InterruptedException catch.
                    thread3.interrupt();
                    thread3.join();
                } else {
                    if (MyGetPopularityActivityTabDataCodeListener != null) {
                        MyGetPopularityActivityTabDataCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetPopularityActivityTabDataCodeListener != null) {
                MyGetPopularityActivityTabDataCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPopularityActivityTabDataCodeListener != null) {
                MyGetPopularityActivityTabDataCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
