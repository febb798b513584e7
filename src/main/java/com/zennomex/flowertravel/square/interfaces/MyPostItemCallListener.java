package com.zennomex.flowertravel.square.interfaces;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

/**
 * Callbacks for rows in the user's own post list, which only supports opening an item.
 */
public interface MyPostItemCallListener extends IItemCallListener { // My posts item listener

    void onItemClick(IBaseItemData data); // Item click
}
