// Stand-in for the IM UI kit class com.netease.nim.uikit.IMAppEnv: sets up the in-process IM
// replacement and logs in with the stored IM account.
package com.netease.nim.uikit;

import android.app.Application;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renlafen.frame.util.PublicPreferencesUtils;

public class IMAppEnv {

    private static LoginInfo loginInfo;

    /**
     * 读取已保存的云信账号和token，没有则不自动登录
     */
    public static void config(Application application) {
        String account = PublicPreferencesUtils.getIMUid();
        String token = PublicPreferencesUtils.getIMToken();
        loginInfo = TextUtils.isEmpty(account) || TextUtils.isEmpty(token) ? null : new LoginInfo(account, token);
    }

    /**
     * 有保存的账号时登录
     */
    public static void initialize(Application application) {
        if (loginInfo != null) {
            NIMClient.getService(AuthService.class).login(loginInfo);
        }
    }
}
