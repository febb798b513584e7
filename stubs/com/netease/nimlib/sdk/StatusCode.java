// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.StatusCode.
package com.netease.nimlib.sdk;

/**
 * Only two states here; the SDK enum has more, such as KICKOUT.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED;

    // 未登录（已登出）时不会自动登录
    public boolean wontAutoLogin() {
        return this == UNLOGIN;
    }
}
