// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.AuthServiceObserver.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) statusObservers.add(observer);
        else statusObservers.remove(observer);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        if (register) syncObservers.add(observer);
        else syncObservers.remove(observer);
    }

    /**
     * The observer is dropped here, so it never hears of other clients, unlike the SDK, which
     * reports other logged-in devices.
     */
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        // 进程内实现没有其他端在线，不会有通知
    }

    void notifyStatus(StatusCode status) {
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(status);
        }
    }

    void notifySync(LoginSyncStatus status) {
        for (Observer<LoginSyncStatus> observer : new ArrayList<>(syncObservers)) {
            observer.onEvent(status);
        }
    }
}
