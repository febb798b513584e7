/*
 * Defines a list component that claims no item in isForViewType, returns null from
 * onCreateViewHolder and leaves onBindViewHolder empty, so on its own it renders nothing in the
 * list.
 */
package com.zennomex.flowertravel.note.component;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class MessageComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Always false, whatever the item data or position is.
        return false;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return null;
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {

    }
}
