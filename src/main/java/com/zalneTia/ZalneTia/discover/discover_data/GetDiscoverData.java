/*
 * Sends form-encoded POST requests to the discover endpoints and reports the outcome through
 * boolean listeners. The constructor chosen decides the request: (type, context, ID) with type 3
 * looks up a picture's events, and the five-argument form fetches a page of pictures or videos.
 * Each constructor passes a prepared Thread to startLater. That thread calls setConnection, which
 * stores the connection in a shared field and writes the body, then reads the first response line
 * and hands it to DiscoverPariseJson. A failed listing also stores the parser's code in result and
 * shows it as a Toast through the Handler.
 */
package com.zalneTia.ZalneTia.discover.discover_data;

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

public class GetDiscoverData {

    /**
     * Holds the parser's code from a failed listing so the Handler can show it; it must be set
     * before the message is sent.
     */
    private String result;
    /**
     * Set by setConnection and read afterwards by the request method, so each instance runs one
     * request at a time through this field.
     */
    private HttpURLConnection connection;
    private String ID;
    /**
     * Defaults apply only to instances built with the three-argument constructor, whose lookup
     * does not use them.
     */
    private int startPage = 1, pageSize = 10;
    /**
     * Value 1 selects the video endpoint; every other value selects the picture endpoint, which
     * also sends the group id.
     */
    private int filetype = 0;
    private Context mContext;

    private String DiscoverVideoPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";    //视频
    private String DiscoverDataPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectTypeId";    //图片
    private String PicEventsInforPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";    //可添加到的赛事列表

    /**
     * for Message with return Code
     */
    public OnGetPicEventsInforCodeListener MyGetPicEventsInforCodeListener;
    /**
     * Static, so a listener set on any instance receives the results of every listing fetch.
     */
    public static OnGetDiscoverPullInforCodeListener MyGetDiscoverPullInforCodeListener;

    /**
     * Bound to the thread that constructs this object; what 1 shows result as a short Toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    public GetDiscoverData(int type, Context context, String ID) {
        mContext = context;
        this.ID = ID;
        // Only type 3 starts a request; any other type leaves the object idle.
        if (type == 3) {
            startLater(thread4);
        }
    }

    public GetDiscoverData(Context context, String ID, int startpage, int pagesize, int filetype) {
        mContext = context;
        this.ID = ID;
        startPage = startpage;
        pageSize = pagesize;
        this.filetype = filetype;
        startLater(thread1);
    }

    public void setGetPicEventsInforRequestCodeListener(OnGetPicEventsInforCodeListener l) {
        MyGetPicEventsInforCodeListener = l;
    }

    public void setGetDiscoverInforDataRequestCodeListener(OnGetDiscoverPullInforCodeListener l) {
        MyGetDiscoverPullInforCodeListener = l;
    }

    private void GetDiscoverData(String GroupID) {
        String data;
        //    filetype为1时请求视频列表，无需传groupID；否则按groupID请求图片列表
        if (filetype == 1) {
            // Example with pageSize 10 and startPage 1:
            // filetype=1&str=hellolist&createdate=<current millis>&pageSize=10&startPage=1, where
            // createdate is taken fresh on each call.
            data = "filetype=" + filetype + "&str=hellolist&createdate=" + System.currentTimeMillis() + "&pageSize=" + pageSize + "&startPage=" + startPage;
            Log.d("tagdev20170905", "GetDiscoverData: -----------------" + DiscoverVideoPath + "?" + data);
            setConnection(DiscoverVideoPath, data);
        } else {
            data = "filetypeid=" + GroupID + "&filetype=" + filetype + "&str=hellolist&createdate=" + System.currentTimeMillis() + "&pageSize=" + pageSize + "&startPage=" + startPage;
            Log.d("tagdev20170905", "GetDiscoverData: -----------------" + DiscoverDataPath + "?" + data);
            setConnection(DiscoverDataPath, data);
        }
        try {
            // Only status 200 is read; any other status returns without calling the listener.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

                // Only the first line is read, so the whole JSON reply is expected on a single
                // line.
                String code = bufferedReader.readLine();
                bufferedReader.close();
                String PsrsCode = "";
                if (filetype == 1) {
                    PsrsCode = DiscoverPariseJson.getInstance().PariseDiscoverPullVideoList(code);
                } else {
                    PsrsCode = DiscoverPariseJson.getInstance().PariseDiscoverPullPictureList(code);
                }
                // The parser returns the string "200" on success; any other string is treated as
                // an error code and shown to the user.
                if (PsrsCode.equals("200")) {
                    if (MyGetDiscoverPullInforCodeListener != null) {
                        MyGetDiscoverPullInforCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetDiscoverPullInforCodeListener != null) {
                        MyGetDiscoverPullInforCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetDiscoverPullInforCodeListener != null) {
                MyGetDiscoverPullInforCodeListener.onGetCode(false);
            }
        } finally {
            // Runs after both success and IOException and releases the connection that
            // setConnection stored.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs the listing fetch with the ID captured by the constructor.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            GetDiscoverData(ID);
        }
    };

    /**
     * for get the events which user had added a picture
     *
     * @param ID picture的ID
     */
    private void getPictureEvents(String ID) {
        // The picture id is sent as a single form field, e.g. ID 42 gives doc_id.id=42.
        String data = "doc_id.id=" + ID;
        setConnection(PicEventsInforPath, data);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String code = bufferedReader.readLine();
                bufferedReader.close();
                // A parser result of "1" means the picture belongs to at least one event and
                // yields true; any other result yields false.
                if (DiscoverPariseJson.getInstance().ParisePicEventsInforList(code).equals("1")) {
                    if (MyGetPicEventsInforCodeListener != null) {
                        MyGetPicEventsInforCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetPicEventsInforCodeListener != null) {
                        MyGetPicEventsInforCodeListener.onGetCode(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPicEventsInforCodeListener != null) {
                MyGetPicEventsInforCodeListener.onGetCode(false);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs the picture-event lookup; it starts from the constructor, so the listener must be set
     * before the response is parsed.
     */
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            getPictureEvents(ID);
        }
    };

    /**
     * for getPicEventsInforCode
     */
    public interface OnGetPicEventsInforCodeListener {
        /**
         * @param isSuccess if this picture in an events,value will be true,or value will be false
         */
        void onGetCode(boolean isSuccess);
    }

    /**
     * Reports whether a listing page was fetched and parsed with code "200".
     */
    public interface OnGetDiscoverPullInforCodeListener {
        /**
         * for getDiscoverPullData
         *
         * @param isSuccess: if success, value will be true,or value will be false
         */
        void onGetCode(boolean isSuccess);
    }

    /**
     * Writing and closing the body sends the request; the response is read later by the caller.
     * A 5 second connect timeout and a 5 second read timeout are set. Exceptions are printed, not
     * rethrown.
     */
    public void setConnection(String connectUrl, String senddata) {
        // Replaces the shared connection field on each call; getBytes encodes the body with the
        // platform default charset, which is UTF-8 on Android.
        URL url = null;
        try {
            url = new URL(connectUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            byte[] data = senddata.getBytes();
            outputStream.write(data);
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
