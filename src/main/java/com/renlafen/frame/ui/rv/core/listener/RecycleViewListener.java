/*
 * Gives empty default bodies for all three IRecycleViewListener callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.renlafen.frame.ui.rv.core.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

/**
 * The class is abstract although it has no abstract methods, so callers must create a subclass,
 * often an anonymous one.
 */
public abstract class RecycleViewListener<T extends AbsListItemData> implements IRecycleViewListener<T> {
    @Override
    public void onBindView(T itemData, int relativePos, BaseViewHolder holder) {

    }

    @Override
    public void onItemClick(T itemData, int relativePos, BaseViewHolder holder) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
