package com.renlafen.frame.common.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报初始化；上报地址是一个设置（系统属性 bugly.server），默认指向本机
 */
public class BugCrashInitialize {
    private static final String BUGLY_APP_ID = "flowertravel";

    public static void initialize(Context context) {
        CrashReport.setServerUrl(System.getProperty("bugly.server", "http://127.0.0.1/"));
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, false);
    }
}
