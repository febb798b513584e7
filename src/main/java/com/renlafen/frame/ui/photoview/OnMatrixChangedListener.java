package com.renlafen.frame.ui.photoview;

import android.graphics.RectF;

/**
 * The interface On matrix changed listener.
 * matrix回调<br>
 */
public interface OnMatrixChangedListener {

    /**
     * 回调matrix原始尺寸和位置
     * Callback for when the Matrix displayed by this view changes.
     *
     * @param rect - Rectangle displaying the Matrix's bounds
     */
    void onMatrixChanged(RectF rect);
}
