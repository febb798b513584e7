// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.RecentContact: the last
// message of one session and the count of its unread received messages.
package com.netease.nimlib.sdk.msg.model;

/**
 * A class here, while in the SDK RecentContact is an interface.
 */
public class RecentContact {

    private final String contactId;
    private final IMMessage lastMessage;
    private final int unreadCount;

    public RecentContact(String contactId, IMMessage lastMessage, int unreadCount) {
        this.contactId = contactId;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContent() {
        return lastMessage.getContent();
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
