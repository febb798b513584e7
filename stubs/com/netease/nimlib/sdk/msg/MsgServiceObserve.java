// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MsgServiceObserve.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {

    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) messageObservers.add(observer);
        else messageObservers.remove(observer);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (register) notificationObservers.add(observer);
        else notificationObservers.remove(observer);
    }

    /**
     * Observers run at once on the caller's thread, and for sent messages too; the SDK reports
     * only received ones.
     */
    void notifyMessages(List<IMMessage> messages) {
        for (Observer<List<IMMessage>> observer : new ArrayList<>(messageObservers)) {
            observer.onEvent(messages);
        }
    }

    void notifyNotification(CustomNotification notification) {
        for (Observer<CustomNotification> observer : new ArrayList<>(notificationObservers)) {
            observer.onEvent(notification);
        }
    }
}
