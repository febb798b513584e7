/*
 * Row callbacks for search results: one for tapping a found User, and one for its hello action.
 */
package com.zennomex.flowertravel.im.interfaces;

import com.zennomex.flowertravel.common.bean.User;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface SearchFriendListItemListener extends IItemCallListener {

    void onFriendClick(User user);

    void onHelloClick(User user);
}
