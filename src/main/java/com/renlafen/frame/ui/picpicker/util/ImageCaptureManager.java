/*
 * Prepares a camera capture: creates an empty JPEG file in the app's external Pictures directory,
 * wraps it in a FileProvider uri for the camera app, and remembers the file so the result can be
 * read back.
 */
package com.renlafen.frame.ui.picpicker.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: <p>
 * 调用系统相机拍照：照片写入应用私有的 Pictures 目录，通过 FileProvider（authority 为 包名.fileprovider）交给相机
 */
public class ImageCaptureManager {

    private Context mContext;
    private File mCurrentPhoto;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is not available; this is reported as an IOException, the
        // same as a failed create.
        if (storageDir == null) {
            throw new IOException("external files dir unavailable");
        }
        // createTempFile adds a random part between prefix and suffix, so two calls in the same
        // second get different files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * 生成拍照 Intent，每次调用都会新建一个照片文件，之后 getCurrentPhotoPath() 返回它
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        mCurrentPhoto = createImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mCurrentPhoto));
        // Lets the camera app write the photo into the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public File getCurrentPhotoPath() {
        // Null until dispatchTakePictureIntent has succeeded once; this returns the File itself,
        // not a path string.
        return mCurrentPhoto;
    }
}
