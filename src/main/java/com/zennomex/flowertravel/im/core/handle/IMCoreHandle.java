/*
 * Registers, when constructed, an observer for the NIM SDK's main-process init-complete result.
 * The true argument registers it, and the callback receives the success flag.
 */
package com.zennomex.flowertravel.im.core.handle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;

public class IMCoreHandle {

    private Observer<Boolean> mMainProcessInitComplete = new Observer<Boolean>() {
        @Override
        public void onEvent(Boolean initSuccess) {
        }
    };

    public IMCoreHandle() {
        NIMClient.getService(SdkLifecycleObserver.class).observeMainProcessInitCompleteResult(mMainProcessInitComplete, true);
    }

}
