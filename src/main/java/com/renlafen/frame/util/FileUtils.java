/*
 * Turns a Uri returned by a picker into a path on disk that the caller can open as a File.
 * getFileAbsolutePath tries the cheap routes first: it reads the path off a file Uri, rebuilds it
 * from a document id, or asks the provider for its _data column through getDataColumn. Only when
 * none of these yields a readable path does it call copyToCache, which writes into the directory
 * from getCachePath, so the result is then a private copy rather than the source file.
 */
package com.renlafen.frame.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 相册/文件选择返回的uri转为文件绝对路径：file uri 直接取路径；文档uri与content uri查询 _data 列；
     * 查不到路径时把内容复制到缓存目录，返回副本路径。
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document ids have the form type:rest. For example, primary:DCIM/a.jpg maps to the
        // external storage root plus /DCIM/a.jpg, and image:42 maps to row 42 of the images media
        // table. Authorities other than the two handled here leave path null and fall through to
        // the copy.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Any type other than video or audio, including image, is looked up in the images
                // table.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = getDataColumn(context, uri);
        }
        // A path that was found but cannot be read is treated the same as no path, so the caller
        // gets a readable file, the copy, or null if copying fails too.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    /**
     * 缓存目录下的子目录（优先外部缓存），不存在则创建
     */
    public static String getCachePath(Context context, String dirName) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor, an empty result or a missing _data column all end in null;
            // try-with-resources skips closing a null cursor.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Names the copy with the current millis plus the last path segment, with each character
        // outside letters, digits, underscore, dot and hyphen replaced by an underscore, so
        // image:42 becomes image_42.
        File file = new File(getCachePath(context, "pick"), System.currentTimeMillis() + "_"
                + String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.-]", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
