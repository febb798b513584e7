// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.AuthService: login always
// succeeds in-process and logout goes back; the status observers are told of each change.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {

    private StatusCode status = StatusCode.UNLOGIN;
    private String account;

    /**
     * Login never fails and the token goes unchecked here, unlike the SDK, which asks its server.
     */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        // 本地没有要同步的数据，开始即完成
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.notifySync(LoginSyncStatus.BEGIN_SYNC);
        observer.notifySync(LoginSyncStatus.SYNC_COMPLETED);
        return new InvocationFuture<>(info);
    }

    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public StatusCode getStatus() {
        return status;
    }

    /**
     * 当前登录的云信账号，未登录为null
     */
    public String getAccount() {
        return account;
    }

    private void setStatus(StatusCode status) {
        this.status = status;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(status);
    }
}
