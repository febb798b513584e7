/*
 * Adapter component that shows the footer manager's shared LinearLayout as one list item. Its
 * constructor is package-private, so AdapterFooterComponentManager creates it within this package.
 * Binding does nothing, because the footer views already live inside that layout.
 */
package com.renlafen.frame.ui.rv.core.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renlafen.frame.ui.rv.core.AdapterComponent;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class FooterComponent<T extends AbsListItemData, E extends AbsListDataCenter<T>> extends AdapterComponent<T, E> {
    private LinearLayout mFooterLayout;

    FooterComponent(LinearLayout footerLayout) {
        this.mFooterLayout = footerLayout;
    }

    @Override
    protected boolean isForViewType(@NonNull T items, int position) {
        return position == 0;
    }

    @Override
    protected void onBindViewHolder(T itemData, E listDataCenter, int position, BaseViewHolder holder) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, E listDataCenter) {

        // A View can have only one parent, and this same layout is handed to every holder created
        // here. It is therefore detached from any earlier parent first; otherwise adding it to the
        // RecyclerView would throw IllegalStateException.
        if (mFooterLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mFooterLayout.getParent();
            viewGroup.removeView(mFooterLayout);
        }

        return new FooterViewHolder(mFooterLayout);
    }

    /**
     * Holds the footer layout and adds nothing beyond BaseViewHolder.
     */
    private static class FooterViewHolder extends BaseViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
