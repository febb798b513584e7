package com.renlafen.frame.ui.photoview;

import android.view.MotionEvent;

/**
 * The interface On fling listener.
 * 惯性回调<br>
 */
public interface OnSingleFlingListener {
    /**
     * Returns a boolean so the implementer can report whether it used the fling.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
