/*
 * Row callbacks for a friend list: tapping a friend passes that User, and other entries pass an
 * action string.
 */
package com.zennomex.flowertravel.im.interfaces;

import com.zennomex.flowertravel.common.bean.User;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface FriendListItemListener extends IItemCallListener {

    void onFriendClick(User friend);

    void onNewItemClick(String action);
}
