/*
 * Receives the compressor's per-file start, output file or failure.
 */
package com.renlafen.frame.util.compress;

import java.io.File;

/**
 * 压缩回调，均在主线程；多张图片时每张各回调一次
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
