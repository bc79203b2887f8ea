/*
 * Runs one HTTP POST per instance on a background thread and reports the parsed reply through a
 * static callback. The constructor stores the URL, the request body and a type value, then picks
 * one of nine prebuilt threads by index. Each thread calls one worker method, which opens the
 * shared connection through setConnection, reads the first line of the reply, hands it to
 * PariseFestivalBottomJson and calls the matching listener. Queries for a list or a single object
 * report the parsed result or null; action requests report true only when the parsed code equals
 * "200". Listeners live in static fields, so every instance shares them and they outlive the
 * instance.
 */
package com.zalneTia.ZalneTia.home.child.festival_bottom_data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;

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

/**
 * Each instance starts at most one of its nine threads, and all of them would use the single
 * connection field, so one instance serves exactly one request.
 */
public class FestivalBottomData {

    private Context mContext;
    /**
     * Endpoint that setConnection opens; every worker method passes it unchanged.
     */
    private String Url;
    /**
     * Request body, written as bytes to the POST stream with no further encoding; the logs print
     * it after a "?" only for reading.
     */
    private String Condents;
    /**
     * Assigned by setConnection and disconnected by closeConnection in each worker's finally
     * block.
     */
    private HttpURLConnection connection;
    /**
     * Text that the handler shows as a toast.
     */
    private String result;
    /**
     * Forwarded only to ParisePrise and PariseReward; the other parsers do not receive it.
     */
    private int type;
    ///////////////////////获取打赏事件接口///////////////
    public static interface OnGetRewardCodeListener {//回调接口
        void onGetCode(ArrayList<RewardOBJ> rewards);
    }

    /**
     * The listener fields are static but set through instance setters, so a setter called on any
     * instance replaces the listener for all instances, and a listener stays reachable after the
     * instance that set it is gone. SearchRewardPersonList, index 1, reports here.
     */
    public static OnGetRewardCodeListener MyGetRewardCodeListener;

    public void setGetRewardRequestCodeListener(OnGetRewardCodeListener GetRewardCodeListener) {
        this.MyGetRewardCodeListener = GetRewardCodeListener;
    }

    ///////////////////////获取点赞事件接口///////////////
    public static interface OnGetPriseCodeListener {//回调接口
        void onGetCode(ArrayList<PrisePersonOBJ> persons);
    }

    /**
     * Reported by SearchPrisePersonList, index 0, with the parsed list or null.
     */
    public static OnGetPriseCodeListener MyGetPriseCodeListener;

    public void setGetPriseRequestCodeListener(OnGetPriseCodeListener GetPriseCodeListener) {
        this.MyGetPriseCodeListener = GetPriseCodeListener;
    }

    ///////////////////////获取评论事件接口///////////////
    public static interface OnGetCommentsCodeListener {//回调接口
        void onGetCode(ArrayList<CommentsObj> persons);
    }

    /**
     * Reported by SearchFestivalComments, index 2, with the parsed list or null.
     */
    public static OnGetCommentsCodeListener MyGetCommentsCodeListener;

    public void setGetCommentsRequestCodeListener(OnGetCommentsCodeListener GetCommentsCodeListener) {
        this.MyGetCommentsCodeListener = GetCommentsCodeListener;
    }

    /////////-----------上传评论事件-------------/////////////
    public static interface OnCommentsCodeListener {//回调接口
        void onGetCode(boolean IsSuccess);
    }

    /**
     * Reported by FestivalComments, index 5.
     */
    public static OnCommentsCodeListener MyCommentsCodeListener;

    public void setCommentsRequestCodeListener(OnCommentsCodeListener CommentsCodeListener) {
        this.MyCommentsCodeListener = CommentsCodeListener;
    }

    ////////////获取子评论回调///////////////////////
    public static interface OnSonCommentsCodeListener {//回调接口
        void onGetCode(CommentsObj comment);
    }

    /**
     * Reported by FestivalSunComments, index 7, with one object or null.
     */
    public static OnSonCommentsCodeListener MySonCommentsCodeListener;

    public void setSonCommentsRequestCodeListener(OnSonCommentsCodeListener SonCommentsCodeListener) {
        this.MySonCommentsCodeListener = SonCommentsCodeListener;
    }

