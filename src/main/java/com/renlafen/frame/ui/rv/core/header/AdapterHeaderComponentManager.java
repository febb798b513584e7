/*
 * Mirrors the footer manager for headers. The first addHeaderView call builds a vertical,
 * full-width LinearLayout and the HeaderComponent that shows it, and later calls add to that same
 * layout. getHeaderLayoutCount is 1 once any header is present and 0 otherwise, because all
 * headers share one adapter slot.
 */
package com.renlafen.frame.ui.rv.core.header;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class AdapterHeaderComponentManager<T extends AbsListItemData, E extends AbsListDataCenter<T>>{
    private HeaderComponent<T, E> headerComponent;
    /**
     * Highest of the three reserved view types, above FOOTER_VIEW and NULL_VIEW_TYPE.
     */
    public static final int HEADER_VIEW = Integer.MAX_VALUE - 1;

    private LinearLayout mHeaderLayout;

    public HeaderComponent<T, E> getHeaderComponent() {
        return headerComponent;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            headerComponent = new HeaderComponent<>(mHeaderLayout);
        }
        // Index 0 places each new header above earlier ones, the reverse of footers: adding A and
        // then B shows B on top of A.
        mHeaderLayout.addView(header, 0);
    }

    public int getHeaderLayoutCount() {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }
}
