// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. The share API made by WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
