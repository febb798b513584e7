package com.renlafen.frame.ui.rv.core.view;

import android.view.View;

/**
 * Supplies an item's layout id and the view built from it.
 */
public interface IItemView {

    /**
     * 创建 ITEM Layout
     */
    View getItemView();

    /**
     * 返回Layout id
     */
    int itemLayoutId();


}
