// Stand-in for the JPush Android SDK (cn.jpush.android.api), written for this project from its callers; the SDK is
// not served by Maven Central and push is not rebuilt here. The device is never registered, so the id is empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Push is not available: no registration id (""). */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
