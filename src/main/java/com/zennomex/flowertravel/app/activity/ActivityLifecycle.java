/*
 * Tracks live activities in a static list that fills only once these callbacks are registered with
 * the Application: each activity is added when created and removed when destroyed.
 */
package com.zennomex.flowertravel.app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，退出登录时用 finishAll 关闭
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void finishAll() {
        // Loops over a copy so the list can change during the loop; finish only requests closing,
        // and removal happens later in onActivityDestroyed.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
