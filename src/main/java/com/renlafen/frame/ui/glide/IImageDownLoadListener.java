/*
 * A generic callback pair that receives a downloaded resource of type T or a failure message.
 */
package com.renlafen.frame.ui.glide;

public interface IImageDownLoadListener<T> {

    boolean onLoadFailed(String message);

    boolean onResourceReady(T resource, Object model, Object dataSource, boolean isFirstResource);
}
