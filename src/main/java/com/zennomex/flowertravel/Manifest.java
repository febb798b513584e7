/*
 * Holds custom permission names as string constants in a nested permission class.
 */
package com.zennomex.flowertravel;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.zennomex.flowertravel.permission.MIPUSH_RECEIVE";
        public static final java.lang.String RECEIVE_MSG = "com.netease.nim.demo.permission.RECEIVE_MSG";
    }
}
