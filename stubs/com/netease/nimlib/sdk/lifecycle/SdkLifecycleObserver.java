// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver:
// the in-process SDK needs no start-up, so the result is always a success.
package com.netease.nimlib.sdk.lifecycle;

import com.netease.nimlib.sdk.Observer;

public class SdkLifecycleObserver {

    public void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register) {
        if (register) {
            observer.onEvent(true);
        }
    }
}
