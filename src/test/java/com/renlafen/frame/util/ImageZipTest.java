/*
 * Compresses a 3000 by 2000 PNG and a text file named .jpg in one call and checks the outcome per
 * file. It expects one success and one error, with a result whose longest side is at most 1280 and
 * whose landscape shape is kept. Native graphics mode makes Bitmap encode and decode real pixel
 * data.
 */
package com.renlafen.frame.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renlafen.frame.common.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/** Image compression before upload: large pictures come back as smaller JPEGs; a non-image is an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageZipTest {

    @Test
    public void largePictureIsScaledDownAndBadFileReportsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppEnv gets the application before zip runs.
        AppEnv.initialize(app);
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        File src = new File(app.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File bad = new File(app.getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        final CopyOnWriteArrayList<File> ok = new CopyOnWriteArrayList<>();
        // Callbacks may arrive on other threads, hence the copy-on-write lists.
        final CopyOnWriteArrayList<Throwable> errors = new CopyOnWriteArrayList<>();
        ImageZip.zip(app, Arrays.asList(src, bad), new ImageZip.OnImageZipListener() {
            @Override
            public void onSuccess(File file) {
                ok.add(file);
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
        // Polls for up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper
        // so callbacks posted there run, until both files have reported.
        for (int i = 0; i < 200 && ok.size() + errors.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ok.size());
        assertEquals(1, errors.size());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions, not the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ok.get(0).getPath(), o);
        assertTrue(Math.max(o.outWidth, o.outHeight) <= 1280);
        // The 3:2 landscape source must stay wider than tall after scaling.
        assertTrue(o.outWidth > o.outHeight);
    }
}
