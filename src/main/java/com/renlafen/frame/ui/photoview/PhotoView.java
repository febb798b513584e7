/*
 * Image view that fits its picture inside the view and reports single taps that land on the
 * picture, as fractions of the picture's width and height.
 */
package com.renlafen.frame.ui.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renlafen.frame.ui.IImageView;

/**
 * 大图查看控件：加载网络图片，单击图片范围内回调 OnPhotoTapListener
 */
public class PhotoView extends IImageView {

    private OnPhotoTapListener mPhotoTapListener;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the following events coming, and single-tap
                // detection needs them.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable d = getDrawable();
                if (mPhotoTapListener == null || d == null) {
                    return false;
                }
                // 图片在控件中的显示区域
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // The image matrix scales and places the drawable inside the padded content area,
                // so mapping its bounds gives the on-screen rect before padding is added.
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
                if (!rect.contains(e.getX(), e.getY())) {
                    return false;
                }
                mPhotoTapListener.onPhotoTap(PhotoView.this,
                        (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
