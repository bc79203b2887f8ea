/*
 * Sends one POST request per object for festival album data, using the constructor's type code to
 * pick which of eight worker threads is handed on. Each worker calls setConnection to open the
 * shared connection field and write Conditions as the body. If the status is HTTP 200, it reads
 * the first response line, parses it through the FestivalPariseJsonData singleton, and reports the
 * outcome to a static listener. For some failure codes the worker also stores the parsed code in
 * result and posts message 1, which the handler shows as a toast. Listeners are static, so the
 * last one set on any instance receives the callbacks of every instance.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.albumdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.SkipUrlObj;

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

/*-------------------------------------------------------------------------

				 *******************类的功能说明********************	   
                                 
 此类用于生成相册的数据
                                      								                                                                                                                                                                                                       

------------------------------------------------------------------------*/

public class FestivalGetAlbumData {
    /**
     * Both are set once in the constructor, before any thread is handed on. Conditions is sent as
     * the raw POST body, not appended to the URL, although the log lines print the pair in
     * url?query form.
     */
    private String url, Conditions;//请求的url路径和请求的内容
    private Context mContext;
    /**
     * Holds the single connection this object uses. setConnection reassigns it, and each worker
     * disconnects it in its finally block.
     */
    private HttpURLConnection connection;
    /**
     * A worker thread writes this just before posting message 1, so the handler toasts the code of
     * the latest failed request.
     */
    private String result;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * object, so the toast runs there rather than on the worker. Only what == 1 produces a toast.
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
    /**
     * Each of the eight threads runs one request method. Only the thread the constructor picks by
     * type is passed to startLater; the rest are created but never started.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于获取相册中的所有图片数据
            getPictureList();
        }
    };
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于获取主界面的个人数据的相册数据
            getPersonAlbumData();
        }
    };
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于保存新建的晒图的方法
            saveFestival();
        }
    };
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于查询服务器上的晒图数据
            SearchCast();
        }
    };
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于查询晒图中的所有图片信息
            SearchFestivalInfor();
        }
    };
    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用户购买支付功能的响应
            PayFestival();
        }
    };
    private Thread thread7 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于改变晒图的进度的方法
            UpdateFestivalState();
        }
    };
    private Thread thread8 = new Thread() {
        @Override
        public void run() {
            super.run();
            //用于查找会晒图的链接的方法
            SearchSkipUrl();
        }
    };

    /**
     * Static and shared by all instances, so each setter replaces the listener class-wide.
     * Callbacks are invoked on the worker thread, not on the thread that set the listener.
     */
    public static OnGetCodeListener MyGetCodeListener;

    /**
     * Receives true when the parsed picture-list code is "200", and false for any other code.
     */
    public interface OnGetCodeListener {
        void onGetCode(boolean result);
    }

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    /**
     * Receives true when PariseAlbumCloud returns "200", and false otherwise; a false result is
     * also toasted.
     */
    public static OnGetMainAlbumCodeListener MyGetMainAlbumCodeListener;

    public interface OnGetMainAlbumCodeListener {
        void onGetCode(boolean result);
    }

    public void setGetMainAlbumRequestCodeListener(OnGetMainAlbumCodeListener GetMainAlbumCodeListener) {
        MyGetMainAlbumCodeListener = GetMainAlbumCodeListener;
    }

    /**
     * Receives the non-empty parsed save code, or "" when the parser returns an empty string.
     */
    public static OnGetSaveFestivalCodeListener MyGetSaveFestivalCodeListener;

    public interface OnGetSaveFestivalCodeListener {
        void onGetCode(String result);
    }

    public void setGetSaveFestivalRequestCodeListener(OnGetSaveFestivalCodeListener GetSaveFestivalCodeListener) {
        MyGetSaveFestivalCodeListener = GetSaveFestivalCodeListener;
    }

    /**
     * Receives the non-empty parsed search code, or null when the parsed code is empty.
     */
    public static OnGetSearchCastCodeListener MyGetSearchCastCodeListener;

    public interface OnGetSearchCastCodeListener {
        void onGetCode(String result);
    }

    public void setGetSearchCastRequestCodeListener(OnGetSearchCastCodeListener GetSearchCastCodeListener) {
        MyGetSearchCastCodeListener = GetSearchCastCodeListener;
    }

    /**
     * Receives the parsed picture list, or null when the parser returns null.
     */
    public static OnGetSearchFestivalPicCodeListener MyGetSearchFestivalPicCodeListener;

    public interface OnGetSearchFestivalPicCodeListener {
        void onGetCode(ArrayList<FestivalPicObj> picList);
    }

