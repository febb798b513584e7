/*
 * Starts Bugly crash reporting with a fixed app id, passing the application context so no Activity
 * is held.
 */
package com.renlafen.frame.common.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报初始化
 */
public class BugCrashInitialize {
    private static final String BUGLY_APP_ID = "flowertravel";

    public static void initialize(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, false);
    }
}
