/*
 * A fallback adapter component that never claims an item, because isForViewType always returns
 * false. Its view holder wraps an empty LinearLayout, and nothing is bound to it.
 */
package com.renlafen.frame.ui.rv.core.base;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renlafen.frame.ui.rv.core.AdapterComponent;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class NullComponent<T extends AbsListItemData, E extends AbsListDataCenter<T>> extends AdapterComponent<T, E> {

    /**
     * This reserved view type sits just below FOOTER_VIEW (MAX_VALUE - 2) and HEADER_VIEW
     * (MAX_VALUE - 1), so the three constants stay distinct.
     */
    public static final int NULL_VIEW_TYPE = Integer.MAX_VALUE - 3;

    @Override
    protected boolean isForViewType(T itemData, int position) {
        return false;
    }
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, E listDataCenter) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        // Tags the layout with this component instance, so code holding the view can reach the
        // component that created it.
        linearLayout.setTag(this);
        return new BaseViewHolder(linearLayout);
    }

    @Override
    protected void onBindViewHolder(T itemData, E listDataCenter, int position, BaseViewHolder holder) {

    }
}
