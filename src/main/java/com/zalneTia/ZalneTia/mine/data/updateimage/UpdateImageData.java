/*
 * Sends one form-style POST per instance on a background thread and reports whether the server
 * accepted it: one constructor sets an album cover, the other uploads picture data. Both paths
 * open the request through setConnection, which stores it in the shared connection field, then
 * read only the first line of the reply and pass it to PariseJsonUpdateImageData. Results go to
 * static listeners on the worker thread, and a rejected upload also hands its server message to
 * the handler for a toast.
 */
package com.zalneTia.ZalneTia.mine.data.updateimage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.mine.utils.AlbumViewBottomUtils;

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

public class UpdateImageData {

    /**
     * Server message for the toast; the worker thread sets it before sending message 1 and the
     * handler reads it.
     */
    private String result;

    private HttpURLConnection connection;//网络连接
    private String url;//存储网址
    private String Conditions;//存储请求参数
    private Context mContext;
    private Activity activity;

    /**
     * Static and replaced by each set call, so only the latest listener is notified, from any
     * instance; it runs off the UI thread and must not touch views directly.
     */
    public static OnGetCodeListener MyGetCodeListener;
    public static OnGetSetCoverCodeListener MyGetSetCoverCodeListener;

    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public interface OnGetCodeListener {
        void onGetCode(boolean code);
    }

    public void setGetSetCoverRequestCodeListener(OnGetSetCoverCodeListener GetSetCoverCodeListener) {
        MyGetSetCoverCodeListener = GetSetCoverCodeListener;
    }

    public interface OnGetSetCoverCodeListener {
        void onGetCode(boolean code);
    }

    /**
     * Starts thread2 at once rather than through startLater, so the cover listener must already be
     * registered when this runs.
     */
    public UpdateImageData(int role, Context context, Activity activity, String url, String Conditions) {
        //此构造方法用于设置相册封面，role 未使用
        mContext = context;
        this.url = url; //请求网址
        this.Conditions = Conditions;//请求参数
        this.activity = activity;
        thread2.start();
    }

    /**
     * Schedules thread1 with startLater, so a listener set right after construction is in place
     * before the upload request starts.
     */
    public UpdateImageData(Context context, Activity activity, String url, String Conditions) {
        mContext = context;
        this.url = url; //请求网址
        this.Conditions = Conditions;//请求参数
        this.activity = activity;
        startLater(thread1);
    }

    /**
     * Never shows a toast; the only outcome is the boolean passed to the cover listener.
     */
    private void setAlbumCover() {
        setConnection(url, Conditions);
        try {
            // A non-200 status or an I/O error reports false. Only the first line of
            // the body is read, so the JSON reply must fit on one line.
            if (connection.getResponseCode() == 200) {//成功
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                //解析JSON
                String PsrsCode = PariseJsonUpdateImageData.getInstance().PariseList(code);
                // Anything but "200", including the empty string from a parse failure, counts as
                // failure.
                if (PsrsCode.equals("200")) {
                    if (MyGetSetCoverCodeListener != null) {
                        MyGetSetCoverCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetSetCoverCodeListener != null) {
                        MyGetSetCoverCodeListener.onGetCode(false);
                    }
                }
            } else if (MyGetSetCoverCodeListener != null) {
                MyGetSetCoverCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetSetCoverCodeListener != null) {
                MyGetSetCoverCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs this object,
     * which must have one; message 1 dismisses the album dialog through a new AlbumViewBottomUtils
     * when its static dialog exists, then shows result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (AlbumViewBottomUtils.dialog != null) {
                        new AlbumViewBottomUtils(mContext, activity).dimissdialog();
                    }
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * A Thread runs only once, and each constructor starts one of these two, so an instance serves
     * a single request.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            UpdatePicture();
        }
    };

    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            setAlbumCover();
        }
    };

    private void UpdatePicture() {
        setConnection(url, Conditions);
        Log.d("12365485225", "UpdatePicture: ---------" + url + "?" +Conditions);
        try {
            if (connection.getResponseCode() == 200) {//成功
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String code = reader.readLine();
                reader.close();
                Log.d("night_2017", "UpdatePicture: -----------------------" + code);
                //解析JSON
                String PsrsCode = PariseJsonUpdateImageData.getInstance().PariseList(code);
                // On refusal the listener hears false first, then the message is queued for the
                // toast.
                if (PsrsCode.equals("200")) {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(false);
                    }
                    Log.d("night_2017", "UpdatePicture: -----------------------" + result);
                    // Must be assigned before the message is sent because the handler reads it;
                    // the log line above still prints the earlier value.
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
            connection.disconnect();
        }
    }

    /**
     * 设置接口地址跟连接数据
     */
    public void setConnection(String path, String data) {
        try {
            //建立连接
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            //url.openConnection()返回的结果为URLConnection
            //设置连接属性
            connection.setConnectTimeout(5000); //设置连接超时为5秒
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");//设置请求类型为Post类型
            // Required before getOutputStream, which otherwise throws ProtocolException.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            //向服务器提交参数
            //建立输出流，并写入数据
            OutputStream outputStream = connection.getOutputStream();
            // Written as is in the platform default charset; nothing is encoded here.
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

}
