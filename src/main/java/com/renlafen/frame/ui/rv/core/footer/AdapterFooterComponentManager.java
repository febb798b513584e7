/*
 * Collects footer views into one vertical LinearLayout. The first addFooterView call creates that
 * layout along with its FooterComponent, and until then getFooterComponent returns null.
 * getFooterLayoutCount tells whether the shared layout takes a single adapter slot: 1 when it has
 * any child, otherwise 0.
 */
package com.renlafen.frame.ui.rv.core.footer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class AdapterFooterComponentManager<T extends AbsListItemData, E extends AbsListDataCenter<T>> {
    private FooterComponent<T, E> footerComponent;
    /**
     * View type for the footer slot, one below HEADER_VIEW and one above
     * NullComponent.NULL_VIEW_TYPE.
     */
    public static final int FOOTER_VIEW = Integer.MAX_VALUE - 2;

    private LinearLayout mFooterLayout;

    public FooterComponent<T, E> getFooterComponent() {
        return footerComponent;
    }

    /**
     * Footers are appended in call order, and the layout takes its context from the first footer
     * passed in.
     */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            footerComponent = new FooterComponent<>(mFooterLayout);
        }
        mFooterLayout.addView(footer);
    }

    /**
     * Removing every footer keeps the layout and the component, but getFooterLayoutCount then
     * drops to 0.
     */
    public void removeFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(footer);
        }
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }
}
