// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. A web page to share.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
