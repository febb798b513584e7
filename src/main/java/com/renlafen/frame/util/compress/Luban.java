/*
 * Compresses a batch of image files into JPEGs in a target directory. The builder collects files,
 * the target directory and a listener. launch starts one new thread that walks the files in load
 * order and calls compress on each, while post hands each step to the main-thread handler, so
 * every file yields onStart followed by exactly one of onSuccess or onError. Configuration must be
 * complete before launch, since the worker thread reads those fields while it runs.
 */
package com.renlafen.frame.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：按 EXIF 方向摆正，长边缩到 MAX_SIZE 以内，再以 JPEG 质量 QUALITY 写入目标目录。
 * 在后台线程逐张压缩，结果回调到主线程。
 */
public class Luban {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String targetDir;
        private List<File> files = new ArrayList<>();
        private OnCompressListener listener;
        /**
         * Bound to the main looper, so callbacks run on the main thread whichever thread called
         * launch.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(List<File> files) {
            this.files.addAll(files);
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File file : files) {
                        post(0, null, null);
                        try {
                            post(1, compress(file), null);
                        } catch (Throwable e) {
                            post(2, null, e);
                        }
                    }
                }
            }).start();
        }

        /**
         * what：0 开始，1 成功，2 失败
         */
        private void post(final int what, final File result, final Throwable error) {
            // Without a listener the files are still compressed; only the callbacks are dropped.
            if (listener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 0) {
                        listener.onStart();
                    } else if (what == 1) {
                        listener.onSuccess(result);
                    } else {
                        listener.onError(error);
                    }
                }
            });
        }

        private File compress(File file) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the size. For a 4000px long side the loop stops at
            // inSampleSize 2, since 4000/4 = 1000 is below 1280, so the decoded long side is about
            // 2000. In general it falls between 1280 and 2559 unless the original is already
            // smaller.
            BitmapFactory.decodeFile(file.getPath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            if (longSide <= 0) {
                throw new IOException("not an image: " + file.getPath());
            }
            options.inSampleSize = 1;
            while (longSide / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("decode failed: " + file.getPath());
            }
            // The matrix then scales exactly, 1280/2000 = 0.64 in the example, and min with 1
            // keeps small images from being enlarged; the EXIF rotation of 0, 90, 180 or 270
            // degrees is applied in the same pass.
            float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(new ExifInterface(file.getPath()).getRotationDegrees());
            Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            File dir = new File(targetDir);
            dir.mkdirs();
            // createTempFile picks a fresh luban_*.jpg name, so repeated runs never overwrite
            // earlier outputs.
            File target = File.createTempFile("luban_", ".jpg", dir);
            OutputStream os = new FileOutputStream(target);
            try {
                out.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                os.close();
                bitmap.recycle();
                out.recycle();
            }
            return target;
        }
    }
}
