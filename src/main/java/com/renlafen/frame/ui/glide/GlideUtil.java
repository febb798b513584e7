/*
 * Static helpers over Glide. One clears the disk cache through the application context from
 * AppEnv. Two others preload an image URL with no view target and report the outcome to a caller's
 * listener. The bitmap path adapts its listener through a new ImageLoadListener, while the file
 * path wraps its listener in an inline RequestListener that always returns false.
 */
package com.renlafen.frame.ui.glide;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renlafen.frame.common.AppEnv;

import java.io.File;

public class GlideUtil {

    /**
     * 清除磁盘缓存，需要在子线程中调用
     */
    public static void clearDiskCache() {
        // Uses the app-wide context rather than an Activity, so the call is not tied to any
        // screen's lifecycle.
        Glide.get(AppEnv.mAppContext).clearDiskCache();
    }

    /**
     * 下载图片-bitmap
     * @param context
     * @param url
     * @param listener
     */
    public static void downLoadImageBitmap(Activity context, String url, IImageLoadListener listener) {
        // A new instance per call keeps each request's callback separate, instead of sharing the
        // static ImageLoadListener.mListener.
        ImageLoadListener loadListener = new ImageLoadListener();
        loadListener.mIListener = listener;
        Glide.with(context).asBitmap()
                .load(url)
                .listener(loadListener)
                .preload();
    }

    /**
     * 下载图片-File
     * @param context
     * @param url
     * @param listener
     * 得到的是原始图的文件
     */
    public static void downLoadImageFile(Activity context, String url, IImageDownLoadListener<File> listener) {
        // Glide.with(Activity) ties the request to that Activity's lifecycle, and preload()
        // fetches the original file into Glide's cache with no target view.
        Glide.with(context)
                .asFile()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (e == null) {
                            return false;
                        }
                        if (listener == null) {
                            return false;
                        }
                        String message = e.getMessage();
                        listener.onLoadFailed(message);
                        // Returning false leaves the failure unconsumed, so Glide's default
                        // handling still runs; the listener's own boolean result is ignored here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener == null) {
                            return false;
                        }
                        listener.onResourceReady(resource, model, dataSource, isFirstResource);
                        return false;
                    }
                })
                .preload();
    }
}
