/*
 * Adjusts an activity's status bar: draws the page under a transparent bar, switches the icon
 * colour, and offsets a view by the bar's height so its content clears the bar. Each flag change
 * ORs into, or masks out of, the existing system UI flags, leaving the other bits untouched.
 */
package com.renlafen.frame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StateBarUtils {

    /**
     * 状态栏透明，内容延伸到状态栏下面
     */
    public static void enableTranslucentStatusbar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // system-bar-background flag set, hence both calls before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标深色（用于浅色背景）
     */
    public static void setStatusBarIconDark(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏图标浅色（用于深色背景）
     */
    public static void setStatusBarIconLight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 顶部padding加上状态栏高度
     */
    public static void setStatusbarHeightPadding(View view) {
        // Adds to the existing top padding, so calling it twice doubles the offset; with a 24px
        // bar and 10px padding, the first call gives 34 and a second gives 58.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // 0 when the framework dimen is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
