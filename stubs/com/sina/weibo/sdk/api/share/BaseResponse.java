// Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), written for this project from its callers; the SDK
// is not served by Maven Central and Weibo sharing is not rebuilt here. The answer of a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}
