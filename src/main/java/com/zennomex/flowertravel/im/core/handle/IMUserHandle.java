/*
 * Watches NIM login state and wraps logout and a status query. The constructor registers three
 * observers with AuthServiceObserver: online status, progress of syncing data after login, and
 * other clients signed in to the same account. The start and end of sync are logged under one tag.
 * For other-client events, only the first client's type is looked at. getStatusCode reads the SDK
 * status directly, and logout asks AuthService to sign out.
 */
package com.zennomex.flowertravel.im.core.handle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.renlafen.frame.rx.storage.log.ILog;

import java.util.List;

public class IMUserHandle {

    public IMUserHandle() {
        //通过监视服务观察用户登录状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatus, true);
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(mLoginSyncDataStatus, true);
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(mOtherClients, true);
    }

    private Observer<StatusCode> mOnlineStatus = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Runs on each online-status change the SDK reports.
            status.wontAutoLogin();
        }
    };

    private Observer<LoginSyncStatus> mLoginSyncDataStatus = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            // Only the start and end of sync are logged; any other status is ignored.
            if (status == LoginSyncStatus.BEGIN_SYNC) {
                ILog.i("im_user_login_sync", "login sync data begin");
            } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                ILog.i("im_user_login_sync", "login sync data completed");
            }
        }
    };


    private Observer<List<OnlineClient>> mOtherClients = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> clients) {
            // A null or empty list returns early, so get(0) below never runs on an empty list.
            if (clients == null || clients.size() == 0) {
                return;
            }
            // When several clients are listed, only the first one is examined.
            OnlineClient onlineClient = clients.get(0);
            // 其他端登录时按客户端类型区分，目前各类型都不做处理
            switch (onlineClient.getClientType()) {
                case 4:
                    break;
                case 16:
                    break;
                case 64:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the SDK for its current status each time instead of keeping one from mOnlineStatus.
     */
    public StatusCode getStatusCode() {
        return NIMClient.getStatus();
    }

    /**
     * 登出
     */
    public void logout() {
        // Signs out through the SDK's AuthService; the online-status observer registered above
        // will report the change.
        NIMClient.getService(AuthService.class).logout();
    }

}
