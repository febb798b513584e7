/*
 * Callbacks for item binding, item clicks and scroll state, kept package-private so that outside
 * code reaches them through RecycleViewListener.
 */
package com.renlafen.frame.ui.rv.core.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

/*package*/ interface IRecycleViewListener<T extends AbsListItemData> {
    void onBindView(T itemData, int relativePos, BaseViewHolder holder);

    void onItemClick(T itemData, int relativePos, BaseViewHolder holder);

    /**
     * newState is RecyclerView's scroll state value, passed on as given.
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
