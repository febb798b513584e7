/*
 * Keeps the Application as a process-wide static Context; initialize must run before any code
 * reads mAppContext.
 */
package com.renlafen.frame.common;

import android.app.Application;
import android.content.Context;

/**
 * 全局应用环境，持有 Application Context
 */
public class AppEnv {
    public static Context mAppContext;

    public static void initialize(Application application) {
        mAppContext = application;
    }
}
