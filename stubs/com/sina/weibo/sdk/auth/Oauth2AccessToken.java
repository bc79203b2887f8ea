// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. An access token read
// from an authorization result; null when the Bundle holds none.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null || values.getString("access_token") == null) {
            return null;
        }
        return new Oauth2AccessToken();
    }
}
