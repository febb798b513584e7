/*
 * Static helpers log errors and info under one fixed tag through android.util.Log; d discards its
 * message.
 */
package com.renlafen.frame.rx.storage;

import android.util.Log;

public class StorageLogger {

    private static final String LOG_TAG = "FrameStorage";

    public static void e(String log) {
        Log.e(LOG_TAG, log);
    }

    public static void i(String log) {
        Log.i(LOG_TAG, log);
    }

    public static void d(String log) {
    }

}
