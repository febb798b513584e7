/*
 * Callback contract for a recent-contacts list, through which its host learns of unread-total
 * changes and taps on contact rows.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsInterface {

    /**
     * 未读数有变化时
     * @param unreadCount
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * recent条目点击
     * @param recentContact
     */
    void onItemClick(RecentContact recentContact);

}
