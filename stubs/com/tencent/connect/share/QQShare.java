// Stand-in for the QQ Connect SDK (com.tencent.connect.share), written for this project from its callers; the SDK is
// not served by Maven Central. Own Bundle keys for the share parameters the app fills (the Tencent stand-in
// shares nothing, so no one reads them).
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    public static final String SHARE_TO_QQ_TITLE = "share_title";
    public static final String SHARE_TO_QQ_SUMMARY = "share_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "share_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "share_image_url";
    public static final String SHARE_TO_QQ_APP_NAME = "share_app_name";
    public static final String SHARE_TO_QQ_EXT_INT = "share_ext_int";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