    public void setGetSearchFestivalPicRequestCodeListener(OnGetSearchFestivalPicCodeListener GetSearchFestivalPicCodeListener) {
        MyGetSearchFestivalPicCodeListener = GetSearchFestivalPicCodeListener;
    }

    /**
     * Receives true for a "200" pay code; any other code gives false plus a toast of that code.
     */
    public static OnGetPayFestivalPicCodeListener MyGetPayFestivalPicCodeListener;

    public interface OnGetPayFestivalPicCodeListener {
        void onGetCode(boolean result);
    }

    public void setGetPayFestivalPicRequestCodeListener(OnGetPayFestivalPicCodeListener GetPayFestivalPicCodeListener) {
        MyGetPayFestivalPicCodeListener = GetPayFestivalPicCodeListener;
    }

    /**
     * Receives true for a "200" code and false otherwise, with no toast on false.
     */
    public static OnGetUpdateFestivalPicCodeListener MyGetUpdateFestivalPicCodeListener;

    public interface OnGetUpdateFestivalPicCodeListener {
        void onGetCode(boolean result);
    }

    public void setGetUpdateFestivalPicRequestCodeListener(OnGetUpdateFestivalPicCodeListener GetUpdateFestivalPicCodeListener) {
        MyGetUpdateFestivalPicCodeListener = GetUpdateFestivalPicCodeListener;
    }

    /**
     * Receives the parsed SkipUrlObj list, or null when the parser returns null.
     */
    public static OnGetSkipUrlCodeListener MyGetSkipUrlCodeListener;

    public interface OnGetSkipUrlCodeListener {
        void onGetCode(ArrayList<SkipUrlObj> result);
    }

    public void setGetSkipUrlRequestCodeListener(OnGetSkipUrlCodeListener GetSkipUrlCodeListener) {
        MyGetSkipUrlCodeListener = GetSkipUrlCodeListener;
    }

    /**
     * Maps type 0 to 7 onto thread1 to thread8 in order. For example, type 4 starts thread5, which
     * runs SearchFestivalInfor; any other type starts nothing. The fields are assigned first
     * because the chosen thread reads url, Conditions and mContext.
     */
    public FestivalGetAlbumData(int type, Context context, String url, String Conditions) {
        mContext = context;
        this.url = url;
        this.Conditions = Conditions;
        //决定使用哪个线程来进行请求
        if (type == 0) {
            startLater(thread1);
        } else if (type == 1) {
            startLater(thread2);
        } else if (type == 2) {
            startLater(thread3);
        } else if (type == 3) {
            startLater(thread4);
        } else if (type == 4) {
            startLater(thread5);
        } else if (type == 5) {
            startLater(thread6);
        } else if (type == 6) {
            startLater(thread7);
        } else if (type == 7) {
            startLater(thread8);
        }
    }

