package com.renlafen.frame.ui.photoview;

/**
 * 手势监测
 * The listener interface for receiving onGesture events.
 */
interface OnGestureListener {

    /**
     * 拖动
     * On drag.
     *
     * @param dx the dx
     * @param dy the dy
     */
    void onDrag(float dx, float dy);

    /**
     *
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     * 放手后的惯性
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * on scale x and y
     *
     * @param scaleFactor
     * @param focusX        焦点
     * @param focusY        焦点
     * @param dx            scroll of x
     * @param dy            scroll of y
     */
    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);

    /**
     * 双指缩放
     * on scale
     *
     * @param scaleFactor scale factor
     * @param focusX      focusX is center of x
     * @param focusY      focusY is center of y
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
