/*
 * Holds one user handle, one message handle and one core handle, all created together in the
 * constructor. The static getters reach them through the IMClientManager singleton, so every
 * caller in the app gets the same three handle instances.
 */
package com.zennomex.flowertravel.im;

import com.zennomex.flowertravel.im.core.handle.IMCoreHandle;
import com.zennomex.flowertravel.im.core.handle.IMMessageHandle;
import com.zennomex.flowertravel.im.core.handle.IMUserHandle;

/**
 * 云信的客户端
 */
public class IMClient {

    private IMUserHandle mUserHandle;
    private IMMessageHandle mMessageHandle;
    private IMCoreHandle mCoreHandle;

    /**
     * Package-private, so only classes in this package, such as IMClientManager, can create a
     * client.
     */
    IMClient() {
        this.mUserHandle = new IMUserHandle();
        this.mMessageHandle = new IMMessageHandle();
        this.mCoreHandle = new IMCoreHandle();
    }

    public static IMUserHandle getIMUserHandle() {
        return IMClientManager.getInstance().getClient().getUserHandle();
    }

    public static IMMessageHandle getIMMessageHandle() {
        return IMClientManager.getInstance().getClient().getMessageHandle();
    }

    public static IMCoreHandle getIMCoreHandle() {
        return IMClientManager.getInstance().getClient().getCoreHandle();
    }

    private IMUserHandle getUserHandle() {
        return mUserHandle;
    }

    private IMMessageHandle getMessageHandle() {
        return mMessageHandle;
    }

    private IMCoreHandle getCoreHandle() {
        return mCoreHandle;
    }
}
