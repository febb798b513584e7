/*
 * Registers a new ActivityLifecycle instance as activity lifecycle callbacks on the application
 * each time initialize is called.
 */
package com.zennomex.flowertravel.app.activity;

import android.app.Application;

public class ActivityLifecycleInitialize {

    public static void initialize(Application application)
    {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }
}
