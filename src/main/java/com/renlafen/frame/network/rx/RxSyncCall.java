/*
 * Runs a request through the factory's Observable by subscribing a SyncSubscriber, then returns
 * that subscriber's result or throws its error as soon as subscribe returns. The Observable is
 * created on the first exec and reused afterwards. cancel unsubscribes the current subscriber.
 */
package com.renlafen.frame.network.rx;

import com.renlafen.frame.network.rx.subscriber.SyncSubscriber;

import rx.Observable;

public class RxSyncCall<T> implements RxCall<T> {

    private RxRequestObservableFactory mRequestFactory;
    private RxRequest<T> mRequest;
    private Observable<T> mRealCall;
    private SyncSubscriber<T> mSubscriber;

    public RxSyncCall(RxRequestObservableFactory requestFactory, RxRequest<T> request) {
        mRequestFactory = requestFactory;
        mRequest = request;
    }

    @Override
    public T exec() throws Throwable {
        if (mRequestFactory != null && mRequest != null) {
            if (mRealCall == null) {
                mRealCall = mRequestFactory.createRequestObservable(mRequest);
            }
            // 复用订阅者，已取消订阅时重新创建
            if (mSubscriber == null || mSubscriber.isUnsubscribed()) {
                // After cancel, the old subscriber is unsubscribed and would receive nothing, so a
                // fresh one is made.
                mSubscriber = new SyncSubscriber<>();
            }
            // Clears state left over from the previous exec before subscribing again.
            mSubscriber.reset();
            mRealCall.subscribe(mSubscriber);
            if (mSubscriber.isSuccessful()) {
                return mSubscriber.getResult();
            } else {
                throw mSubscriber.getError();
            }
        }

        // A missing factory or request yields null instead of an error.
        return null;
    }

    @Override
    public void cancel() {
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }

}
