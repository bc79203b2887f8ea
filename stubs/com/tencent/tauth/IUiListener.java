// Stand-in for the QQ Connect SDK (com.tencent.tauth), written for this project from its callers; the SDK is not
// served by Maven Central and QQ sharing is not rebuilt here. Result callbacks of Tencent.shareToQQ.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
