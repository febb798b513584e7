/*
 * A row of page indicator dots. initIndicator builds one plain 10dp-square View per page with the
 * selector drawable as its background. setSelectedPage flags one dot as selected so the drawable
 * can draw its selected state. The dots are centred in a horizontal row.
 */
package com.zennomex.flowertravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.util.DpPxUtil;

import java.util.ArrayList;
import java.util.List;

public class PageIndexView extends LinearLayout {

    private Context mContext = null;
    /**
     * Given in dp; init converts it to px in place.
     */
    private int margins = 7;
    private List<View> views = null;
    LinearLayout.LayoutParams params1;
    private int resourceId = R.drawable.sel_radio_index;

    public PageIndexView(Context context) {
        this(context, null);
    }

    public PageIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        // The conversion overwrites the field, so init must run only once per instance.
        margins = DpPxUtil.dip2px(context, margins);
        // Every dot shares this one LayoutParams object, so the setMargins call in initIndicator
        // applies to all of them.
        params1 = new LinearLayout.LayoutParams(DpPxUtil.dip2px(getContext(), 10), DpPxUtil.dip2px(getContext(), 10));
    }

    /**
     * Affects only dots created by a later initIndicator call.
     */
    public void setResource(int resource) {
        this.resourceId = resource;
    }

    /**
     * Rebuilds the row from scratch and selects the first dot. A pageSize of 0 or less leaves the
     * row empty.
     */
    public void initIndicator(int pageSize) {
        if (views == null) {
            views = new ArrayList<View>();
        } else {
            views.clear();
            removeAllViews();
        }
        params1.setMargins(margins, 0, margins, 0);
        for (int i = 0; i < pageSize; i++) {
            View view = new View(mContext);
            view.setBackgroundResource(resourceId);
            addView(view, params1);
            views.add(view);
        }
        if (views.size() > 0) {
            views.get(0).setSelected(true);
        }
    }

    /**
     * Must come after initIndicator, because views is null before then. An index out of range
     * leaves every dot deselected.
     */
    public void setSelectedPage(int index) {
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                views.get(i).setSelected(true);
            } else {
                views.get(i).setSelected(false);
            }
        }
    }
}
