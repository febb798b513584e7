/*
 * Declares list-item callbacks for routes: one for tapping the item and one named onYBClick, each
 * given the item's IBaseItemData.
 */
package com.zennomex.flowertravel.square.interfaces;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface RouteItemCallListener extends IItemCallListener { // Route callback listener

    void onItemClick(IBaseItemData data); // Item click

    void onYBClick(IBaseItemData data);
}
