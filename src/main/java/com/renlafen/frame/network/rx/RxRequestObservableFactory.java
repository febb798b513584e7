package com.renlafen.frame.network.rx;

import rx.Observable;

/**
 * 创建Rx请求的Observable 的工厂
 */
public interface RxRequestObservableFactory {

	/**
	 * 创建rx请求的observable
	 * @param request
	 * @return
	 */
	public <T> Observable<T> createRequestObservable(RxRequest<T> request);
}
