/*
 * Sends one POST request to the app server per instance. The constructor stores the document id,
 * text and member id, then passes one worker thread to startLater: threadType 0 is a comment, 1 a
 * like, 2 a collect and 3 a share, while the six-argument constructor is for a reply. Each worker
 * opens the connection through setConnection, reads the first line of the response and hands it to
 * a ParseData method. It then reports through a static listener or shows the server's message in a
 * Toast via the handler. The listeners are static fields, so a listener set through any instance
 * applies to all requests until it is replaced.
 */
package com.zalneTia.ZalneTia.utils.post2server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.child.CommentsDetailsAcitvity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

public class PostData {

    /**
     * Opened by setConnection and then read and disconnected by the same worker method, so one
     * instance serves one request.
     */
    private HttpURLConnection connection;
    private Context mContext;
    private String ID;//图片或视频ID
    private String context; //发送的字符串内容（评论内容）
    private String fd_doccomment_id;//评论的评论ID
    private String fc_comments_id;//评论的评论 评论者 ID
    private String MemberId;//发送者ID

    /**
     * Base URL; each request appends its own endpoint suffix to it.
     */
    private String PublicPathPart = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app";
    /**
     * Message text written on the worker thread just before sendEmptyMessage(1), and read by
     * handleMessage to build the Toast.
     */
    private String result;

    /**
     * Static, so every PostData instance reports comment results to whichever listener was
     * registered last.
     */
    public static OnGetCommentsCodeListener MyGetCommentsCodeListener;
    public interface OnGetCommentsCodeListener {
        void onGetCode(boolean success);
    }

    public static OnGetSunCommentsCodeListener MyGetSunCommentsCodeListener;
    public interface OnGetSunCommentsCodeListener {
        void onGetCode(boolean success);
    }

    public static OnGetPriseCodeListener MyGetPriseCodeListener;
    public interface OnGetPriseCodeListener {
        void onGetCode(boolean success);
    }

    public static OnGetConnectionCodeListener MyGetConnectionCodeListener;
    public interface OnGetConnectionCodeListener {
        void onGetCode(boolean success);
    }

    public static OnGetCancleConnectionCodeListener MyGetCancleConnectionCodeListener;
    public interface OnGetCancleConnectionCodeListener {
        void onGetCode(boolean success);
    }



    /**
     * Assigns the static field through this, so the listener is shared with every other PostData
     * instance.
     */
    public void setGetCommentsRequestCodeListener(OnGetCommentsCodeListener GetCommentsCodeListener) {
        this.MyGetCommentsCodeListener = GetCommentsCodeListener;
    }

    public void setGetSunCommentsRequestCodeListener(OnGetSunCommentsCodeListener GetSunCommentsCodeListener) {
        this.MyGetSunCommentsCodeListener = GetSunCommentsCodeListener;
    }

    public void setGetPriseRequestCodeListener(OnGetPriseCodeListener GetPriseCodeListener) {
        this.MyGetPriseCodeListener = GetPriseCodeListener;
    }

    /*收藏*/
    public void setGetConnectionRequestCodeListener(OnGetConnectionCodeListener GetConnectionCodeListener) {
        this.MyGetConnectionCodeListener = GetConnectionCodeListener;
    }

