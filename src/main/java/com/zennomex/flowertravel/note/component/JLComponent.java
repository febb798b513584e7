/*
 * Defines a list component whose isForViewType returns false for every item and position, so its
 * own check never claims an entry; onCreateViewHolder returns null and onBindViewHolder does
 * nothing.
 */
package com.zennomex.flowertravel.note.component;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class JLComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Returns false regardless of the item, so this component accepts nothing through this
        // check.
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
