/*
 * Logging callbacks for each item, covering clicks, display, window attach and a phone click. Each
 * callback gets the item, its data center and its position.
 */
package com.renlafen.frame.ui.rv.core.log;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public interface IItemLogPoint<T extends AbsListItemData, E extends AbsListDataCenter<T>> {


    void onPhoneClick(T itemData, E listDataCenter, int position);

    void onItemClick(T itemData, E listDataCenter, int position);

    void onItemShow(T itemData, E listDataCenter, int position);

    void onItemAttachToWindow(T itemData, E listDataCenter, int position);
}
