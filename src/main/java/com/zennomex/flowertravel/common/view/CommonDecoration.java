/*
 * Adds a bottom offset to every item except the last one. The gap is zero until setHeight is
 * called with a dp value.
 */
package com.zennomex.flowertravel.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.util.DpPxUtil;

/**
 * 列表项之间的间距（dp），最后一项下方不留
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private int mHeight;

    public CommonDecoration(Context context) {
        mContext = context;
    }

    public void setHeight(int dp) {
        // Converted to pixels once here, so getItemOffsets does no conversion per item.
        mHeight = DpPxUtil.dip2px(mContext, dp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example with 5 items: positions 0 to 3 get the gap and position 4 does not.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = mHeight;
        }
    }
}
