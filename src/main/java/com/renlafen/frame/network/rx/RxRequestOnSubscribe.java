/*
 * Adapts an RxCall to an Observable. Each subscription runs exec on the subscribing thread, then
 * emits the one result followed by completion, or emits the error.
 */
package com.renlafen.frame.network.rx;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * RxRequest请求的onSubscribe <br>
 * 调用RxCall 的 exec方法 结果
 */
public class RxRequestOnSubscribe<T> implements Observable.OnSubscribe<T>{
	private RxCall<T> mCall;
	
	public RxRequestOnSubscribe(RxCall<T> call) {
		this.mCall = call;
	}
	
	@Override
	public void call(Subscriber<? super T> subscriber) {
		// Registered before exec, so an unsubscribe that happens while exec is still running
		// reaches cancel.
		subscriber.add(Subscriptions.create(new Action0() {

			@Override
			public void call() {
				mCall.cancel();
			}
		}));

		if (!subscriber.isUnsubscribed()) {
			try {
				T result = mCall.exec();
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(result);
				}
			} catch (Throwable t) {
				// Fatal errors are rethrown instead of delivered. The return below skips
				// onCompleted after any error.
				Exceptions.throwIfFatal(t);
				if (!subscriber.isUnsubscribed()) {
					subscriber.onError(t);
				}

				return;
			}
			if (!subscriber.isUnsubscribed()) {
				subscriber.onCompleted();
			}

		}

	}

}
