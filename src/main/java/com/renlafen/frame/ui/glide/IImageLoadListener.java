/*
 * A callback pair for bitmap loads that receives the decoded Bitmap or a failure message.
 */
package com.renlafen.frame.ui.glide;

import android.graphics.Bitmap;

public interface IImageLoadListener {
    boolean onLoadFailed(String message);

    boolean onResourceReady(Bitmap resource, Object model, Object dataSource, boolean isFirstResource);
}
