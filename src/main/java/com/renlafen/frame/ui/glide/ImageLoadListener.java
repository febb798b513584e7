/*
 * Adapts Glide's bitmap RequestListener to the simpler IImageLoadListener held in mIListener. On
 * failure it passes the exception message on; on success it passes the bitmap, model and data
 * source, and returns the listener's answer to Glide. When mIListener is null, failures are
 * printed as stack traces and successes are ignored.
 */
package com.renlafen.frame.ui.glide;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Bitmap> {

    /**
     * A shared instance whose mIListener stays null, so it only logs failures.
     */
    public static ImageLoadListener mListener = new ImageLoadListener();
    public IImageLoadListener mIListener;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if(e == null){
            return false;
        }
        if(mIListener != null){
            return mIListener.onLoadFailed(e.getMessage());
        }else{
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if(mIListener != null){
            return mIListener.onResourceReady(resource,model,dataSource,isFirstResource);
        }
        return false;
    }
}
