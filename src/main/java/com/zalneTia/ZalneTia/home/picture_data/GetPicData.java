/*
 * Sends picture-related requests to a server on background threads and reports each outcome
 * through listener callbacks. Each constructor stores its arguments and, based on the modle code,
 * hands one prepared worker thread to startLater. That thread runs one request method. Each
 * request method posts a form-style body through setConnection, reads the first line of the reply
 * and passes it to a ParseData or ParisePicJson parser. It then calls the matching listener with
 * true, false, a tag list or null. All request methods share the connection and result fields, and
 * most listener fields are static, so they are shared by every instance.
 */
package com.zalneTia.ZalneTia.home.picture_data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.post2server.ParseData;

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

public class GetPicData {
    /**
     * Used only as the Context for the Toast that the handler shows.
     */
    private Context mContext;
    /**
     * Reassigned by each setConnection call, read by the request methods to get the response, and
     * disconnected by closeConnection. Each constructor starts at most one thread, so a single
     * instance normally drives only one request through this field.
     */
    private HttpURLConnection connection;
    /**
     * Holds the parser's status text when a request does not succeed, so the handler can show it
     * later. It is set before the message is sent, and the handler reads it when the message
     * arrives.
     */
    private String result;

    /**
     * Document, comment or member id sent in the request body; set by the first two constructors
     * only.
     */
    private String ID;
    /**
     * Endpoint used by AddViewCount and searchHasAttention; only the third constructor sets it.
     */
    private String Url;
    /**
     * Ready-made request body that is posted unchanged to Url.
     */
    private String Condents;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. As a
     * result, the toast runs on that thread and not on the worker thread that sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 is the only code sent, by attention, getCommentsData and the two delete
            // methods after a non-200 parse result.
            if (msg.what == 1) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Callback for getRewardData: true when the parser returns "200", false on any other code, a
     * non-200 HTTP status or an IOException.
     */
    public interface OnGetCodeListener {
        void onGetCode(boolean state);
    }

    /**
     * Static, so setting it on any instance replaces the listener for all instances, including
     * requests already running.
     */
    public static OnGetCodeListener MyGetCodeListener;

    public interface OnGetCommentsCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetCommentsCodeListener MyGetCommentsCodeListener;

    public interface OnGetDeleteMainCommentsCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetDeleteMainCommentsCodeListener MyGetDeleteMainCommentsCodeListener;

    public interface OnGetDeleteSonCommentsCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetDeleteSonCommentsCodeListener MyGetDeleteSonCommentsCodeListener;

    public interface OnGetAttentionCodeListener {
        void onGetCode(boolean state);
    }

    /**
     * Unlike the other listener fields, this one is per instance, so it must be set on the same
     * object whose attention request is running.
     */
    public OnGetAttentionCodeListener MyGetAttentionCodeListener;

    public interface OnGetPriseCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetPriseCodeListener MyGetPriseCodeListener;

    public interface OnGetRewardCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetRewardCodeListener MyGetRewardCodeListener;

    /**
     * Receives the parsed tag list, or null when parsing yields null, the HTTP status is not 200,
     * or reading fails.
     */
    public interface OnGetTagCodeListener {
        void onGetCode(ArrayList<PictureTagObject> data);
    }

    public static OnGetTagCodeListener MyGetTagCodeListener;

    public interface OnGetIsAttentionCodeListener {
        void onGetCode(boolean state);
    }

    public static OnGetIsAttentionCodeListener MyGetIsAttentionCodeListener;

    /**
     * Stays -1 unless the four-argument constructor sets it; it is forwarded unchanged to the
     * comments, Prise and reward-person parsers.
     */
    int type = -1;


    /**
     * Modle picks the request: 0 runs getRewardData, 2 deleteMainComments, 3 deleteSonComments, 4
     * attention, 7 SearchPicTagList. Any other value starts nothing.
     */
    public GetPicData(int modle, Context context, String ID) {
        mContext = context;
        this.ID = ID;
        // The thread fields are declared further down, but Java runs all field initializers before
        // the constructor body, so thread1 through thread10 already exist here.
        if (modle == 0) {
            startLater(thread1);
        } else if (modle == 2) {
            startLater(thread3);
        } else if (modle == 3) {
            startLater(thread4);
        } else if (modle == 4) {
            startLater(thread5);
        } else if (modle == 7) {
            startLater(thread8);
        }

    }

