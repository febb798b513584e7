/*
 * Base RxJava subscriber that ignores errors and unsubscribes itself once the stream completes.
 */
package com.renlafen.frame.rx.utils;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    public RxSubscriber() {
        super();
    }

    @Override
    public void onError(Throwable e) {
    }


    @Override
    public void onCompleted() {
        unsubscribe();
    }

}
