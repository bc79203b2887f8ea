/*
 * Runs one POST request per instance on a background thread, parses the first line of the reply,
 * and reports the outcome to a listener. The constructor's FLAG picks one of thirteen worker
 * threads and starts it through startLater. Each worker calls setConnection to open the connection
 * and write Conditions as the body. It then checks for status 200, passes the body line to a
 * parser, and calls its listener with true or false; the festival worker passes a list instead. On
 * a parser error, several workers store the text in result and post message 1 so the handler shows
 * it as a toast. Most listener fields are static, so they are shared by every instance and must be
 * set before a worker reaches its callback.
 */
package com.zalneTia.ZalneTia.mine.data.honor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;
import com.zalneTia.ZalneTia.custom_server.custom_data.PariseCutomData;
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
import java.util.ArrayList;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

/**
 * 从服务器获取荣誉相关数据
 */

public class GetHonorData {

    /**
     * Static, although it is assigned through an instance setter, so the latest setter call on any
     * instance replaces it for all of them. Like every listener here, it is called directly on the
     * worker thread, not on the UI thread.
     */
    public static OnGetPriseCodeListener MyGetPriseCodeListener;
    public static OnGetPriseCodeListener2 MyGetPriseCodeListener2;
    public static OnGetCollectionCodeListener MyGetCollectionCodeListener;
    public static OnGetCollectionCodeListener2 MyGetCollectionCodeListener2;
    public static OnGetRewardCodeListener MyGetRewardCodeListener;
    public static OnGetRewardCodeListener2 MyGetRewardCodeListener2;
    public static OnGetEventsCodeListener MyGetEventsCodeListener;
    public static OnGetEventsCodeListener2 MyGetEventsCodeListener2;
    public static OnGetMyCollectionCodeListener MyGetMyCollectionCodeListener;
    /**
     * Replaced on each setConnection call and disconnected in the finally block of whichever
     * worker used it. Each instance starts at most one worker, so only that thread touches it.
     */
    private HttpURLConnection connection;
    /**
     * Unlike the other listeners this one is per instance, so it must be set on the same object
     * whose constructor received FLAG 6.
     */
    public OnGetPicEventsInforCodeListener MyGetPicEventsInforCodeListener;
    /**
     * Holds the parser's non-"200" reply for the handler to show. It is written on the worker
     * thread and read when message 1 is handled.
     */
    private String result;
    public static OnGetNewPictureCodeListener MyGetNewPictureCodeListener;
    public static OnGetNewPictureCodeListener2 MyGetNewPictureCodeListener2;
    public static OnGetFestivalCodeListener  MyGetFestivalCodeListener;

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so the toast
     * runs there and not on the worker. Constructing on a thread without a Looper throws at this
     * line.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; it shows whatever text the worker last stored in result,
            // using mContext.
            if (msg.what == 1){
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Every threadN is built with the object but started only if FLAG selects it. A Thread can be
     * started once, and each constructor starts at most one, so an instance performs at most one
     * request.
     */
    private Thread thread1 = new Thread(){
        @Override
        public void run() {
            super.run();
            getPriseList();
        }
    };

    private Thread thread2 = new Thread(){
        @Override
        public void run() {
            super.run();
            getCollectionData();
        }
    };

    private Thread thread3 = new Thread(){
        @Override
        public void run() {
            super.run();
            getRewardData();
        }
    };

    private Thread thread4 = new Thread(){
        @Override
        public void run() {
            super.run();
            getEventsData();
        }
    };

    private Thread thread5 = new Thread(){
        @Override
        public void run() {
            super.run();
            getColllectionData();
        }
    };


    private Thread thread6 = new Thread(){
        @Override
        public void run() {
            super.run();
            getNewPicture();
        }
    };

    private Thread thread7 = new Thread(){
        @Override
        public void run() {
            super.run();
            getPictureEvents();
        }
    };

    private Thread thread8 = new Thread(){
        @Override
        public void run() {
            super.run();
            getPriseList2();
        }
    };

    private Thread thread9 = new Thread(){
        @Override
        public void run() {
            super.run();
            getCollectionData2();
        }
    };

    private Thread thread10 = new Thread(){
        @Override
        public void run() {
            super.run();
            getRewardData2();
        }
    };

    private Thread thread11 = new Thread(){
        @Override
        public void run() {
            super.run();
            getEventsData2();
        }
    };


    private Thread thread12 = new Thread(){
        @Override
        public void run() {
            super.run();
            getNewPicture2();
        }
    };

    private Thread thread13 = new Thread(){
        @Override
        public void run() {
            super.run();
            getFestivalPic();
        }
    };

    private String url;
    private String Conditions;
    private Context mContext;

    /**
     * Fixed endpoint on port 8080 of Config.ServerAddress, used only by getPictureEvents (FLAG 6).
     * That worker does not use the constructor's Path, but Conditions is still sent as the body.
     */
    private String PicEventsInforPath = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doccontest/list";
    /**
     * 监听
     *
     */
    public interface OnGetPriseCodeListener {
        /**
         * flag is true only when the parser returned "200". false covers a status other than 200,
         * any other parser string, or an IOException during the request.
         */
        void onGetCode(boolean flag);
    }

    public void setGetPriseRequestCodeListener(OnGetPriseCodeListener GetPriseCodeListener) {
        // Assigns the static field through this, so the listener changes for every instance,
        // including ones whose workers are already running.
        this.MyGetPriseCodeListener = GetPriseCodeListener;
    }

    /**
     * Listener for the second family of workers started by the five-argument constructor. Their
     * parser calls pass 1 as the last argument instead of 0.
     */
    public interface OnGetPriseCodeListener2 {
        void onGetCode(boolean flag);
    }

    public void setGetPriseRequestCodeListener2(OnGetPriseCodeListener2 GetPriseCodeListener2) {
        this.MyGetPriseCodeListener2 = GetPriseCodeListener2;
    }

    public interface OnGetCollectionCodeListener{
        void onGetCode(boolean flag);
    }

    public void setGetCollectionRequestCodeListener(OnGetCollectionCodeListener GetCollectionCodeListener){
        this.MyGetCollectionCodeListener = GetCollectionCodeListener;
    }

    public interface OnGetCollectionCodeListener2{
        void onGetCode(boolean flag);
    }

    public void setGetCollectionRequestCodeListener2(OnGetCollectionCodeListener2 GetCollectionCodeListener2){
        this.MyGetCollectionCodeListener2 = GetCollectionCodeListener2;
    }

    public interface OnGetRewardCodeListener{
        void onGetCode(boolean flag);
    }

    public void setGetRewardRequestCodeListener(OnGetRewardCodeListener GetRewardCodeListener){
        this.MyGetRewardCodeListener = GetRewardCodeListener;
    }

    public interface OnGetRewardCodeListener2{
        void onGetCode(boolean flag);
    }

    public void setGetRewardRequestCodeListener2(OnGetRewardCodeListener2 GetRewardCodeListener2){
        this.MyGetRewardCodeListener2 = GetRewardCodeListener2;
    }

    public interface OnGetEventsCodeListener {
        void onGetCode(boolean flag);
    }

    public void setGetEventsRequestCodeListener(OnGetEventsCodeListener GetEventsCodeListener) {
        this.MyGetEventsCodeListener = GetEventsCodeListener;
    }

    public interface OnGetEventsCodeListener2 {
        void onGetCode(boolean flag);
    }

    public void setGetEventsRequestCodeListener2(OnGetEventsCodeListener2 GetEventsCodeListener2) {
        this.MyGetEventsCodeListener2 = GetEventsCodeListener2;
    }

    public interface OnGetPicEventsInforCodeListener {
        /**
         * Reported true when ParisePicEventsInforList returns "1", rather than the "200" the other
         * workers test for.
         */
        void onGetCode(boolean flag);
    }

    public void setGetPicEventsInforRequestCodeListener(OnGetPicEventsInforCodeListener GetPicEventsInforCodeListener) {
        this.MyGetPicEventsInforCodeListener = GetPicEventsInforCodeListener;
    }

    /**
     * 已收藏
     */
    public interface OnGetMyCollectionCodeListener {
        void onGetCode(boolean flag);
    }

    public void setGetMyCollectionRequestCodeListener(OnGetMyCollectionCodeListener GetMyCollectionCodeListener) {
        this.MyGetMyCollectionCodeListener = GetMyCollectionCodeListener;
    }

    /**
     * 最新作品
     */
    public interface OnGetNewPictureCodeListener {
        void onGetCode(boolean flag);
    }

    public void setGetNewPictureRequestCodeListener(OnGetNewPictureCodeListener GetNewPictureCodeListener) {
        this.MyGetNewPictureCodeListener = GetNewPictureCodeListener;
    }

    public interface OnGetNewPictureCodeListener2 {
        void onGetCode(boolean flag);
    }

    public void setGetNewPictureRequestCodeListener2(OnGetNewPictureCodeListener2 GetNewPictureCodeListener2) {
        this.MyGetNewPictureCodeListener2 = GetNewPictureCodeListener2;
    }

    /**
     * 节日封面
     */
    public interface OnGetFestivalCodeListener {
        /**
         * Receives the parsed cover list. It gets null when the status is not 200, the parser
         * returns null, or the request throws an IOException.
         */
        void onGetCode(ArrayList<FestivalCoverOBJ> IdList);
    }

    public void setGetFestivalRequestCodeListener(OnGetFestivalCodeListener GetFestivalCodeListener) {
        this.MyGetFestivalCodeListener = GetFestivalCodeListener;
    }


    /**
     * Stores the request inputs, then starts the worker for FLAG 0 to 6; any other value starts
     * nothing, and this instance never calls a listener. Example: FLAG 4 starts thread5, which
     * runs getColllectionData with parser category 5. Listeners set right after construction still
     * take effect if they are in place before the worker reaches its callback.
     */
    public GetHonorData(int FLAG, Context context ,String Path, String CONDITIONS){

        mContext = context;
        // url is the endpoint for every worker except getPictureEvents.
        url = Path;
        // Conditions is written verbatim as the POST body by setConnection. The log lines print it
        // after "?", but it is not added to the URL that is actually opened.
        Conditions = CONDITIONS;

        if (FLAG == 0){ //   收到的赞
            startLater(thread1);
        }else if (FLAG == 1){   // 获得藏家的收藏
            startLater(thread2);
        }else if (FLAG == 2){   // 获取奖励
            startLater(thread3);
        }else if (FLAG == 3){   // 获取三大赛事
            startLater(thread4);
        }else if (FLAG == 4){   // 已收藏
            startLater(thread5);
        }else if (FLAG == 5){   // 最新作品
            startLater(thread6);
        }
        else if (FLAG == 6){   // 三大赛事活动
            startLater(thread7);
        }

    }

    /**
     * Same storage as the four-argument form, but it maps FLAG 7 to 12 to the second-family
     * workers and the festival worker. Selection depends on FLAG alone. Example: FLAG 9 starts
     * thread10, which runs getRewardData2 with parser arguments (3, 1). Values outside 7 to 12,
     * including 0 to 6, start nothing.
     */
    public GetHonorData(int FLAG, Context context ,String Path, String CONDITIONS, int int_flag){
        mContext = context;
        url = Path;
        Conditions = CONDITIONS;

        if (FLAG == 7){ //   收到的赞
            startLater(thread8);
        }else if (FLAG == 8){   // 获得藏家的收藏
            startLater(thread9);
        }else if (FLAG == 9){   // 获取奖励
            startLater(thread10);
        }else if (FLAG == 10){   // 获取三大赛事
            startLater(thread11);
        }else if (FLAG == 11){   // 最新作品
            startLater(thread12);
        }
        else if (FLAG == 12){   // 节日封面
            startLater(thread13);
        }
    }

    /**
     * Festival covers (FLAG 12). Unlike the other workers it hands the parsed list itself to the
     * listener, not a flag.
     */
    private void getFestivalPic() {
        setConnection(url, Conditions);
        Log.d("5236541", "getNewPicture: -------------------"+url+"?"+Conditions);
        try {
            // Only status 200 is parsed. Any other status, or an IOException, reports null to
            // the listener.
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the body is read, so the whole payload must arrive on one
                // line. An empty body yields null, which is passed to the parser as is.
                String code = br.readLine();
                // Closing the reader also closes the connection's input stream; disconnect in
                // finally then releases the connection.
                br.close();

                // Parsed by PariseCutomData rather than PariseHonorJsonData. A null result is
                // forwarded to the listener as null.
                ArrayList<FestivalCoverOBJ> list = PariseCutomData.getInstance().PariseFestivalMinedata(code);

                if (list!=null){
                    if (MyGetFestivalCodeListener!=null){
                        MyGetFestivalCodeListener.onGetCode(list);
                    }
                }
                else {
                    if (MyGetFestivalCodeListener!=null){
                        MyGetFestivalCodeListener.onGetCode(null);
                    }
                }
            } else if (MyGetFestivalCodeListener != null) {
                MyGetFestivalCodeListener.onGetCode(null);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetFestivalCodeListener != null) {
                MyGetFestivalCodeListener.onGetCode(null);
            }
        } finally {
            // finally runs on every path, including when a listener callback throws an unchecked
            // exception.
            connection.disconnect();
        }
    }
    /**
     * Latest works (FLAG 5): parser category 6, variant 0, reported to
     * MyGetNewPictureCodeListener. A parser error is both reported as false and toasted.
     */
    private void getNewPicture() {
        setConnection(url, Conditions);
        Log.d("5236541", "getNewPicture: -------------------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200){
                // getInputStream is read only after a 200, because HttpURLConnection throws an
                // IOException from it for error statuses.
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                Log.d("125445", "getColllectionData: ---------------------------------------------"+code);
                // ParisePictureList receives the raw line, a category number and the family: 0 for
                // the four-argument constructor, 1 for the five-argument one. It returns "200" on
                // success; any other string is treated as an error message.
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 6, 0);
                // PsrsCode must not be null here. A NullPointerException is not an IOException, so
                // the catch below would not handle it.
                if (PsrsCode.equals("200")){

                    if (MyGetNewPictureCodeListener!=null){
                        MyGetNewPictureCodeListener.onGetCode(true);
                    }

                }else {
                    if (MyGetNewPictureCodeListener!=null){
                        MyGetNewPictureCodeListener.onGetCode(false);
                    }
                    // The listener hears false before the toast is queued, so its callback runs
                    // first, on this worker thread.
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetNewPictureCodeListener != null) {
                MyGetNewPictureCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetNewPictureCodeListener != null) {
                MyGetNewPictureCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Second-family version of getNewPicture (FLAG 11): parser variant 1, listener
     * MyGetNewPictureCodeListener2, with the same toast on a parser error.
     */
    private void getNewPicture2() {
        setConnection(url, Conditions);
        Log.d("5236541", "getNewPicture: -------------------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                Log.d("125445", "getColllectionData: ---------------------------------------------"+code);
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 6, 1);
                if (PsrsCode.equals("200")){

                    if (MyGetNewPictureCodeListener2!=null){
                        MyGetNewPictureCodeListener2.onGetCode(true);
                    }

                }else {
                    if (MyGetNewPictureCodeListener2!=null){
                        MyGetNewPictureCodeListener2.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetNewPictureCodeListener2 != null) {
                MyGetNewPictureCodeListener2.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetNewPictureCodeListener2 != null) {
                MyGetNewPictureCodeListener2.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }


    /**
     * Own collection (FLAG 4): parser category 5, variant 0, reported to
     * MyGetMyCollectionCodeListener. A parser error is toasted.
     */
    private void getColllectionData() {
        setConnection(url, Conditions);
        Log.d("5236541", "getColllectionData: ----------------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                Log.d("125445", "getColllectionData: ----------------------"+code);
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code,5,0);
                if (PsrsCode.equals("200")){
                    if (MyGetMyCollectionCodeListener!=null){
                        MyGetMyCollectionCodeListener.onGetCode(true);
                    }

                    thread5.interrupt();
                    thread5.join();

                }else {
                    if (MyGetMyCollectionCodeListener!=null){
                        MyGetMyCollectionCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetMyCollectionCodeListener != null) {
                MyGetMyCollectionCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetMyCollectionCodeListener != null) {
                MyGetMyCollectionCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Rewards (FLAG 2): parser category 3, variant 0. Success is reported as true, and a parser
     * error as false plus a toast of the returned text.
     */
    private void getRewardData() {
        setConnection(url, Conditions);
        Log.d("622332", "NewAlbumData: -------------------------"+Conditions+"------------------"+url);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 3,0);
                if (PsrsCode.equals("200")){

                    if (MyGetRewardCodeListener!=null){
                        MyGetRewardCodeListener.onGetCode(true);
                    }

                    thread3.interrupt();
                    thread3.join();

                }else {
                    if (MyGetRewardCodeListener!=null){
                        MyGetRewardCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardCodeListener != null) {
                MyGetRewardCodeListener.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * FLAG 9: parser category 3, variant 1. On a parser error only MyGetRewardCodeListener2 hears
     * false; result and the handler are left as they were.
     */
    private void getRewardData2() {
        Log.d("555622522", "getPriseList2: --------------------"+url+"?"+Conditions);
        setConnection(url, Conditions);
        Log.d("555622522", "NewAlbumData: -------------------------"+Conditions+"------------------"+url);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 3,1);
                if (PsrsCode.equals("200")){

                    if (MyGetRewardCodeListener2!=null){
                        MyGetRewardCodeListener2.onGetCode(true);
                    }

                }else {
                    if (MyGetRewardCodeListener2!=null){
                        MyGetRewardCodeListener2.onGetCode(false);
                    }
                    result = PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            } else if (MyGetRewardCodeListener2 != null) {
                MyGetRewardCodeListener2.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetRewardCodeListener2 != null) {
                MyGetRewardCodeListener2.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }
    /**
     * Three-contest events (FLAG 3): parser category 4, variant 0. On a parser error result is
     * stored, but no message is sent to the handler here.
     */
    private void getEventsData() {
        setConnection(url, Conditions);
        Log.d("tagdev20170905", "NewAlbumData: -------------------------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                Log.d("tagdev20170905", "NewAlbumData: -------------222------------"+url+"?"+Conditions);
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 4,0);
                if (PsrsCode.equals("200")){

                    if (MyGetEventsCodeListener!=null){
                        MyGetEventsCodeListener.onGetCode(true);
                    }
                }else {
                    if (MyGetEventsCodeListener!=null){
                        MyGetEventsCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                }
            } else if (MyGetEventsCodeListener != null) {
                MyGetEventsCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetEventsCodeListener != null) {
                MyGetEventsCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }
    /**
     * FLAG 10: parser category 4, variant 1. Any failure reaches only MyGetEventsCodeListener2.
     */
    private void getEventsData2() {
        Log.d("555622522", "getPriseList2: --------------------"+url+"?"+Conditions);
        setConnection(url, Conditions);
        Log.d("555622522", "NewAlbumData: -------------------------"+Conditions+"------------------"+url);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 4,1);
                if (PsrsCode.equals("200")){

                    if (MyGetEventsCodeListener2!=null){
                        MyGetEventsCodeListener2.onGetCode(true);
                    }

                }else {
                    if (MyGetEventsCodeListener2!=null){
                        MyGetEventsCodeListener2.onGetCode(false);
                    }

                }
            } else if (MyGetEventsCodeListener2 != null) {
                MyGetEventsCodeListener2.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetEventsCodeListener2 != null) {
                MyGetEventsCodeListener2.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Collector collections (FLAG 1): parser category 2, variant 0. Like getEventsData, it stores
     * the error text in result without posting message 1.
     */
    private void getCollectionData() {
        setConnection(url, Conditions);
        Log.d("tagdev20170905", "getCollectionData: -----------"+url+"?"+Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 2,0);
                if (PsrsCode.equals("200")){

                    if (MyGetCollectionCodeListener!=null){
                        MyGetCollectionCodeListener.onGetCode(true);
                    }

                }else {
                    if (MyGetCollectionCodeListener!=null){
                        MyGetCollectionCodeListener.onGetCode(false);
                    }
                    result = PsrsCode;
                }
            } else if (MyGetCollectionCodeListener != null) {
                MyGetCollectionCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCollectionCodeListener != null) {
                MyGetCollectionCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * FLAG 8: parser category 2, variant 1. Outcomes go to MyGetCollectionCodeListener2 only.
     */
    private void getCollectionData2() {
        Log.d("1254893.3", "getPriseList2: --------------------"+url+"?"+Conditions);
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 2,1);
                if (PsrsCode.equals("200")){

                    if (MyGetCollectionCodeListener2!=null){
                        MyGetCollectionCodeListener2.onGetCode(true);
                    }

                }else {
                    if (MyGetCollectionCodeListener2!=null){
                        MyGetCollectionCodeListener2.onGetCode(false);
                    }
                }
            } else if (MyGetCollectionCodeListener2 != null) {
                MyGetCollectionCodeListener2.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetCollectionCodeListener2 != null) {
                MyGetCollectionCodeListener2.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Received likes (FLAG 0): parser category 1, variant 0. A parser error is reported as false
     * and also toasted through result and message 1.
     */
    private void getPriseList() {
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                    String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 1,0);
                    if (PsrsCode.equals("200")){

                        if (MyGetPriseCodeListener!=null){
                            MyGetPriseCodeListener.onGetCode(true);
                        }

                    }else {
                        if (MyGetPriseCodeListener!=null){
                            MyGetPriseCodeListener.onGetCode(false);
                        }
                        result = PsrsCode;
                        handler.sendEmptyMessage(1);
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
    }

    /**
     * FLAG 7: parser category 1, variant 1. Outcomes go to MyGetPriseCodeListener2, and a parser
     * error is not toasted.
     */
    private void getPriseList2() {
        Log.d("1254893.3", "getPriseList2: --------------------"+url+"?"+Conditions);
        setConnection(url, Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                    String PsrsCode = PariseHonorJsonData.getInstance().ParisePictureList(code, 1,1);
                    if (PsrsCode.equals("200")){

                        if (MyGetPriseCodeListener2!=null){
                            MyGetPriseCodeListener2.onGetCode(true);
                        }
                        thread1.interrupt();
                        thread1.join();

                    }else {
                        if (MyGetPriseCodeListener2!=null){
                            MyGetPriseCodeListener2.onGetCode(false);
                        }
                    }
            } else if (MyGetPriseCodeListener2 != null) {
                MyGetPriseCodeListener2.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPriseCodeListener2 != null) {
                MyGetPriseCodeListener2.onGetCode(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Contest activity details (FLAG 6): posts Conditions to PicEventsInforPath instead of url and
     * parses with ParisePicEventsInforList.
     */
    private void getPictureEvents() {
        setConnection(PicEventsInforPath, Conditions);
        try {
            if (connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String code = br.readLine();
                br.close();
                // The success marker here is "1". Example: a parser reply of "1" gives the
                // listener true, while "200" or any other string gives false.
                if (PariseHonorJsonData.getInstance().ParisePicEventsInforList(code).equals("1")){
                    if (MyGetPicEventsInforCodeListener!=null){
                        MyGetPicEventsInforCodeListener.onGetCode(true);
                    }
                }else {
                    if (MyGetPicEventsInforCodeListener!=null){
                        MyGetPicEventsInforCodeListener.onGetCode(false);
                    }
                }
            } else if (MyGetPicEventsInforCodeListener != null) {
                MyGetPicEventsInforCodeListener.onGetCode(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (MyGetPicEventsInforCodeListener != null) {
                MyGetPicEventsInforCodeListener.onGetCode(false);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Opens a fresh connection into the shared field and sends data as the POST body; the caller
     * then reads the reply through getResponseCode. Each exception is only printed, and the caller
     * still goes on to use connection afterward.
     */
    public void setConnection(String path, String data) {
//		1.获得地址
        URL url;
        try {
            url = new URL(path);
//		2.建立连接
            connection = (HttpURLConnection) url.openConnection();
//    	3.设置连接超时时间
            connection.setConnectTimeout(5 * 1000);
            // 5 * 1000 = 5000 ms for connecting and again for each read. A server that stalls
            // longer raises SocketTimeoutException, an IOException, from getResponseCode or
            // readLine in a worker, which then reports false.
            connection.setReadTimeout(5 * 1000);
//        设置请求类型
            connection.setRequestMethod("POST");
//      Post请求不能使用缓存
            connection.setDoOutput(true);
            // setDoOutput(true) must come before getOutputStream, which otherwise throws
            // ProtocolException.
            connection.setUseCaches(false);
//      6.准备数据
            OutputStream outputStream = connection.getOutputStream();
//      7.提交数据
            outputStream.write(data.getBytes());
            // getOutputStream connects and sends the request headers, and closing it completes the
            // body before the worker asks for the response. data.getBytes() uses the platform
            // default charset, UTF-8 on Android, and data must be non-null.
            outputStream.close();
        } catch (MalformedURLException e) {
            // If the failure comes before openConnection returns, connection keeps its earlier
            // value; a later failure leaves the new, partly set-up connection in place.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
