// Stand-in for the QQ Connect SDK (com.tencent.tauth), written for this project from its callers; the SDK is not
// served by Maven Central. The error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
