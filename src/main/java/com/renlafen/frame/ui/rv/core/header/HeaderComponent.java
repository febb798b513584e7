/*
 * Adapter component that presents the header manager's shared LinearLayout as a single list item.
 * Its package-private constructor means AdapterHeaderComponentManager builds it within this
 * package. onBindViewHolder is empty because the header views are children of that layout and need
 * no per-position data.
 */
package com.renlafen.frame.ui.rv.core.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renlafen.frame.ui.rv.core.AdapterComponent;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class HeaderComponent<T extends AbsListItemData, E extends AbsListDataCenter<T>> extends AdapterComponent<T, E> {
    private LinearLayout mHeaderLayout;

    HeaderComponent(LinearLayout headerLayout) {
        this.mHeaderLayout = headerLayout;
    }

    @Override
    protected boolean isForViewType(@NonNull T items, int position) {
        return position == 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, E listDataCenter) {

        // The same layout object is reused for every holder this component creates, so it is
        // removed from any previous parent first. Android throws IllegalStateException when adding
        // a view that already has a parent.
        if (mHeaderLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mHeaderLayout.getParent();
            viewGroup.removeView(mHeaderLayout);
        }

        return new HeaderViewHolder(mHeaderLayout);
    }

    @Override
    protected void onBindViewHolder(T itemData, E listDataCenter, int position, BaseViewHolder holder) {

    }

    static class HeaderViewHolder extends BaseViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
