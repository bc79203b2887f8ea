/*
 * Sends a link share to one of three social SDKs. ShareToWX creates and registers a WeChat API
 * object on each call, then shareWXToFriend wraps the link, title, description and a thumbnail
 * from the given bitmap in a message and sends it to a chat session. ShareToQQ fills a Bundle with
 * title, summary, target link and image address and hands it to the QQ SDK with a listener that
 * only logs the result. ShareToWeiBo first stores a Weibo API object in iWeiboShareAPI through
 * registerWeibo, then a background thread builds the webpage object, sends the request and handles
 * the activity's intent as the response.
 */
package com.zalneTia.ZalneTia.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.utils.share_utils.Util;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//本类用于处理分享
public class ShareUtils {
    //分享的应用id
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    String WB_APP_ID = "";
    /**
     * Set only by registerWeibo. ShareToWeiBo calls that before starting its thread, so the thread
     * reads the instance just registered.
     */
    private IWeiboShareAPI iWeiboShareAPI;

    //微信分享处理方法
    public void ShareToWX(Context context, String url, Activity activity,
                          String title, String Discrable, Bitmap bm) {
        //获取IWXAPI
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        //将应用注册到微信
        iwxapi.registerApp(WX_APP_ID);
        //分享方法
        shareWXToFriend(url, activity, iwxapi, title, Discrable, bm);
    }

    //分享方法
    private void shareWXToFriend(String url, Activity activity,
                                 IWXAPI iwxapi, String title, String Discrable, Bitmap bm) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        Log.d("1122233113", "shareWXToFriend: ----------------" + url);
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.mediaObject = webpageObject;
        msg.title = title;
        msg.description = Discrable;
        msg.thumbData = Util.bmpToByteArray(bm, true);
        //创建Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request, so two shares started in the same
        // millisecond would share one transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession targets a single chat rather than the timeline or favourites scenes.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The boolean from sendReq is only logged, so callers of ShareToWX get no result.
        boolean isok = iwxapi.sendReq(req);
        Log.d("1122233113", "shareWXToFriend: ------------------" + isok);
    }

    //QQ分享处理方法
    public void ShareToQQ(Context context, String url, Activity activity,
                          String title, String Discrable, String filepath) {
        MyQQIUiListener listener = new MyQQIUiListener();
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID, context);
        final Bundle params = new Bundle();
        // SHARE_TO_QQ_TYPE_DEFAULT is the text-and-image link share, which uses the title,
        // summary, target and image keys set below.
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, title);//标题
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, Discrable);  //摘要
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, url);//内容地址
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, filepath);//图片地址
        //应用名称
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "手机影像");
        //分享额外选项标志位
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 6);
        // The outcome arrives later in MyQQIUiListener, which only writes to the log.
        mTencent.shareToQQ(activity, params, listener);
    }

    //微博分享处理方法
    public void ShareToWeiBo(final Context context,
                             final String url, final Activity activity,
                             final String title, final String Discrable, String filepath) {
        //注册微博
        registerWeibo(context);
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Building the message and sending it run off the calling thread. weiboMessage and the
        // parameters are final so they can be captured inside it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                weiboMessage.mediaObject = getWebpageObj(context, url, activity, title,
                        Discrable);
                SendMultiMessageToWeiboRequest request = new
                        SendMultiMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                iWeiboShareAPI.sendRequest(activity, request);
                // Response handling reads the intent the activity currently holds, with
                // MyWBIUiListener as the handler.
                iWeiboShareAPI.handleWeiboResponse(activity.getIntent(),
                        new MyWBIUiListener(context, activity));
            }
        }.start();
    }

    //微博分享网络资源
    private WebpageObject getWebpageObj(Context context, String url, Activity activity,
                                        String title, String Discrable) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object, so repeated shares of one link are distinct
        // objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = Discrable;
        //用应用图标生成 64x64 的缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
        mediaObject.thumbData = Bitmap2Bytes(thumbBitmap);
        // actionUrl is the link the share opens. defaultText is the same fixed app-name string
        // that is passed to QQ.
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "手机影像";
        return mediaObject;
    }

    /**
     * Compresses to PNG in memory. PNG is lossless, so the quality value 100 has no effect and the
     * bytes keep the bitmap's exact pixels.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    //微博注册
    private void registerWeibo(Context context) {
        // Each call creates a new API object that replaces any earlier one. registerApp runs here,
        // before ShareToWeiBo sends anything.
        iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WB_APP_KEY");
        iWeiboShareAPI.registerApp();
    }

    //handle share picture download
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Response and auth callbacks for Weibo. It holds the activity so that failures can close it.
     */
    class MyWBIUiListener implements IWeiboHandler.Response, WeiboAuthListener {
        Context context;
        Activity activity;

        public MyWBIUiListener(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        public void onResponse(BaseResponse baseResponse) {

        }

        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(bundle);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            // The exception and cancel callbacks both finish the activity passed to ShareToWeiBo,
            // so the screen that started the share closes.
            activity.finish();
        }

        @Override
        public void onCancel() {
            activity.finish();
        }
    }

    /**
     * Logs success, the error message or cancellation under one tag, and changes no state.
     */
    class MyQQIUiListener implements IUiListener {


        @Override
        public void onComplete(Object o) {
            Log.d("12451", "onComplete: ---------------成功");
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("12451", "onError: --------------失败" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Log.d("12451", "onCancel: --------------取消");
        }
    }

}
