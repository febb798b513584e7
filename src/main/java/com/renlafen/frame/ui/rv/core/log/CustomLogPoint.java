/*
 * One logging hook that receives an event type string, the item, its list data center, the
 * position and extra parameters.
 */
package com.renlafen.frame.ui.rv.core.log;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

/**
 * 自定义的日志打印实现
 * @param <T>
 * @param <E>
 */
public interface CustomLogPoint<T extends AbsListItemData, E extends AbsListDataCenter<T>> {
    void logPoint(String type, T itemData, E listDataCore, int position, LogPointData logPointData);


}
