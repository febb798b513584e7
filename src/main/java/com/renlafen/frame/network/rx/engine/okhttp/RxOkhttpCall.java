/*
 * Runs one RxRequest synchronously on OkHttp and returns the parsed result, reusing one
 * BaseOkHttpEntity across exec calls. The first exec builds the OkHttp Request. Later execs on the
 * same object rebuild only its headers through updateRequest, so a resumed download sends a fresh
 * Range.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import com.renlafen.frame.network.NetworkHook;
import com.renlafen.frame.network.rx.RxCall;
import com.renlafen.frame.network.rx.RxRequest;

import okhttp3.Request;

public class RxOkhttpCall<T> implements RxCall<T> {
    private RxRequest<T> mRxRequest;
    private OkHttpHandler mOkHttpHandler;
    private BaseOkHttpEntity entity;

    public RxOkhttpCall(OkHttpHandler okHttpHandler, RxRequest<T> rxRequest) {
        this.mOkHttpHandler = okHttpHandler;
        this.mRxRequest = rxRequest;
        this.entity = new BaseOkHttpEntity();
    }

    @Override
    public T exec() throws Throwable {
        // Without a connection it fails at once with a bare Exception, before any request is
        // built.
        if (!NetworkHook.getInstance().isConnected()) {
            throw new Exception();
        }

        // The previous Request is read before clearEntity wipes the entity, so it carries over to
        // this attempt.
        Request okhttpRequest = entity.getRequest();
        clearEntity(entity);
        if (okhttpRequest == null) {
            okhttpRequest = RequestAdapter.getOkhttpRequest(mRxRequest,
                    mOkHttpHandler.getCommonHeader().get(mRxRequest.getUrl()));
        } else {
            okhttpRequest = RequestAdapter.updateRequest(mRxRequest,
                    okhttpRequest, mOkHttpHandler.getCommonHeader().get(mRxRequest.getUrl()));
        }
        entity.setRequest(okhttpRequest);
        OkHttpHandler.getInstance().doRequest(entity);
        // doRequest stores failures instead of throwing them, so they are rethrown here.
        if (entity.getException() != null) {
            throw (entity.getException());
        }
        return RequestAdapter.parseResponse(mRxRequest, entity);
    }

    @Override
    public void cancel() {
        if (entity != null && entity.getCall() != null && !entity.getCall().isCanceled()) {
            entity.getCall().cancel();
            entity = null;
        }
    }

    private void clearEntity(BaseOkHttpEntity info) {
        if (info != null) {
            info.setCall(null);
            info.setException(null);
            info.setRequest(null);
            info.setResponse(null);
        }
    }
}
