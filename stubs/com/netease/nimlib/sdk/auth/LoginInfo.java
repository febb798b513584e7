// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.LoginInfo.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;

    // 进程内登录不校验token
    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
