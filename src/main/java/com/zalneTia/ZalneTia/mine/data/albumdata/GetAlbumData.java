/*
 * Sends one POST request to a caller-supplied URL, using the caller's Conditions string as the
 * body, and reports the result through a static listener. The constructor's type picks one of five
 * prepared threads. Each thread sends the request, reads one line of reply and hands it to its own
 * PariseJsonData parse method. A parse result of "200" counts as success; any other string is
 * reported to that type's listener as failure and shown as a toast through the handler. Each
 * request type has its own listener field, and all five are static, so every instance shares them.
 */
package com.zalneTia.ZalneTia.mine.data.albumdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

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

public class GetAlbumData {
    private Context mContext;
    private String url;
    private String Conditions;
    //请求成功之后回调接口
    public static OnGetCodeListener MyGetCodeListener;
    /**
     * Each setter replaces the listener for every instance. The constructor starts the request
     * before any instance setter can run, so the listener called is whichever one is in the field
     * when the reply arrives.
     */
    public static OnGetMainAlbumCodeListener MyGetMainAlbumCodeListener;
    public static OnGetNewAlbumCodeListener MyGetNewAlbumCodeListener;
    public static OnGetSearcUpdateCapacityCodeListener MyGetSearcUpdateCapacityCodeListener;
    public static OnGetUpdateCapacityCodeListener MyGetUpdateCapacityCodeListener;

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public void setGetMainAlbumRequestCodeListener(OnGetMainAlbumCodeListener GetMainAlbumCodeListener) {
        MyGetMainAlbumCodeListener = GetMainAlbumCodeListener;
    }

    public void setGetNewAlbumRequestCodeListener(OnGetNewAlbumCodeListener GetNewAlbumCodeListener) {
        MyGetNewAlbumCodeListener = GetNewAlbumCodeListener;
    }

    public void setGetSearcUpdateCapacityRequestCodeListener(OnGetSearcUpdateCapacityCodeListener GetSearcUpdateCapacityCodeListener) {
        MyGetSearcUpdateCapacityCodeListener = GetSearcUpdateCapacityCodeListener;
    }

    public void setGetUpdateCapacityRequestCodeListener(OnGetUpdateCapacityCodeListener GetUpdateCapacityCodeListener) {
        MyGetUpdateCapacityCodeListener = GetUpdateCapacityCodeListener;
    }

