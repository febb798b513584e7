/*
 * Lets the user pick an image, reads a QR code from it and returns the text to the calling
 * activity. The pick button starts an ACTION_GET_CONTENT request, and onActivityResult passes the
 * chosen Uri to decode. decode downsamples the image, copies its pixels into ZXing's luminance
 * source and runs QRCodeReader; onActivityResult then sets the result and finishes.
 */
package com.renlafen.frame.util.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renlafen.frame.R;
import com.renlafen.frame.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码识别：从相册选一张图片，识别其中的二维码，
 * 以 RESULT_OK 返回，内容放在 extra "got_qr_scan_result"；识别不到则提示并以 RESULT_CANCELED 返回
 */
public class QrCodeActivity extends Activity {

    public static final String KEY_RESULT = "got_qr_scan_result";

    private static final int RC_PICK_IMAGE = 1;
    /** 识别前把图片长边缩到此尺寸附近 */
    private static final int MAX_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        findViewById(R.id.qr_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RC_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unrelated request returns without finishing, so the screen stays
        // open for another try.
        if (requestCode != RC_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        if (text == null) {
            ToastUtils.toastShort(this, "未识别到二维码");
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
        }
        finish();
    }

    /**
     * @return 二维码内容，图片读不出或没有二维码时为 null
     */
    private String decode(Uri uri) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // Bounds pass only; the stream is reopened afterwards because decoding consumes it.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Keeps the decoded long side between 1024 and 2047 pixels when the source is 2048 or
            // more; for 3000 by 4000 the loop stops at inSampleSize 2, giving about 1500 by 2000.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException | SecurityException e) {
            // Covers a Uri that cannot be opened or lacks read permission.
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels now live in the int array, so the bitmap can be freed before the slower
        // decode.
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy in the search.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