    ////////////上传打赏回调///////////////////////
    public static interface OnRewardCodeListener {//回调接口
        void onGetCode(boolean IsSuccess);
    }

    /**
     * Reported by FestivalReward, index 4.
     */
    public static OnRewardCodeListener MyRewardCodeListener;

    public void setRewardRequestCodeListener(OnRewardCodeListener RewardCodeListener) {
        this.MyRewardCodeListener = RewardCodeListener;
    }

    ////////////上传点赞事件接口///////////////////////
    public static interface OnPriseCodeListener {//回调接口
        void onGetCode(boolean IsSuccess);
    }

    /**
     * Reported by FestivalPrise, index 3.
     */
    public static OnPriseCodeListener MyPriseCodeListener;

    public void setPriseRequestCodeListener(OnPriseCodeListener PriseCodeListener) {
        this.MyPriseCodeListener = PriseCodeListener;
    }

    /////////////删除评论接口/////////////
    public static interface OnDeleteCopmmentsCodeListener {//回调接口
        void onGetCode(boolean IsSuccess);
    }

    /**
     * Reported by DeleteComments, index 6.
     */
    public static OnDeleteCopmmentsCodeListener MyDeleteCopmmentsCodeListener;

    public void setDeleteCopmmentsRequestCodeListener(OnDeleteCopmmentsCodeListener DeleteCopmmentsCodeListener) {
        this.MyDeleteCopmmentsCodeListener = DeleteCopmmentsCodeListener;
    }

    //////////取消草稿箱接口///////////
    public static interface OnDeleteDraftFestivalCodeListener {//回调接口
        void onGetCode(boolean IsSuccess);
    }

    /**
     * Reported by DeleteDraftFestival, index 8.
     */
    public static OnDeleteDraftFestivalCodeListener MyDeleteDraftFestivalCodeListener;

    public void setDeleteDraftFestivalRequestCodeListener(OnDeleteDraftFestivalCodeListener DeleteDraftFestivalCodeListener) {
        this.MyDeleteDraftFestivalCodeListener = DeleteDraftFestivalCodeListener;
    }


    /**
     * index selects the worker method: 0 SearchPrisePersonList, 1 SearchRewardPersonList, 2
     * SearchFestivalComments, 3 FestivalPrise, 4 FestivalReward, 5 FestivalComments, 6
     * DeleteComments, 7 FestivalSunComments, 8 DeleteDraftFestival. Any other value starts
     * nothing, and no listener is ever called.
     */
    public FestivalBottomData(int index, Context context, String url, String mcondents, int type) {
        mContext = context;
        Url = url;
        Condents = mcondents;
        this.type = type;
        // The thread fields are initialised before this body runs, even though they are declared
        // below, so they are non-null here. The request starts once the caller's current step on
        // the main thread is done, so a listener set right after the constructor gets the reply.
        // A Thread can be started only once, so each new request needs a new instance.
        if (index == 0) {
            startLater(thread1);
        } else if (index == 1) {
            startLater(thread2);
        } else if (index == 2) {
            startLater(thread3);
        } else if (index == 3) {
            startLater(thread4);
        } else if (index == 4) {
            startLater(thread5);
        } else if (index == 5) {
            startLater(thread6);
        } else if (index == 6) {
            startLater(thread7);
        } else if (index == 7) {
            startLater(thread8);
        } else if (index == 8) {
            startLater(thread9);
        }
    }

    //取消草稿箱信息
    private Thread thread9 = new Thread() {
        @Override
        public void run() {
            // With no Runnable passed to Thread, super.run() does nothing; the work is the call on
            // the next line.
            super.run();
            DeleteDraftFestival();
        }
    };

    //获取子评论
    private Thread thread8 = new Thread() {
        @Override
        public void run() {
            super.run();
            FestivalSunComments();
        }
    };