    /**
     * Same idea with a type argument: modle 0 loads comments, 1 the Prise person list, 2 the
     * reward person list. Other values start nothing, and type is stored first so the thread sees
     * it.
     */
    public GetPicData(int modle, Context context, String ID, int type) {
        mContext = context;
        this.ID = ID;
        this.type = type;
        if (modle == 0) {
            startLater(thread2);
        } else if (modle == 1) {
            startLater(thread6);
        } else if (modle == 2) {
            startLater(thread7);
        }
    }

    /**
     * Used when the caller already has the full endpoint and body: modle 0 runs AddViewCount, 1
     * runs searchHasAttention. ID and type keep their defaults here.
     */
    public GetPicData(int modle, Context context, String url, String condents) {
        mContext = context;
        Url = url;
        Condents = condents;
        if (modle == 0) {
            startLater(thread9);
        } else if (modle == 1) {
            startLater(thread10);
        }
    }

    //查询当前用户是否关注
    private Thread thread10 = new Thread() {
        @Override
        public void run() {
            // A plain Thread subclass has no Runnable, so super.run() does nothing and all the
            // work is in the call that follows.
            super.run();
            searchHasAttention();
        }
    };

    //浏览次数更新
    private Thread thread9 = new Thread() {
        @Override
        public void run() {
            super.run();
            AddViewCount();
        }
    };

