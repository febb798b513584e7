/*
 * Logs each request with its headers through ILog.d, forwards it down the chain, then logs the
 * response with its headers and returns the response unchanged.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import com.renlafen.frame.rx.storage.log.ILog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ILog.d(String.format("request = %s\nheaders = %s", request.toString(), request.headers().toString()));
        Response response = chain.proceed(request);
        ILog.d(String.format("response = %s\nheaders = %s", response.toString(), response.headers().toString()));
        return response;
    }

}
