// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. The API it makes
// has no Weibo app to talk to: registerApp and sendRequest return false, and no intent carries a Weibo answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }
        };
    }
}
