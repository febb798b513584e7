/*
 * Contract for turning a finished request's raw response into a typed result stored on the
 * response.
 */
package com.renlafen.frame.network.rx.parser;

import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxResponse;

/**
 * 响应解析：读取 response.in，把结果写入 response.result
 */
public interface RxParser<T> {
    void parse(RxRequest<T> request, RxResponse<T> response) throws Throwable;
}
