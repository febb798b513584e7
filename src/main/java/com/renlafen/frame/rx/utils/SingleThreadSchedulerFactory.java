/*
 * Creates Rx schedulers that each run work on their own newly started HandlerThread, named from an
 * optional prefix and a global counter. The Handler subclass logs and swallows any Throwable
 * thrown while dispatching, so a failing task does not end the thread's looper.
 */
package com.renlafen.frame.rx.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.android.schedulers.HandlerScheduler;

public class SingleThreadSchedulerFactory {
    private final static AtomicInteger mCounter = new AtomicInteger();

    public static Scheduler create(String prefix) {
        StringBuilder threadName = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            threadName.append(prefix).append("#");
        }
        // Example: prefix "db" on the third call overall gives db#SingleThreadScheduler#3; a null
        // or empty prefix drops the first part.
        threadName.append("SingleThreadScheduler#").append(mCounter.incrementAndGet());
        threadName.trimToSize();

        HandlerThread thread = new HandlerThread(threadName.toString());
        // The thread must be started before getLooper, which waits until the looper is ready.
        thread.start();
        return HandlerScheduler.from(new WubaHandler(thread.getLooper()));
    }

    private static class WubaHandler extends Handler {

        public WubaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Throwable t) {
                String name = "";
                if (getLooper() != null && getLooper().getThread() != null) {
                    name = getLooper().getThread().getName();
                }
                Log.e("SingleThreadScheduler", name + "线程运行出错, message = " + msg + " ,    error = " + t);
            }
        }
    }
}
