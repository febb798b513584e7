/*
 * Builds a rank-list header row by inflating one of three title layouts into itself, chosen by an
 * integer type. For type 3 it can also replace the text of the top_2 TextView with a key supplied
 * by the caller.
 */
package com.zennomex.flowertravel.rank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.flowertravel.R;

/**
 * Lint is silenced because only programmatic constructors exist, which means this view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class RankTitle1View extends LinearLayout {

    public RankTitle1View(Context context, int type) {
        this(context, type, null);
    }

    public RankTitle1View(Context context, int type, String key) {
        super(context);
        // A type other than 1, 2 or 3 inflates nothing and leaves an empty LinearLayout.
        if (type == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_rank_title_1, this, true);
        }
        else if (type == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_rank_title_2, this, true);
        }
        else if (type == 3) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_rank_title_3, this, true);
            // A null key keeps whatever text the type-3 layout defines for top_2.
            if (key == null)
                return;
            // The lookup works because inflate was called with attachToRoot true, so top_2 is now
            // a child of this view.
            TextView tv = findViewById(R.id.top_2);
            tv.setText(key);
        }
    }

}
