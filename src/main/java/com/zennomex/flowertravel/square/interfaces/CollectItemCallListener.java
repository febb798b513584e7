/*
 * Declares a list-item callback contract: implementers react to an item being tapped or deleted,
 * and each call receives that item's IBaseItemData.
 */
package com.zennomex.flowertravel.square.interfaces;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface CollectItemCallListener extends IItemCallListener { // Collect item listener

    void onItemClick(IBaseItemData data); // Item click

    void onDelete(IBaseItemData data); // Delete callback
}
