/*
 * Shows toasts from any thread: toast() displays at once on the main thread and otherwise posts
 * the same work to a Handler on the main looper. Overloads without a context use
 * AppEnv.mAppContext, and resource-id overloads resolve the string before delegating.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.renlafen.frame.common.AppEnv;

public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void toastShort(CharSequence text) {
        toastShort(AppEnv.mAppContext, text);
    }

    public static void toastShort(@StringRes int resId) {
        toastShort(AppEnv.mAppContext, resId);
    }

    public static void toastShort(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastShort(Context context, @StringRes int resId) {
        // The string is resolved on the calling thread, so an unknown resId throws there, before
        // any hop to the main thread.
        toastShort(context, context.getResources().getString(resId));
    }

    public static void toastLong(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, @StringRes int resId) {
        toastLong(context, context.getResources().getString(resId));
    }

    public static void toast(final Context context, final CharSequence text, final int duration) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast toast = Toast.makeText(context, "", duration);
            toast.setText(text);
            toast.show();
        } else {
            // The posted toast shows later, holding the context until the main thread runs it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(context, null, duration);
                    toast.setText(text);
                    toast.show();
                }
            });
        }
    }
}
