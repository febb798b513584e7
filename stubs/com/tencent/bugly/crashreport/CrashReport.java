// Stand-in for the Bugly crash-report SDK: the served SDK posts to Tencent's hosts, which no run here may
// reach. An uncaught crash is kept on this device (files/bugly/) and then handed to the handler before it.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReport {

    private static boolean installed;

    public static synchronized void initCrashReport(Context context, final String appId, boolean isDebug) {
        if (installed) {
            return;
        }
        installed = true;
        final File dir = new File(context.getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt"))) {
                    out.println(appId + " " + thread.getName());
                    e.printStackTrace(out);
                } catch (IOException ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
