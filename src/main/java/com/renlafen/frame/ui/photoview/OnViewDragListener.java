package com.renlafen.frame.ui.photoview;

/**
 * 拖动view
 * The interface On view drag listener.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event. This cannot be used to check
     * if the user is panning within the bounds of the photo.
     *
     * @param dx The change of the coordinates in the x-direction
     * @param dy The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
