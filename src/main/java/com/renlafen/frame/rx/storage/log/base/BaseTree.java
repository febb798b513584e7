/*
 * Timber tree that writes each log line to Logcat at its priority.
 */
package com.renlafen.frame.rx.storage.log.base;

import android.util.Log;

/**
 * 输出到 Logcat 的 Tree
 */
public class BaseTree extends Timber.Tree {
    protected static String LINE_SEPARATOR = System.getProperty("line.separator");

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            // A throwable's stack trace follows the message on a new line.
            message = message + LINE_SEPARATOR + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message);
    }
}
