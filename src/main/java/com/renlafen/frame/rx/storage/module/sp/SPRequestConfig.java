/*
 * Fluent settings for SPPersistent.load: setName and setCustomName both fill name, so the last
 * call wins; mode stays -1 until set; pid records the process that created the config.
 */
package com.renlafen.frame.rx.storage.module.sp;

import android.os.Process;

public class SPRequestConfig {

    public String name;
    public int mode = -1;
    private int pid = -1;

    public SPRequestConfig() {
        this.pid = Process.myPid();
    }

    public SPRequestConfig setCustomName(String name) {
        this.name = name;
        return this;
    }

    public SPRequestConfig setName(SPName name) {
        this.name = name.getName();
        return this;
    }

    public SPRequestConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int pid() {
        return pid;
    }
}