    /*取消收藏*/
    public void setGetCancleConnectionRequestCodeListener(OnGetCancleConnectionCodeListener GetCancleConnectionCodeListener) {
        this.MyGetCancleConnectionCodeListener = GetCancleConnectionCodeListener;
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * PostData. That thread must therefore have one, such as the main thread, for the Toast to be
     * shown there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is the only message handled: it shows result as a short Toast.
            if(msg.what == 1){
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Fields are assigned before startLater so the worker sees them. A threadType outside 0 to 3
     * starts no request.
     */
    public PostData(int threadType, Context context, String DocID, String contXt, String memberd) {
        mContext = context;
        this.ID = DocID;
        this.context = contXt;
        this.MemberId = memberd;

        if (threadType == 0) {
            startLater(Thread1);
        } else if (threadType == 1) {
            startLater(Thread2);
        } else if (threadType == 2) {
            startLater(Thread3);
        } else if (threadType == 3) {
            startLater(Thread4);
        }
    }

    /**
     * Reply constructor: also stores the parent comment id and that comment's author id, and
     * always runs Thread5.
     */
    public PostData(Context context, String DocID, String contXt, String memberd, String fd_doccomment_id, String fc_comments_id) {
        mContext = context;
        this.ID = DocID;
        this.context = contXt;
        this.MemberId = memberd;
        this.fd_doccomment_id = fd_doccomment_id;
        this.fc_comments_id = fc_comments_id;
        startLater(Thread5);
    }


    /**
     * Sends Data as the POST body with 5000 ms connect and read timeouts. The body is encoded with
     * the platform default charset. Exceptions are printed and swallowed, so the caller learns of
     * failure only when it later reads the response code.
     */
    public void setConnection(String path, String Data) {
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(Data.getBytes());
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*表单参数编码，避免内容中的 & = 等字符破坏请求*/
    private String encodeParam(String value) {
        // null is returned as null, which string concatenation then turns into the text "null".
        if (value == null) {
            return null;
        }
        try {
            // Example: "a&b=c d" becomes "a%26b%3Dc+d". Only the comment text goes through this;
            // the ids are sent as given.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /*提交评论*/
    private Thread Thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            PostComments();
        }
    };
    /**
     * Posts docid, comments and member_id. The reply is parsed with IsSonComments false, so a
     * successful comment is stored in PictureInformation.comment before the listener hears true.
     */
    private void PostComments() {
        String Suffix = "/menberdoccomment/save";
        String Path = PublicPathPart + Suffix;
        String Data;

        Data = "docid=" + ID + "&comments=" + encodeParam(context) + "&member_id=" + MemberId;
        Log.d("12544", "PostComments: ------------------------" + Data);
        setConnection(Path, Data);
        // The loop body always ends at the break after the finally block, so the request runs
        // exactly once.
        while (true) {
            try {
                if(connection.getResponseCode()==200){
                    InputStream is = connection.getInputStream();
                    BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                    String Code = bf.readLine();
                    bf.close();
                    String PsrsCode = ParseData.getInstance().Parisedata(Code, false);
                    if (PsrsCode.equals("200")) {
                        if (MyGetCommentsCodeListener != null) {
                            MyGetCommentsCodeListener.onGetCode(true);
                        }
                        Thread1.interrupt();
                        Thread1.join();
                    } else {
                        // On a server error the listener hears false, any open dialog on either
                        // screen is dismissed, and the message is shown as a Toast.
                        if (MyGetCommentsCodeListener != null) {
                            MyGetCommentsCodeListener.onGetCode(false);
                        }
                        if (CommentsDetailsAcitvity.dialog != null) {
                            CommentsDetailsAcitvity.dialog.dismiss();
                        }
                        if(PictureInformation.dialog != null) {
                            PictureInformation.dialog.dismiss();
                        }
                        result = PsrsCode;
                        handler.sendEmptyMessage(1);
                    }
                } else if (MyGetCommentsCodeListener != null) {
                    MyGetCommentsCodeListener.onGetCode(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (MyGetCommentsCodeListener != null) {
                    MyGetCommentsCodeListener.onGetCode(false);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including after IOException, so the connection is always
                // released.
                connection.disconnect();
            }
            break;
        }
    }



    /*提交回复评论*/
    private Thread Thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            PostSunComments();
        }
    };
    /**
     * Same endpoint as a comment, with the parent comment id and its author id added. Parsing with
     * true stores the reply in CommentsDetailsAcitvity.coments, and only that screen's dialog is
     * dismissed on error.
     */
    private void PostSunComments() {
        String Suffix = "/menberdoccomment/save";
        String Path = PublicPathPart + Suffix;
        String Data;

        Data = "docid=" + ID + "&comments=" + encodeParam(context) + "&member_id=" + MemberId + "&fd_doccomment_id=" + fd_doccomment_id + "&fd_c_member_id=" + fc_comments_id;
        Log.d("45456546", "PostSunComments: --------------------" + Data);
        setConnection(Path, Data);
        while (true) {
            try {
                if(connection.getResponseCode()==200){
                    InputStream is = connection.getInputStream();
                    BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                    String Code = bf.readLine();
                    bf.close();
                    String PsrsCode = ParseData.getInstance().Parisedata(Code, true);
                    if (PsrsCode.equals("200")) {
                        if (MyGetSunCommentsCodeListener != null) {
                            MyGetSunCommentsCodeListener.onGetCode(true);
                        }
                    } else {
                        if (MyGetSunCommentsCodeListener != null) {
                            MyGetSunCommentsCodeListener.onGetCode(false);
                        }
                        if (CommentsDetailsAcitvity.dialog != null) {
                            CommentsDetailsAcitvity.dialog.dismiss();
                        }
                        result = PsrsCode;
                        handler.sendEmptyMessage(1);
                    }
                } else if (MyGetSunCommentsCodeListener != null) {
                    MyGetSunCommentsCodeListener.onGetCode(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (MyGetSunCommentsCodeListener != null) {
                    MyGetSunCommentsCodeListener.onGetCode(false);
                }
            } finally {
                connection.disconnect();
            }
            break;
        }
    }



    /*点赞*/
    private Thread Thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            PostPrise();

        }
    };
    /**
     * Like request; only the status is checked, through Parisedata2, and nothing is stored.
     */
    private void PostPrise() {
        String Suffix = "/docgood/save";
        String Path = PublicPathPart + Suffix;
        String Data;

        // A logged-in user is sent as memberid.id. Otherwise the same MemberId value is sent as
        // deviceid.
        if (Config.HasLogin) {
            Data = "docid.id=" + ID + "&memberid.id=" + MemberId;
        } else {
            Data = "docid.id=" + ID + "&deviceid=" + MemberId;

        }

        setConnection(Path, Data);
        while (true) {
            try {
                    if(connection.getResponseCode()==200){
                        InputStream is = connection.getInputStream();
                        BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                        String  Code = bf.readLine();
                        bf.close();
                        //解析data
                        String PsrsCode = ParseData.getInstance().Parisedata2(Code);
                        if(PsrsCode.equals("200")){
                            if (MyGetPriseCodeListener != null) {
                                MyGetPriseCodeListener.onGetCode(true);
                            }
                        }else{
                            if (MyGetPriseCodeListener != null) {
                                MyGetPriseCodeListener.onGetCode(false);
                            }
                        }

                    } else if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(false);
                    }
            } catch (IOException e) {
                e.printStackTrace();
                if (MyGetPriseCodeListener != null) {
                    MyGetPriseCodeListener.onGetCode(false);
                }
            } finally {
                connection.disconnect();
            }
            break;
        }
    }




    /*收藏*/
    private Thread Thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            PostConnnection();

        }
    };
    /**
     * Collect request. The code "201" gives the collect listener true, and "200" gives the
     * cancel-collect listener false. Any other parsed text is shown as a Toast.
     */
    private void PostConnnection() {
        String Suffix = "/dockeep/save";
        String Path = PublicPathPart + Suffix;
        String Data;

        Data = "docid.id=" + ID + "&memberid.id=" + MemberId;

        setConnection(Path, Data);
        Log.d("11223322323", "PostConnnection: " + Path + "?" + Data);
        while (true) {
            try {
                // Unlike the other requests, a non-200 HTTP status or an IOException here notifies
                // no listener.
                if(connection.getResponseCode()==200){
                    InputStream is = connection.getInputStream();
                    BufferedReader bf = new BufferedReader(new InputStreamReader(is));
                    String  Code = bf.readLine();
                    bf.close();
                    //解析data
                    String PsrsCode = ParseData.getInstance().Parisedata3(Code);
                    Log.d("11223322323", "PostConnnection: ----------------" + PsrsCode);
                    if(PsrsCode.equals("201")) {
                        if (MyGetConnectionCodeListener != null) {
                            MyGetConnectionCodeListener.onGetCode(true);
                        }
                    }else if(PsrsCode.equals("200")) {
                        if (MyGetCancleConnectionCodeListener != null) {
                            MyGetCancleConnectionCodeListener.onGetCode(false);
                        }
                    } else {
                        result = PsrsCode;
                        handler.sendEmptyMessage(1);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            break;
        }
    }

    /*分享*/
    private Thread Thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            PostShare();
        }
    };
    private void PostShare() {
    }
}