    //删除评论
    private Thread thread7 = new Thread() {
        @Override
        public void run() {
            super.run();
            DeleteComments();
        }
    };
    //发表评论
    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            FestivalComments();
        }
    };
    //发起打赏
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            FestivalReward();
        }
    };
    //点赞事件
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            FestivalPrise();
        }
    };
    //查询评论信息列表
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchFestivalComments();
        }
    };

    //查询打赏信息列表
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchRewardPersonList();
        }
    };
    //查询点赞信息列表
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPrisePersonList();
        }
    };

    /**
     * Handles only messages whose what is 1, by showing result as a short toast. The no-argument
     * Handler binds to the looper of the thread that constructs this object, so construction has
     * to happen on a thread that has a looper.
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

    //连接服务器
    public void setConnection(String path, String params) {
        // Opens a POST to path and writes params as the body; the response is not read here, and
        // the caller reads it from connection.
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            // The connect and read phases are each limited to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // POST with output enabled and caching off; getOutputStream below opens the connection
            // before the body is written.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            try {
                // getBytes encodes params with the platform default charset.
                outputStream.write(params.getBytes());
            } finally {
                // The stream is closed even when write throws, before the exception reaches the
                // catch blocks below.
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


    private void closeConnection() {
        // connection stays null if openConnection never succeeded, hence the check before
        // disconnecting.
        if (connection != null) {
            connection.disconnect();
        }
    }

    //查询点赞列表
    private void SearchPrisePersonList() {
        // The log prints the URL and the body joined by "?", though the body is sent in the POST
        // stream, not in the query string.
        Log.d("12365478", "SearchPrisePersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            // A status other than HTTP_OK, or an IOException, reports null, as a reply that
            // cannot be parsed does.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The input stream is read only on HTTP_OK, so the body of an error reply is never
                // read.
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the reply is read and parsed; further lines are ignored,
                // and an empty body gives null to the parser.
                String code = bufr.readLine();
                // type is forwarded to the parser, which returns the list or null.
                ArrayList<PrisePersonOBJ> Psrslist = PariseFestivalBottomJson.getInstance().ParisePrise(code, type);
                if (Psrslist != null) {
                    if (MyGetPriseCodeListener != null) {
                        // Listeners are called on this worker thread, not the main thread, so one
                        // that updates views has to post back to the main thread itself.
                        MyGetPriseCodeListener.onGetCode(Psrslist);
                    }
                } else {
                    if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(null);
                    }
                }
                // The reader is closed only after the listener returns, and this close is skipped
                // if an exception leaves the block first; the disconnect in finally still runs.
                bufr.close();
            } else if (MyGetPriseCodeListener != null) {
                MyGetPriseCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPriseCodeListener != null) {
                MyGetPriseCodeListener.onGetCode(null);
            }
        } finally {
            // Runs on every path, including after an IOException.
            closeConnection();
        }
    }

    //查询打赏列表
    private void SearchRewardPersonList() {
        // Same flow as SearchPrisePersonList, parsed by PariseReward with type; null is reported
        // on a non-OK status, an IOException or a null parse.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                ArrayList<RewardOBJ> RewardList = PariseFestivalBottomJson.getInstance().PariseReward(code, type);
                if (RewardList != null) {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(RewardList);
                    }
                } else {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(null);
                    }
                }
                bufr.close();
            } else if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(null);
            }
        } finally {
            closeConnection();
        }
    }

    //查询评论列表
    private void SearchFestivalComments() {
        // Same flow again, with PariseCommentsFestivalData, which takes no type.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                // The parsed list goes to the listener as is, so an empty list, unlike null,
                // reaches it as a list.
                ArrayList<CommentsObj> list = PariseFestivalBottomJson.getInstance().PariseCommentsFestivalData(code);
                if (list != null) {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(list);
                    }
                } else {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(null);
                    }
                }
                bufr.close();
            } else if (MyGetCommentsCodeListener != null) {
                MyGetCommentsCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCommentsCodeListener != null) {
                MyGetCommentsCodeListener.onGetCode(null);
            }
        } finally {
            closeConnection();
        }
    }

    //发起点赞事件
    private void FestivalPrise() {
        //这里请求服务器发起点赞事件
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        // Action requests report a boolean: true only when the status is HTTP_OK and the parsed
        // code equals the string "200". Any other code, for example "500", a non-OK status or an
        // IOException gives false.
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                // equals is called on the parser's result, so the string has to match "200"
                // exactly, with no surrounding spaces.
                if ((PariseFestivalBottomJson.getInstance().PariseRewardPriseComments(code)).equals("200")) {
                    if (MyPriseCodeListener != null) {
                        MyPriseCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyPriseCodeListener != null) {
                        MyPriseCodeListener.onGetCode(false);
                    }
                }
                bufr.close();
            } else if (MyPriseCodeListener != null) {
                MyPriseCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyPriseCodeListener != null) {
                MyPriseCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    //发起打赏事件
    private void FestivalReward() {
        // Same boolean flow as FestivalPrise, reported to MyRewardCodeListener.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                if ((PariseFestivalBottomJson.getInstance().PariseRewardPriseComments(code)).equals("200")) {
                    if (MyRewardCodeListener != null) {
                        MyRewardCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyRewardCodeListener != null) {
                        MyRewardCodeListener.onGetCode(false);
                    }
                }
                bufr.close();
            } else if (MyRewardCodeListener != null) {
                MyRewardCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyRewardCodeListener != null) {
                MyRewardCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }


    //发表评论
    private void FestivalComments() {
        // Same boolean flow as FestivalPrise, reported to MyCommentsCodeListener.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                if ((PariseFestivalBottomJson.getInstance().PariseRewardPriseComments(code)).equals("200")) {
                    if (MyCommentsCodeListener != null) {
                        MyCommentsCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyCommentsCodeListener != null) {
                        MyCommentsCodeListener.onGetCode(false);
                    }
                }
                bufr.close();
            } else if (MyCommentsCodeListener != null) {
                MyCommentsCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyCommentsCodeListener != null) {
                MyCommentsCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    //删除评论
    private void DeleteComments() {
        // Same boolean flow as FestivalPrise, reported to MyDeleteCopmmentsCodeListener.
        Log.d("12365478", "SearchPrisePersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                if ((PariseFestivalBottomJson.getInstance().PariseRewardPriseComments(code)).equals("200")) {
                    if (MyDeleteCopmmentsCodeListener != null) {
                        MyDeleteCopmmentsCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyDeleteCopmmentsCodeListener != null) {
                        MyDeleteCopmmentsCodeListener.onGetCode(false);
                    }
                }
                bufr.close();
            } else if (MyDeleteCopmmentsCodeListener != null) {
                MyDeleteCopmmentsCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyDeleteCopmmentsCodeListener != null) {
                MyDeleteCopmmentsCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    //获取子评论数据
    private void FestivalSunComments() {
        // Parses a single CommentsObj with PariseSonCommentsData and reports it, or reports null
        // on a non-OK status, an IOException or a null parse.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                // Like the list queries, only the first reply line reaches the parser.
                CommentsObj obj = PariseFestivalBottomJson.getInstance().PariseSonCommentsData(code);
                if(obj!=null)
                {
                    if(MySonCommentsCodeListener!=null)
                    {
                        MySonCommentsCodeListener.onGetCode(obj);
                    }
                }else
                {
                    if(MySonCommentsCodeListener!=null)
                    {
                        MySonCommentsCodeListener.onGetCode(null);
                    }
                }
                bufr.close();
            } else if (MySonCommentsCodeListener != null) {
                MySonCommentsCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MySonCommentsCodeListener != null) {
                MySonCommentsCodeListener.onGetCode(null);
            }
        } finally {
            closeConnection();
        }

    }

    //取消草稿箱
    private void DeleteDraftFestival() {
        // Same boolean flow as FestivalPrise, reported to MyDeleteDraftFestivalCodeListener.
        Log.d("12365478", "SearchRewardPersonList:-----------------------" + Url + "?" + Condents);
        setConnection(Url, Condents);
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
                String code = bufr.readLine();
                if ((PariseFestivalBottomJson.getInstance().PariseRewardPriseComments(code)).equals("200")) {
                    if (MyDeleteDraftFestivalCodeListener != null) {
                        MyDeleteDraftFestivalCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyDeleteDraftFestivalCodeListener != null) {
                        MyDeleteDraftFestivalCodeListener.onGetCode(false);
                    }
                }
                bufr.close();
            } else if (MyDeleteDraftFestivalCodeListener != null) {
                MyDeleteDraftFestivalCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyDeleteDraftFestivalCodeListener != null) {
                MyDeleteDraftFestivalCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

}
