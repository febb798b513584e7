package com.renlafen.frame.ui.photoview;

/**
 * 缩放的比例和起始点<br>
 * The interface On scale changed listener.
 */
public interface OnScaleChangedListener {
    /**
     * Reports scale factor and the focus point of the scale.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
