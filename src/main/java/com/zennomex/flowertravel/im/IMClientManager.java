/*
 * Holds the single IMClient. The nested holder class is initialized by the JVM on the first
 * getInstance call, which creates the manager and its client once without explicit locking.
 */
package com.zennomex.flowertravel.im;

/**
 * 客户端管理器
 */
public class IMClientManager {

    private IMClient mClient;

    private IMClientManager() {
        mClient = new IMClient();
    }

    private static class IMClientManagerHolder {
        private static final IMClientManager INSTANCE = new IMClientManager();
    }

    public static final IMClientManager getInstance() {
        return IMClientManagerHolder.INSTANCE;
    }

    public IMClient getClient() {
        return mClient;
    }

}