    public GetAlbumData(int type, Context context, String url, String Conditions) {
        this.mContext = context;
        this.url = url;
        this.Conditions = Conditions;
        // Types 0 to 4 map in order to getPictureList, getMainAlbumData, NewAlbumData,
        // SearchUpdateCapacity and UpdateCapacity, and any other value sends nothing. The thread
        // fields are initialized before this body runs.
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
        }
    }

    public interface OnGetCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    public interface OnGetMainAlbumCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    public interface OnGetNewAlbumCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    public interface OnGetSearcUpdateCapacityCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    public interface OnGetUpdateCapacityCodeListener {
        void onGetCode(boolean IsSuccess);
    }

    private HttpURLConnection connection;

    /**
     * Opens a POST with 5-second connect and read timeouts and writes data as the body using the
     * platform default charset. Exceptions are only printed, and the caller then reads the
     * response code from the connection field.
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
            OutputStream os = connection.getOutputStream();
            os.write(data.getBytes());
            os.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The worker thread writes this just before sending message 1, and the handler reads it to
     * build the toast.
     */
    private String result;

    /**
     * Created without a Looper argument during construction, so its messages are handled on the
     * constructing thread's Looper.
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
    //    获取  服务器中的  图集照片列表数据
    private Thread thread1 = new Thread() {
        // The constructor hands over only one of these threads, and a Thread can be started only
        // once, so each instance sends at most one request.
        @Override
        public void run() {
            super.run();
            getPictureList();
        }
    }; //    获取  服务器中的  按时间排好序的相册数据   天地  相册的封面和名称
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getMainAlbumData();
        }
    }; //    获取服务器中的创建相册回复数据
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            NewAlbumData();
        }
    };
    //    获取服务器中的账户信息
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchUpdateCapacity();
        }
    };
    //    修改账户容量信息
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            UpdateCapacity();
        }
    };

    //    修改相册信息  账户容量信息
    private void UpdateCapacity() {
        // Reports failure in three cases: a non-200 HTTP status, an IOException, or a parse result
        // other than "200".
        setConnection(url, Conditions);
        Log.d("123654", "SearchUpdateCapacity: -------------------" + url + "?" + Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the response is read and parsed, so the reply is expected
                // on one line.
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseJsonData.getInstance().PariseUpdateCapacity(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetUpdateCapacityCodeListener != null) {
                        MyGetUpdateCapacityCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetUpdateCapacityCodeListener != null) {
                        MyGetUpdateCapacityCodeListener.onGetCode(false);
                    }
                    // result is set before message 1 is sent so the toast shows this parse result.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetUpdateCapacityCodeListener != null) {
                MyGetUpdateCapacityCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetUpdateCapacityCodeListener != null) {
                MyGetUpdateCapacityCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    //    获取服务器中的账户信息
    private void SearchUpdateCapacity() {
        // Unlike UpdateCapacity, a non-200 HTTP status or an IOException here calls no listener;
        // only a parsed reply leads to a callback.
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                Log.d("123654", "SearchUpdateCapacity: -------------------" + url + "?" + Conditions);
                String PsrsCode = PariseJsonData.getInstance().PariseSearchUpdateCapacity(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetSearcUpdateCapacityCodeListener != null) {
                        MyGetSearcUpdateCapacityCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetSearcUpdateCapacityCodeListener != null) {
                        MyGetSearcUpdateCapacityCodeListener.onGetCode(false);
                    }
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

    //    获取创建相册回复数据
    private void NewAlbumData() {
        // Uses the same request shape as the others. PariseNewAlbum parses the reply and
        // MyGetNewAlbumCodeListener receives the outcome; a non-200 status calls no listener.
        setConnection(url, Conditions);
        Log.d("622332", "NewAlbumData: -------------------------" + Conditions + "------------------" + url);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseJsonData.getInstance().PariseNewAlbum(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetNewAlbumCodeListener != null) {
                        MyGetNewAlbumCodeListener.onGetCode(true);
                    }
                    thread3.interrupt();
                    thread3.join();
                } else {
                    if (MyGetNewAlbumCodeListener != null) {
                        MyGetNewAlbumCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    //    获取服务器中按时间排序  天地 数据
    private void getMainAlbumData() {
        // Reports to MyGetMainAlbumCodeListener only when the server answers with status 200;
        // otherwise the connection is just closed.
        setConnection(url, Conditions);
        Log.d("445651", "getMainAlbumData: -----------------" + url + "?" + Conditions
        );
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseJsonData.getInstance().PariseAlbumCloud(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetMainAlbumCodeListener != null) {
                        MyGetMainAlbumCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetMainAlbumCodeListener != null) {
                        MyGetMainAlbumCodeListener.onGetCode(false);
                    }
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

    //   从服务器中获取  图集照片数据
    private void getPictureList() {
        // Like UpdateCapacity, this reports failure on a non-200 status and on an IOException as
        // well as on a parse result other than "200". MyGetCodeListener therefore hears back for
        // each outcome handled here.
        Log.d("41257", "getPictureList: ---------" + url + "?" + Conditions);
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                // The raw reply line is logged before parsing, so a failed parse can be matched to
                // the text that caused it.
                Log.d("1236549444", "PsrsCode: ---------------" + code);
                String PsrsCode = PariseJsonData.getInstance().PariseAlbumPictureList(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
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
            // The finally block closes the connection whichever branch ran, including the failure
            // callbacks above.
            connection.disconnect();
        }

    }
}
