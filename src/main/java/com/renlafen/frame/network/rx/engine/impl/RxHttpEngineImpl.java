/*
 * Builds request Observables by delegating to the request observable factory held in the engine
 * builder, and optionally subscribes them on the builder's network scheduler; synchronous calls
 * get an RxSyncCall wrapping the same factory.
 */
package com.renlafen.frame.network.rx.engine.impl;

import com.renlafen.frame.network.rx.RxCall;
import com.renlafen.frame.network.rx.RxHttpEngineBuilder;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxSyncCall;
import com.renlafen.frame.network.rx.engine.RxHttpEngine;

import rx.Observable;

public class RxHttpEngineImpl implements RxHttpEngine {

    /**
     * Supplies both the request observable factory and the optional network scheduler.
     */
    private RxHttpEngineBuilder mBuilder;

    public RxHttpEngineImpl(RxHttpEngineBuilder config) {
        mBuilder = config;
    }

    @Override
    public <T> Observable<T> exec(final RxRequest<T> request) {
        Observable<T> observable = mBuilder.getRequestObservableFactory()
                .createRequestObservable(request);
        if (mBuilder.getNetworkScheduler() != null) {
            // With no network scheduler configured, the Observable is returned unscheduled, just
            // as execWithNoScheduler returns it.
            observable = observable.subscribeOn(mBuilder.getNetworkScheduler());
        }
        return observable;
    }

    @Override
    public <T> RxCall<T> execSync(RxRequest<T> request) {
        return new RxSyncCall<>(mBuilder.getRequestObservableFactory(), request);
    }

    @Override
    public <T> Observable<T> execWithNoScheduler(RxRequest<T> request) {
        return mBuilder.getRequestObservableFactory().createRequestObservable(request);
    }

}
