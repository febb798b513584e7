/*
 * Turns a response into T in two steps: the shared size-checked UTF-8 read, then the subclass's
 * parse(String); subclasses can also flag an expired token on the RxDataManager bus.
 */
package com.renlafen.frame.network.rx.parser;

import android.accounts.NetworkErrorException;

import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxResponse;
import com.renlafen.frame.rx.RxDataManager;

import org.json.JSONException;

/**
 * 字符串响应解析基类，子类实现 parse(String)
 */
public abstract class AbstractParser<T> implements RxParser<T> {
    /**
     * 登录(token)过期的 status
     */
    public static final int STATUS_TOKEN_EXPIRED = 401;

    @Override
    public void parse(RxRequest<T> request, RxResponse<T> response) throws Throwable {
        // The parsed value replaces response.result; a JSONException thrown by the subclass
        // propagates to the caller.
        response.result = parse(RxStringParser.read(request, response));
    }

    public abstract T parse(String response) throws JSONException;

    /**
     * token 过期时在总线上发出 NetworkErrorException("token_error")
     */
    protected void handleNetWorkStatus(int status) {
        if (status == STATUS_TOKEN_EXPIRED) {
            RxDataManager.getBus().post(new NetworkErrorException("token_error"));
        }
    }
}