    //获取图片的标签信息
    private Thread thread8 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPicTagList();
        }
    };

    //当前图片打赏人列表更新
    private Thread thread7 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchRewardPersonList(type);
        }
    };

    //更新点赞人列表
    private Thread thread6 = new Thread() {
        @Override
        public void run() {
            super.run();
            SearchPrisePersonList(type);
        }
    };

    //删除主评论
    private Thread thread3 = new Thread() {
        @Override
        public void run() {
            super.run();
            deleteMainComments();
        }
    };

    //删除回复评论
    private Thread thread4 = new Thread() {
        @Override
        public void run() {
            super.run();
            deleteSonComments();
        }
    };

    //关注操作
    private Thread thread5 = new Thread() {
        @Override
        public void run() {
            super.run();
            attention();
        }
    };


    /**
     * Loads comments with the type given to the four-argument constructor.
     */
    private Thread thread2 = new Thread() {
        @Override
        public void run() {
            super.run();
            getCommentsData(type);
        }
    };

    /**
     * Runs getRewardData, which reports through the static MyGetCodeListener.
     */
    private Thread thread1 = new Thread() {
        @Override
        public void run() {
            super.run();
            getRewardData();
        }
    };


    /**
     * These endpoints are built when the object is created, so a later change to
     * Config.ServerAddress affects only new instances.
     */
    private String PrisePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/docgood/list";
    private String TagPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
    private String SearcRewardPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_docpay/listuser";
    private String RewardlPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";
    private String CommentsPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/menberdoccomment/list";
    private String DeleteMainCommentsPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/menberdoccomment/delete";
    private String DeleteSonCommentsPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/t_comment_fid/delete_fid";


    /**
     * Each setter writes a static field, so the most recent caller wins for every GetPicData
     * instance.
     */
    public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
        MyGetCodeListener = GetCodeListener;
    }

    public void setGetCommentsRequestCodeListener(OnGetCommentsCodeListener GetCommentsCodeListener) {
        MyGetCommentsCodeListener = GetCommentsCodeListener;
    }

    public void setGetDeleteMainCommentsRequestCodeListener(OnGetDeleteMainCommentsCodeListener GetDeleteMainCommentsCodeListener) {
        MyGetDeleteMainCommentsCodeListener = GetDeleteMainCommentsCodeListener;
    }

    public void setGetDeleteSonCommentsRequestCodeListener(OnGetDeleteSonCommentsCodeListener GetDeleteSonCommentsCodeListener) {
        MyGetDeleteSonCommentsCodeListener = GetDeleteSonCommentsCodeListener;
    }

    /**
     * The only setter that writes a per-instance listener.
     */
    public void setGetAttentionRequestCodeListener(OnGetAttentionCodeListener GetAttentionCodeListener) {
        MyGetAttentionCodeListener = GetAttentionCodeListener;
    }

    public void setGetPriseRequestCodeListener(OnGetPriseCodeListener GetPriseCodeListener) {
        MyGetPriseCodeListener = GetPriseCodeListener;
    }

    public void setGetRewardRequestCodeListener(OnGetRewardCodeListener GetRewardCodeListener) {
        MyGetRewardCodeListener = GetRewardCodeListener;
    }

    public void setGetTagRequestCodeListener(OnGetTagCodeListener GetTagCodeListener) {
        MyGetTagCodeListener = GetTagCodeListener;
    }

    public void setGetIsAttentionRequestCodeListener(OnGetIsAttentionCodeListener GetIsAttentionCodeListener) {
        MyGetIsAttentionCodeListener = GetIsAttentionCodeListener;
    }

    /**
     * Opens a POST connection and writes the whole body, but does not read the reply; callers must
     * call getResponseCode afterwards. Errors are only printed, so the caller still goes on to use
     * the connection field.
     */
    public void setConnection(String path, String data) {
        try {
            //步骤1：创建一个URL对象
            URL url = new URL(path);
            //步骤2： 打开一个HttpURLConnection连接
            connection = (HttpURLConnection) url.openConnection();
            //设置连接超时
            connection.setConnectTimeout(5000);
            // Both the connect and the read timeout are 5000 ms, so a stalled server ends in an
            // IOException that the caller's catch turns into a false or null callback.
            connection.setReadTimeout(5000);
            //设置请求类型
            connection.setRequestMethod("POST");
            //设置在传输时打开输出流
            connection.setDoOutput(true);
            //关闭缓存
            connection.setUseCaches(false);
            //拿到输出流
            OutputStream outputStream = connection.getOutputStream();

            //写出数据
            outputStream.write(data.getBytes());
            // The body is written with the platform default charset, which is UTF-8 on Android.
            // Closing the stream finishes the request body before the caller asks for the status.
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取当前用户是否关注
    private void searchHasAttention() {
        // Posts Condents to Url as they are, with no added fields.
        setConnection(Url, Condents);
        Log.d("123654789", "AddViewCount: ------------" + Url + "?" + Condents);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                // Only the first line of the reply is read; an empty body gives readLine a null,
                // which is passed to the parser unchanged.
                String PsrsCode = ParseData.getInstance().PariseIsAttention(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetIsAttentionCodeListener != null) {
                        MyGetIsAttentionCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetIsAttentionCodeListener != null) {
                        MyGetIsAttentionCodeListener.onGetCode(false);
                    }
                    // Stored only; this method sends no handler message, so no toast appears for
                    // this failure.
                    result = PsrsCode;
                }
            } else if (MyGetIsAttentionCodeListener != null) {
                MyGetIsAttentionCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetIsAttentionCodeListener != null) {
                MyGetIsAttentionCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    //浏览次数更新
    private void AddViewCount() {
        // Fire and forget: no listener is called, whatever the outcome.
        setConnection(Url, Condents);
        Log.d("4121221455", "AddViewCount: ------------" + Url + "?" + Condents);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                Log.d("4121221455", "AddViewCount: ------------" + code);
                // The returned status code is discarded.
                ParseData.getInstance().Parisedata2(code);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    //查询点赞人列表
    private void SearchPrisePersonList(int type) {
        // With ID "42" the body is "docid.id=42&pageSize=30&startPage=1", asking for the first
        // page of up to 30 entries.
        String data = "docid.id=" + ID + "&pageSize=30&startPage=1";
        setConnection(PrisePath, data);
        Log.d("12365478", "SearchPrisePersonList: --------------" + PrisePath + "?" + data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                // The parser receives type as well, and its string result decides the callback:
                // "200" means true, anything else false.
                String PsrsCode = ParseData.getInstance().Parisedata4(code, type);
                if (PsrsCode.equals("200")) {
                    if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetPriseCodeListener != null) {
                        MyGetPriseCodeListener.onGetCode(false);
                    }
                    // Kept in result, but no message is sent here, so no toast is shown.
                    result = PsrsCode;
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
            closeConnection();
        }
    }

    //获取图片的标签信息
    private void SearchPicTagList() {
        // The body asks for one page of 10 tags and adds the current time in milliseconds as
        // createdate, so it changes on every call.
        String data = "docid=" + ID + "&pageSize=10&startPage=1&createdate=" + System.currentTimeMillis() + "&str=hellolist";
        setConnection(TagPath, data);
        Log.d("1245682", "SearchPicTagList: ---------------" + TagPath + "?" + data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                ArrayList<PictureTagObject> list = ParseData.getInstance().PariseTageata(code);
                // A null list from the parser is reported as null, the same as an HTTP or IO
                // failure, so listeners cannot tell those cases apart.
                if (list != null) {
                    if (MyGetTagCodeListener != null) {
                        MyGetTagCodeListener.onGetCode(list);
                    }
                } else {
                    if (MyGetTagCodeListener != null) {
                        MyGetTagCodeListener.onGetCode(null);
                    }
                }
            } else if (MyGetTagCodeListener != null) {
                MyGetTagCodeListener.onGetCode(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetTagCodeListener != null) {
                MyGetTagCodeListener.onGetCode(null);
            }
        } finally {
            closeConnection();
        }
    }


    /**
     * 打赏人列表查询
     */
    private void SearchRewardPersonList(int type) {
        // This body uses the key docid, whereas the Prise and comments queries use docid.id; each
        // endpoint expects its own key.
        String data = "docid=" + ID + "&pageSize=20&startPage=1";
        Log.d("12365478", "SearchRewardPersonList: ------------------" + SearcRewardPath + "?" + data);
        setConnection(SearcRewardPath, data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                // Type is passed through so the parser can handle the reply for the caller's case.
                String PsrsCode = ParseData.getInstance().PariseReward(code, type);
                if (PsrsCode.equals("200")) {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetRewardCodeListener != null) {
                        MyGetRewardCodeListener.onGetCode(false);
                    }
                    // Only stored and logged; no toast is shown from this method.
                    result = PsrsCode;
                    Log.d("4551123", "getCommentsData: ----------------------------------" + result);

                }
            } else if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }


    //加关注
    private void attention() {
        // The endpoint is built on each call, not held in a field like the other paths.
        String attentionUrl = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/save";
        // The current user's token id comes from Config.userInfor, and ID is the member being
        // followed.
        String data = "memberid.id=" + Config.userInfor.getUserTokenID() + "&circlememberid.id=" + ID;
        Log.d("12235456", "attention: ---------------" + attentionUrl);
        setConnection(attentionUrl, data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                String PsrsCode = ParseData.getInstance().Parisedata2(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetAttentionCodeListener != null) {
                        MyGetAttentionCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetAttentionCodeListener != null) {
                        MyGetAttentionCodeListener.onGetCode(false);
                    }
                    // The static dialog on PictureInformation is closed on failure, so a waiting
                    // screen does not stay open.
                    if (PictureInformation.dialog != null) {
                        PictureInformation.dialog.dismiss();
                    }
                    result = PsrsCode;
                    Log.d("4551123", "getCommentsData: ----------------------------------" + result);
                    // Shows result as a toast on the handler's thread.
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetAttentionCodeListener != null) {
                MyGetAttentionCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetAttentionCodeListener != null) {
                MyGetAttentionCodeListener.onGetCode(false);
            }
        } finally {
            closeConnection();
        }
    }

    /**
     * Public, so it can also be called directly; it then runs on the caller's thread and blocks it
     * for up to the two 5000 ms timeouts.
     */
    public void getRewardData() {
        String data = "doc_id.id=" + ID;
        setConnection(RewardlPath, data);
        Log.d("122133546", "getRewardData: -------------------" + RewardlPath + "?" + data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                // The response goes through ParisePicJson, and only the exact string "200" counts
                // as success.
                if (ParisePicJson.getInstance().PariseAwardData(code).equals("200")) {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(false);
                    }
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
            closeConnection();
        }
    }

    private void getCommentsData(int type) {
        // The page size of 1000 loads, for example, up to 1000 comments in one request from page
        // 1.
        String data = "docid.id=" + ID + "&pageSize=1000&startPage=1";
        setConnection(CommentsPath, data);
        Log.d("12365478", "getCommentsData: --------------" + CommentsPath + "?" + data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                // Unlike the list queries above, the comments reply is parsed by ParisePicJson
                // with the caller's type.
                String PsrsCode = ParisePicJson.getInstance().PariseCommentsPictureData(code, type);
                if (PsrsCode.equals("200")) {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(true);
                    }
                } else {
                    if (MyGetCommentsCodeListener != null) {
                        MyGetCommentsCodeListener.onGetCode(false);
                    }
                    // Closes the shared picture dialog on failure, as attention does, before
                    // showing the error toast.
                    if (PictureInformation.dialog != null) {
                        PictureInformation.dialog.dismiss();
                    }
                    result = PsrsCode;
                    Log.d("4551123", "getCommentsData: ----------------------------------" + result);
                    // Message 1 makes the handler toast the code stored in result just above.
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
        } finally {
            closeConnection();
        }
    }

    private void deleteMainComments() {
        // ID is sent as the ids value, so a single comment id is deleted per request.
        String data = "ids=" + ID;
        setConnection(DeleteMainCommentsPath, data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                String PsrsCode = ParisePicJson.getInstance().PariseDeleteCommentsPictureData(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetDeleteMainCommentsCodeListener != null) {
                        MyGetDeleteMainCommentsCodeListener.onGetCode(true);
                    }
                    // This code runs on thread3 itself, and setting its own interrupt flag makes
                    // join throw InterruptedException at once. That exception lands in the catch
                    // below, and the finally still disconnects.
                    thread3.interrupt();
                    thread3.join();
                } else {
                    if (MyGetDeleteMainCommentsCodeListener != null) {
                        MyGetDeleteMainCommentsCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetDeleteMainCommentsCodeListener != null) {
                MyGetDeleteMainCommentsCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetDeleteMainCommentsCodeListener != null) {
                MyGetDeleteMainCommentsCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            // Only printed; the listener has already been told true before this point.
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    private void deleteSonComments() {
        // The same form as deleteMainComments, sent to the endpoint for reply comments.
        String data = "ids=" + ID;
        setConnection(DeleteSonCommentsPath, data);
        try {
            //拿到服务器返回数据
            if (connection.getResponseCode() == 200) {
                //返回结果
                InputStream is = connection.getInputStream();
                //包装
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                //读取
                String code = reader.readLine();
                String PsrsCode = ParisePicJson.getInstance().PariseDeleteCommentsPictureData(code);
                if (PsrsCode.equals("200")) {
                    if (MyGetDeleteSonCommentsCodeListener != null) {
                        MyGetDeleteSonCommentsCodeListener.onGetCode(true);
                    }
                    // Same pattern as in deleteMainComments: thread4 interrupts and joins itself,
                    // and the exception goes to the InterruptedException catch.
                    thread4.interrupt();
                    thread4.join();
                } else {
                    if (MyGetDeleteSonCommentsCodeListener != null) {
                        MyGetDeleteSonCommentsCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetDeleteSonCommentsCodeListener != null) {
                MyGetDeleteSonCommentsCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetDeleteSonCommentsCodeListener != null) {
                MyGetDeleteSonCommentsCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }

    /**
     * The null check covers a connection that never opened; disconnect releases the connection
     * that the last setConnection call opened.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
