// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MsgService: messages are kept
// in an in-process store and handed to the receive observers at once; no network.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {

    // 按发送顺序保存的全部消息
    private static final List<IMMessage> store = new ArrayList<>();

    /**
     * Messages live only in this static in-memory list and vanish with the process, unlike the
     * SDK's local store; resend only notifies the observers again.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (!resend) {
            message.setFromAccount(account());
            store.add(message);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyMessages(Collections.singletonList(message));
        return new InvocationFuture<>(null);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        NIMClient.getService(MsgServiceObserve.class).notifyNotification(notification);
        return new InvocationFuture<>(null);
    }

    public int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact recent : queryRecentContacts()) {
            count += recent.getUnreadCount();
        }
        return count;
    }

    /**
     * 当前账号的最近会话：每个会话的最后一条消息，最新的在前
     */
    public List<RecentContact> queryRecentContacts() {
        // Returns the list at once, unlike the SDK's queryRecentContacts, which answers through an
        // InvocationFuture.
        String me = account();
        Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
        for (IMMessage message : store) {
            String other = otherSide(message, me);
            if (other == null) {
                continue;
            }
            // 重新放入，使最近有消息的会话排在最后
            List<IMMessage> messages = sessions.remove(other);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
            sessions.put(other, messages);
        }
        List<RecentContact> recents = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> entry : sessions.entrySet()) {
            List<IMMessage> messages = entry.getValue();
            recents.add(0, new RecentContact(entry.getKey(), messages.get(messages.size() - 1), unread(messages, me)));
        }
        return recents;
    }

    /**
     * 当前账号与account之间的消息，按发送顺序
     */
    public List<IMMessage> queryMessageList(String account) {
        String me = account();
        List<IMMessage> messages = new ArrayList<>();
        for (IMMessage message : store) {
            String other = otherSide(message, me);
            if (other != null && other.equals(account)) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * 把account发给当前账号的消息标为已读
     */
    public void clearUnreadCount(String account) {
        for (IMMessage message : queryMessageList(account)) {
            message.setRead(true);
        }
    }

    private static String account() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    // 消息所属会话的对方账号；与me无关的消息返回null
    private static String otherSide(IMMessage message, String me) {
        if (me == null) {
            return null;
        }
        if (me.equals(message.getFromAccount())) {
            return message.getToAccount();
        }
        if (me.equals(message.getToAccount())) {
            return message.getFromAccount();
        }
        return null;
    }

    private static int unread(List<IMMessage> messages, String me) {
        int count = 0;
        for (IMMessage message : messages) {
            if (!message.isRead() && !me.equals(message.getFromAccount())) {
                count++;
            }
        }
        return count;
    }
}
