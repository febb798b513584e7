/*
 * Retry handler with the shape RxJava's retryWhen expects. Each error is answered with a timer of
 * mDelay milliseconds whose emission triggers resubscription. Once mMaxRetryTimes retries are used
 * up, the error is passed on.
 */
package com.renlafen.frame.network.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 请求失败 若需要重试，在此进行延迟后再做出重试的调用。
 */
public class RxRetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int mMaxRetryTimes;
    private long mDelay;
    private int mCurrentRetryTime = 0;

    /**
     * @param maxRetryTimes
     * @param delay         n毫秒后再重试
     */
    public RxRetryWithDelay(int maxRetryTimes, long delay) {
        mMaxRetryTimes = maxRetryTimes;
        // A zero or negative delay becomes 10 ms.
        if (delay <= 0) {
            delay = 10;
        }
        mDelay = delay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The counter lives on this instance and is never reset. With maxRetryTimes 2, the
                // third error fails, even in a later subscription that reuses the same instance.
                if (mCurrentRetryTime < mMaxRetryTimes) {
                    mCurrentRetryTime++;
                    return Observable.timer(mDelay, TimeUnit.MILLISECONDS);
                } else {
                    return Observable.error(throwable);
                }
            }
        });
    }
}
