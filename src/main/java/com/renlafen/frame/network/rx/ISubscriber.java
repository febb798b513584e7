/*
 * Base RxJava subscriber in which completion unsubscribes and errors are logged; both paths end in
 * the overridable onFinish hook.
 */
package com.renlafen.frame.network.rx;

import com.renlafen.frame.rx.storage.log.ILog;

import rx.Subscriber;

/**
 * RxJava Subscriber接口<br>
 */
public abstract class ISubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        unsubscribe();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        ILog.e(e);
        onFinish();
    }

    public void onFinish() {
    }
}
