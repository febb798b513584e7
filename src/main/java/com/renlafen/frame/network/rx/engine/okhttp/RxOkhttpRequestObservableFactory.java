/*
 * Creates the Observable for a request. It fills in the builder's default timeout, wraps a new
 * RxOkhttpCall in RxRequestOnSubscribe, and adds retryWhen with RxRetryWithDelay when the retry
 * count is above one.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import com.renlafen.frame.network.rx.RxHttpEngineBuilder;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxRequestObservableFactory;
import com.renlafen.frame.network.rx.RxRequestOnSubscribe;
import com.renlafen.frame.network.rx.RxRetryWithDelay;

import rx.Observable;

public class RxOkhttpRequestObservableFactory implements RxRequestObservableFactory {

    private RxHttpEngineBuilder mBuilder;
    private final OkHttpHandler mOkHttpHandler;

    public RxOkhttpRequestObservableFactory(RxHttpEngineBuilder config) {
        this.mBuilder = config;
        mOkHttpHandler = OkHttpHandler.getInstance();
        // Each factory built this way overwrites the common-header source on the shared
        // OkHttpHandler singleton.
        mOkHttpHandler.setCommonHeader(mBuilder.getCommonHeader());
    }

    @Override
    public <T> Observable<T> createRequestObservable(RxRequest<T> request) {
        if (request.getTimeout() <= 0) {
            request.setTimeout(mBuilder.getTimeout());
        }

        // The call is created once here, so every subscription to the returned Observable,
        // including resubscriptions made by retryWhen, hands RxRequestOnSubscribe the same call.
        RxOkhttpCall<T> call = new RxOkhttpCall<>(mOkHttpHandler, request);
        int n = request.getRetryTimes();
        Observable<T> task;
        // A retry count of 0 or 1 gets no retry wrapper; otherwise n and a delay of 0L go to
        // RxRetryWithDelay.
        if (n > 1) {
            task = Observable.create(new RxRequestOnSubscribe(call))
                    .retryWhen(new RxRetryWithDelay(n, 0L));
        } else {
            task = Observable.create(new RxRequestOnSubscribe(call));
        }
        return task;
    }

}
