package com.renlafen.frame.network.rx.engine;

import com.renlafen.frame.network.rx.RxCall;
import com.renlafen.frame.network.rx.RxRequest;

import rx.Observable;

/**
 * Entry point for running an RxRequest either as an Observable or as a blocking RxCall. All three
 * methods take the same request type.
 */
public interface RxHttpEngine {

    /**
     * 返回异步请求的Observable
     * <p>
     * 用法如下：
     * mRxHttpEngine.exec(request).subscribeOn(mSchedulerProvider.io())
     * .observeOn(mSchedulerProvider.ui()).subscribe();
     */
    public <T> Observable<T> exec(RxRequest<T> request);


    /**
     * 同步请求执行
     * 发起一次同步请求
     * <p>
     * 用法如下：
     * mRxHttpEngine.execSync(request).exec();
     */
    public <T> RxCall<T> execSync(RxRequest<T> request);

    /**
     * 返回Observable，并且该Observable不设置调度器
     * <p>
     * 如果希望给Observable设置调度器，使用{@link #exec(RxRequest<T> request)}
     */
    public <T> Observable<T> execWithNoScheduler(RxRequest<T> request);
}
