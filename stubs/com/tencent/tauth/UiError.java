// Stand-in for the Tencent QQ SDK class com.tencent.tauth.UiError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
