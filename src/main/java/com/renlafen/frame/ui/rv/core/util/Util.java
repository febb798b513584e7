/*
 * Static precondition checks and a click guard for the list code.
 */
package com.renlafen.frame.ui.rv.core.util;

import android.view.View;

public class Util {

    public static boolean checkNotNull(Object object) {
        // Only reports the result; it never throws.
        return object != null;
    }

    /**
     * 为空时抛出 NullPointerException，否则原样返回
     */
    public static <T> T throwNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 防止重复点击：点击后 1 秒内不可再点
     */
    public static void noQuickClick(final View view) {
        // Disables the view at once and re-enables it 1000 ms later through the view's message
        // queue, so taps in between are ignored.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
