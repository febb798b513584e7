// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.InvocationFuture: the in-process
// calls finish at once, so the callback is answered as soon as it is set.
package com.netease.nimlib.sdk;

/**
 * The callback runs inside setCallback, not later once the NetEase SDK call finishes.
 */
public class InvocationFuture<T> {

    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
