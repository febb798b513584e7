package com.renlafen.frame.rx.storage.log.base;

/**
 * 日志树的容器
 */
public class Timber {

    public static abstract class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }
}