    //搜索晒图中的后续链接
    private void SearchSkipUrl() {
        // The response is read as a single line, and only that first line is parsed into
        // SkipUrlObj items.
        setConnection(url, Conditions);
        Log.d("5562323", "SearchSkipUrl: -----------------------" + url + "?" + Conditions);
        try {
            // For any status other than 200, no listener is called, so the caller gets no callback
            // at all; the other request methods share this shape.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                ArrayList<SkipUrlObj> list = FestivalPariseJsonData.getInstance().PariseSkip(code);
                // A null list from the parser is passed on as null, so listeners must treat null
                // as the failure case. No toast is shown here.
                if (list != null) {
                    if (MyGetSkipUrlCodeListener != null)
                        MyGetSkipUrlCodeListener.onGetCode(list);
                } else {
                    if (MyGetSkipUrlCodeListener != null)
                        MyGetSkipUrlCodeListener.onGetCode(null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The disconnect runs whether or not the read succeeded, which releases the connection
            // that setConnection opened.
            connection.disconnect();
        }
    }

    //用于更新晒图的进度的方法
    private void UpdateFestivalState() {
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                // Uses ParisePay, the same parser as PayFestival. "200" maps to true and any other
                // code to false, without a toast.
                if (FestivalPariseJsonData.getInstance().ParisePay(code).equals("200")) {
                    if (MyGetUpdateFestivalPicCodeListener != null)
                        MyGetUpdateFestivalPicCodeListener.onGetCode(true);
                } else {
                    if (MyGetUpdateFestivalPicCodeListener != null)
                        MyGetUpdateFestivalPicCodeListener.onGetCode(false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //用户购买支付功能的响应
    private void PayFestival() {
        setConnection(url, Conditions);
        Log.d("1236547852", "PayFestival: -----------------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                String PsrsCode = FestivalPariseJsonData.getInstance().ParisePay(code);
                // Success is the exact string "200"; any other parsed code counts as a failed
                // payment.
                if (PsrsCode.equals("200")) {
                    if (MyGetPayFestivalPicCodeListener != null)
                        MyGetPayFestivalPicCodeListener.onGetCode(true);
                } else {
                    if (MyGetPayFestivalPicCodeListener != null)
                        MyGetPayFestivalPicCodeListener.onGetCode(false);
                    // The listener is told false first, and then the failing code is handed to the
                    // handler so it appears as a toast.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //查询晒图的各各周期的图片和路径
    private void SearchFestivalInfor() {
        setConnection(url, Conditions);
        Log.d("585622323", "SearchFestivalInfor: -----------------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                // Parses the first response line into FestivalPicObj entries, one per picture
                // record the parser finds.
                ArrayList<FestivalPicObj> list = FestivalPariseJsonData.getInstance().PariseFestivalPic(code);
                if (list != null) {
                    if (MyGetSearchFestivalPicCodeListener != null)
                        MyGetSearchFestivalPicCodeListener.onGetCode(list);
                } else {
                    if (MyGetSearchFestivalPicCodeListener != null)
                        MyGetSearchFestivalPicCodeListener.onGetCode(null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //查询服务器上是否有自己的晒图
    private void SearchCast() {
        Log.d("12365648", "SearchCast: -----------------开始查询影展");
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                String PsrsCode = FestivalPariseJsonData.getInstance().PariseSearchCast(code);
                // An empty parsed string counts as not found. The listener gets null instead of
                // the empty string, and the empty code is still posted for a toast.
                if (!PsrsCode.equals("")) {
                    if (MyGetSearchCastCodeListener != null)
                        MyGetSearchCastCodeListener.onGetCode(PsrsCode);
                } else {
                    if (MyGetSearchCastCodeListener != null)
                        MyGetSearchCastCodeListener.onGetCode(null);
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }

    }

    //保存晒图到服务器上
    private void saveFestival() {
        setConnection(url, Conditions);
        Log.d("12365485225", "saveFestival: ----------------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                String PsrsCode = FestivalPariseJsonData.getInstance().PariseSaveFestival(code);
                // Unlike SearchCast, an empty result reaches the listener as "" rather than null,
                // so callers must test for emptiness rather than for null.
                if (!PsrsCode.equals("")) {
                    if (MyGetSaveFestivalCodeListener != null)
                        MyGetSaveFestivalCodeListener.onGetCode(PsrsCode);
                } else {
                    if (MyGetSaveFestivalCodeListener != null)
                        MyGetSaveFestivalCodeListener.onGetCode("");
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //获取主页中显示给用户的相册数据
    private void getPersonAlbumData() {
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                String PsrsCode = FestivalPariseJsonData.getInstance().PariseAlbumCloud(code);
                // Any value other than "200" is both reported as false and toasted. For example, a
                // parsed code of "500" gives onGetCode(false), then a toast reading 500.
                if (PsrsCode.equals("200")) {
                    if (MyGetMainAlbumCodeListener != null)
                        MyGetMainAlbumCodeListener.onGetCode(true);
                } else {
                    if (MyGetMainAlbumCodeListener != null)
                        MyGetMainAlbumCodeListener.onGetCode(false);
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //获取相册中的所有图片数据
    private void getPictureList() {
        setConnection(url, Conditions);
        Log.d("41257", "getPictureList: ------------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                // Logs the raw first line before parsing, so the server text can be compared with
                // the parsed code.
                Log.d("1236549444", "PsrsCode: ---------------" + code);
                String PsrsCode = FestivalPariseJsonData.getInstance().PariseAlbumPictureList(code);
                // Success means the parser returned exactly "200"; any other string is passed to
                // the handler for display.
                if (PsrsCode.equals("200")) {
                    if (MyGetCodeListener != null)
                        MyGetCodeListener.onGetCode(true);
                } else {
                    if (MyGetCodeListener != null)
                        MyGetCodeListener.onGetCode(false);
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Public, yet each call replaces the shared connection field that the workers later read and
     * disconnect. It opens the URL, configures a POST with output enabled and caching off, and
     * writes data as the whole body. The caller then reads the response through getResponseCode.
     */
    public void setConnection(String path, String data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            // The connect and read phases are each limited to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Both the method and setDoOutput must be set before getOutputStream. Opening the
            // output stream connects, and without setDoOutput(true) HttpURLConnection refuses to
            // provide it.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            try {
                // getBytes() with no argument encodes using the platform default charset, so the
                // server receives bytes in that charset.
                outputStream.write(data.getBytes());
            } finally {
                // Closing in finally releases the stream even when write throws.
                outputStream.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
