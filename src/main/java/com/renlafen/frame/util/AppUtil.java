/*
 * Tells whether the running process is the app's main process.
 */
package com.renlafen.frame.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {

    /**
     * 当前进程是否为主进程（进程名与包名相同）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the process list is unavailable or this pid is missing from it, the process is
        // treated as the main one.
        return true;
    }
}
