// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. A Weibo SDK error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
