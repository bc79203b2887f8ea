// Stand-in for the QQ Connect SDK (com.tencent.tauth), written for this project from its callers; the SDK is not
// served by Maven Central and QQ sharing is not rebuilt here: shareToQQ reports "not available" through the
// caller's IUiListener.onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError("QQ分享不可用"));
        }
    }
}
