/*
 * Every callback from IItemLogPoint and CustomLogPoint has an empty body here. An instance can be
 * handed to item types that should produce no log output, and a subclass can override just the
 * single methods it needs while leaving the rest silent.
 */
package com.renlafen.frame.ui.rv.core.log;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

/**
 * 用于删除某些Item类型不需要处理的
 * @param <T>
 * @param <E>
 */
public class DefaultItemLogPoint<T extends AbsListItemData, E extends AbsListDataCenter<T>> extends AbsItemLogPoint<T, E> {

    @Override
    public void logPoint(String type, T itemData, E listDataCore, int position, LogPointData logPointData) {

    }

    @Override
    public void onItemClick(T itemData, E listDataCenter, int position) {

    }

    @Override
    public void onItemShow(T itemData, E listDataCenter, int position) {

    }

    @Override
    public void onItemAttachToWindow(T itemData, E listDataCenter, int position) {

    }

    @Override
    public void onPhoneClick(T itemData, E listDataCenter, int position) {

    }
}
