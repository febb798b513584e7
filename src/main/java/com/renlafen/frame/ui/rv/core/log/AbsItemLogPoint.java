package com.renlafen.frame.ui.rv.core.log;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

/**
 * 打印日志的抽象实现类
 * @param <T>
 * @param <E>
 */
public abstract class AbsItemLogPoint<T extends AbsListItemData, E extends AbsListDataCenter<T>>
        implements IItemLogPoint<T, E>, CustomLogPoint<T, E> {

}
