/*
 * Collects the last emitted value and any error of an Observable so that a blocking caller can
 * read them afterward.
 */
package com.renlafen.frame.network.rx.subscriber;

import rx.Subscriber;

/**
 * 同步订阅者，保存结果或错误供 RxSyncCall 读取
 */
public class SyncSubscriber<T> extends Subscriber<T> {
    private T result;
    private Throwable error;

    /**
     * Clears both fields; call it before reusing the subscriber for another call.
     */
    public void reset() {
        result = null;
        error = null;
    }

    @Override
    public void onNext(T t) {
        result = t;
    }

    @Override
    public void onError(Throwable e) {
        error = e;
    }

    @Override
    public void onCompleted() {
    }

    public boolean isSuccessful() {
        // Also true when no value arrived, so getResult can be null on success.
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
