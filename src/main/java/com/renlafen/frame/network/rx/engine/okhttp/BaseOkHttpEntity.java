/*
 * Mutable holder for one OkHttp exchange: the Request to send, the Call made for it, and the
 * response or exception it ended with.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BaseOkHttpEntity {
    private Request mRequest;
    private Call mCall;
    private Response mResponse;
    private Exception mException;

    public void setRequest(final Request r) {
        mRequest = r;
    }

    public Response getResponse() {
        return mResponse;
    }

    public Exception getException() {
        return mException;
    }

    public Call getCall() {
        return mCall;
    }

    /**
     * This getter and the response, exception and call setters are package-private, so only this
     * package fills the entity in.
     */
    Request getRequest() {
        return mRequest;
    }

    void setResponse(final Response r) {
        mResponse = r;
    }

    void setException(final Exception e) {
        mException = e;
    }

    void setCall(final Call call) {
        mCall = call;
    }

}
