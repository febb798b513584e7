/*
 * Converts dp to pixels using the system display density.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.content.res.Resources;

public class DpPxUtil {

    /**
     * 用系统的屏幕密度换算，不读 context 的资源：页面的成员初始化时（onCreate 之前）也会调用
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
