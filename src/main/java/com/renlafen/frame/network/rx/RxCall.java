package com.renlafen.frame.network.rx;

/**
 * Rx请求<br>
 * 相当用于okhttp的call对象<br>
 */
public interface RxCall<T> {
    /**
     * 同步执行
     */
    T exec() throws Throwable;

    /**
     * 取消请求
     */
    void cancel();
}
