/*
 * Compresses one image or a list of images with Luban and forwards each outcome to an optional
 * OnImageZipListener, ignoring onStart. The two overloads differ in where output goes and which
 * context supplies the directory.
 */
package com.renlafen.frame.util;

import android.content.Context;

import com.renlafen.frame.common.AppEnv;
import com.renlafen.frame.util.compress.Luban;
import com.renlafen.frame.util.compress.OnCompressListener;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class ImageZip {

    public static void zip(Context context, File file, final OnImageZipListener listener) {
        // The output directory comes from the app-wide context, not the passed one;
        // getExternalCacheDir can return null when shared storage is unavailable, and
        // requireNonNull then throws NullPointerException before compression starts.
        Luban.with(context)
            .setTargetDir(Objects.requireNonNull(AppEnv.mAppContext.getExternalCacheDir()).getAbsolutePath())
            .load(file)
            .setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // A null listener is allowed; results are then dropped.
                    if (listener != null) {
                        listener.onSuccess(file);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onError(e);
                    }

                }
            }).launch();

    }

    public static void zip(Context context, List<File> file, final OnImageZipListener listener) {
        // Output goes to the "image" cache folder that FileUtils picks for the given context.
        Luban.Builder builder = Luban.with(context).setTargetDir(FileUtils.getCachePath(context, "image"));
        builder.load(file);
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }

            }
        }).launch();

    }

    /**
     * Receives compressed files and errors from either zip overload.
     */
    public interface OnImageZipListener {

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
