/*
 * Static logging front end that writes to Logcat under one fixed tag. Several overloads write only
 * the message at debug level and ignore their format arguments. e(Throwable) joins the stack
 * frames into one error-level entry. d with arguments, obj and kv do nothing.
 */
package com.renlafen.frame.rx.storage.log;

import android.util.Log;

import com.renlafen.frame.rx.storage.log.base.Timber;

/**
 * 日志的统一入口，输出到Logcat。
 */
public class ILog {

    private static final String LOG_TAG = "Flower";

    public static void plant(Timber.Tree tree) {
        // Logs only the tree's toString; the tree is not kept or registered anywhere.
        Log.d(LOG_TAG, tree.toString());
    }

    public static void i(String msg) {
        Log.d(LOG_TAG, msg);
    }

    /**
     * The args are ignored; msg is logged unformatted.
     */
    public static void i(String msg, Object... args) {
        Log.d(LOG_TAG, msg);
    }

    public static void d(String msg) {
        Log.d(LOG_TAG, msg);
    }

    public static void d(String msg, Object... args) {
    }

    public static void e(String msg) {
        Log.d(LOG_TAG, msg);
    }

    public static void e(Throwable e) {
        if (e == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // One frame per line; the exception's message and its cause are not included.
        for (int i = 0; i < e.getStackTrace().length; i++){
            sb.append(e.getStackTrace()[i].toString());
            sb.append("\n");
        }
        Log.e(LOG_TAG, sb.toString());
    }

    public static void e(String msg, Object... args) {
        Log.d(LOG_TAG, msg);
    }

    public static void e(Throwable throwable, String msg, Object... args) {
        // Goes to standard error through printStackTrace; msg and args are not logged.
        throwable.printStackTrace();
    }

    public static void obj(Object obj) {
    }

    public static void kv(String key, String value) {
    }
}
