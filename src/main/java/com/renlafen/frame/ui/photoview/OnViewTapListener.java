package com.renlafen.frame.ui.photoview;

import android.view.View;

/**
 * On view tap listener.
 * View范围内的单击回调<br>
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will receive a callback if
     * the user taps anywhere on the view, tapping on 'whitespace' will not be ignored.
     *
     * @param view - View the user tapped.
     * @param x    抬起手指时，触摸的点X坐标 - where the user tapped from the left of the ImageView.
     * @param y    抬起手指时，触摸的点Y坐标 - where the user tapped from the top of the ImageView.
     */
    void onViewTap(View view, float x, float y);
}
