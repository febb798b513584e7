package com.renlafen.frame.rx.storage.log.base;

/**
 * 日志树的容器；Tree 即 JakeWharton Timber 的 Tree
 */
public class Timber {

    /**
     * Local trees extend this type. It adds nothing to timber.log.Timber.Tree.
     */
    public static abstract class Tree extends timber.log.Timber.Tree {
    }
}
