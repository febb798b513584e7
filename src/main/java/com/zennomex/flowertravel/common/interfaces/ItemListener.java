/*
 * Extends the framework item-call listener with a click callback that receives the clicked item.
 */
package com.zennomex.flowertravel.common.interfaces;

import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface ItemListener extends IItemCallListener {

    // 点击item的回调
    void onItemClick(Object t);

}
