package com.renlafen.frame.ui.photoview;

import android.widget.ImageView;

/**
 * On outside photo tap listener.<br>
 * 图片之外单击的回调
 */
public interface OnOutsidePhotoTapListener {

    /**
     * Callback when the user tapped outside of the photo
     *
     * @param imageView - The ImageView upon which the tap occurred.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
