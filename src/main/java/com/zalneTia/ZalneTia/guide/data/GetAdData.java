/*
 * Fetches start-page ad data from the server on a background thread and reports the outcome
 * through a callback. Constructing with type 0 hands the internal thread to startLater. That
 * thread POSTs linktype=<id> to the list endpoint, reads one line of JSON and passes it to
 * JsonUtils, which fills SplashActivity.images. The listener gets true or false. A non-"200" parse
 * result is shown as a toast and a connection IOException as an exit dialog, both routed through
 * the Handler. The listener is read only when the result arrives, so it must be set by then or the
 * outcome is dropped.
 */
package com.zalneTia.ZalneTia.guide.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import static com.zalneTia.ZalneTia.utils.MainThread.startLater;

//向服务器请求资源类
public class GetAdData {
    private String AdImagePath;
    private String ID;//广告的ID
    private HttpURLConnection connection;
    private Context mContext;
    private String result;
    private Activity activity;
    /**
     * The default Handler constructor binds to the looper of the thread running the field
     * initializer. The worker thread sends it message 1 to toast result and message 2 to show the
     * network error dialog.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // result is written by the worker just before message 1 is sent, so it holds
                    // the latest server message.
                    Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    showErroDialog();
                    break;
            }
        }
    };
    public GetAdData(int type, Context context, String id, Activity activity)
    {
        // The URL is built once from Config.ServerAddress at construction; a later change to that
        // value does not affect this instance.
        AdImagePath="http://"+ Config.ServerAddress+":8080/"+"sunnet_flb/app/appstartpage/list";
        mContext=context;
        this.activity = activity;
        ID=id;
        // Only type 0 starts the request; any other value leaves the object idle.
        switch (type){
            case 0:
                startLater(thread);
                break;
        }
    }
    /**
     * Static, so every instance shares it; setting it through any instance replaces the listener
     * for all of them.
     */
    public static OnGetCodeListener MyGetCodeListener;
    public  void setGetRequestCodeListener(OnGetCodeListener mGetCodeListener)
    {
        this.MyGetCodeListener=mGetCodeListener;
    }

    /**
     * Opens a POST connection with 5-second connect and read timeouts and writes Data as the body,
     * using the platform default charset. The open connection stays in the field for getAdImage to
     * read. Only an IOException also raises the error dialog through message 2.
     */
    public void setConnection(String Path,String Data)
    {
        try {
            URL url=new URL(Path);
            connection=(HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream os=connection.getOutputStream();
            os.write(Data.getBytes());
            os.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * The positive button exits the app through AppManager, and the negative button only dismisses
     * the dialog. Because it touches views, it runs from the Handler.
     */
    private void showErroDialog() {
        AlertDialog dialog=new AlertDialog.Builder(mContext).setIcon(R.drawable.logo).setTitle("提示").setMessage("网络连接异常，请检查网络连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppManager.getInstance().AppExit(mContext);
                    }
                }).setNegativeButton("取消",null)
                .show();
        // The message view and the buttons can only be looked up after show(), which is why the
        // styling follows it.
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
        // Reads the private mAlert controller and its mTitleView by reflection to restyle the
        // title. Any failure, such as a renamed field, is caught, and the title keeps its default
        // look.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            //获取mTitleView
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView tvTitle = (TextView) mTitle.get(mAlertController);
            if (tvTitle != null) {
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAdImage(String ID) {
        String data="linktype="+ID;
        setConnection(AdImagePath,data);
        // Only an HTTP 200 reaches parsing; any other status reports false without a toast or
        // dialog.
        try {
            if(connection.getResponseCode()==200) {
                InputStream in = connection.getInputStream();
                BufferedReader br=new BufferedReader(new InputStreamReader(in));
                // Only the first line is read, so the body must be single-line JSON.
                String AdJson=br.readLine();
                br.close();
                String PsrsCode= JsonUtils.getInstance().PariseStartPageAdImage(AdJson);
                // "200" means the body's own code was 200 and parsing succeeded. Any other value
                // is the server's message, which is reported as false and also toasted.
                if("200".equals(PsrsCode)) {
                    //通过回调接口处理成果或返回需要获取的数据
                    if(MyGetCodeListener!=null){
                        MyGetCodeListener.onGetCode(true);
                    }
                }
                else
                {
                    //通过回调接口处理成果或返回需要获取的数据
                    if(MyGetCodeListener!=null){

                        MyGetCodeListener.onGetCode(false);
                    }
                    result=PsrsCode;
                    handler.sendEmptyMessage(1);
                }
            }
            else if(MyGetCodeListener!=null){
                MyGetCodeListener.onGetCode(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(MyGetCodeListener!=null){
                MyGetCodeListener.onGetCode(false);
            }
        } finally {
            // Runs on every path, so the connection is always released after the attempt.
            if(connection!=null){
                connection.disconnect();
            }
        }
    }

    /**
     * Each instance owns a single Thread, which can be started only once; starting it again would
     * throw IllegalThreadStateException.
     */
    private Thread thread =new Thread(){
        @Override
        public void run() {
            super.run();
            getAdImage(ID);
        }
    };
    //构建一个回调接口
    public interface OnGetCodeListener{
        public void onGetCode(boolean GetResult);
    }
}
