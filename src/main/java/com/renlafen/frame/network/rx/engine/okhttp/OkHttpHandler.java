/*
 * Process-wide singleton that holds the OkHttpClient and the common-header source, and runs
 * requests blocking on the calling thread. doRequest builds a Call from the entity's Request and
 * executes it. It stores the response or the exception back into the entity instead of throwing,
 * so callers must check getException after it returns.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import com.renlafen.frame.network.toolbox.ICommonHeader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHandler {

    private OkHttpClient mClient;
    private ICommonHeader mCommonHeader;

    @Deprecated
    public static void setClient(OkHttpClient client) {

    }

    private OkHttpHandler() {
    }

    public ICommonHeader getCommonHeader() {
        return mCommonHeader;
    }

    public void setCommonHeader(ICommonHeader mCommonHeader) {
        this.mCommonHeader = mCommonHeader;
    }

    public void setOkHttpClient(OkHttpClient mOkHttpClient) {
        this.mClient = mOkHttpClient;
    }

    public static final OkHttpHandler getInstance() {
        return OkHttpClientHolder.instance;
    }

    /**
     * Holder-class idiom: the instance is created when this nested class first loads, which
     * happens on the first getInstance call.
     */
    private static class OkHttpClientHolder {
        private final static OkHttpHandler instance = new OkHttpHandler();
    }

    /**
     * 获取OkHttpClient对象
     */
    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * 执行okHttp请求，注意不能在主线程执行
     */
    public void doRequest(BaseOkHttpEntity entity) {
        Call call = genCall(entity);
        if (call == null) {
            // A missing Request ends here as an exception in the entity, and no Call is recorded.
            entity.setException(new Exception(OkHttpHandler.class.getSimpleName() + ":call is empty!"));
        } else {
            entity.setCall(call);
            try {
                Response response = call.execute();
                entity.setResponse(response);
            } catch (Exception e) {
                entity.setException(e);
            }
        }
    }

    /**
     * 生成Okhttp请求Call
     */
    private Call genCall(BaseOkHttpEntity entity) {
        if (entity == null) {
            return null;
        }

        Request request = entity.getRequest();
        if (request == null) {
            return null;
        }

        // If setOkHttpClient was never called, a default client with LogInterceptor as a network
        // interceptor is built once and kept for later calls.
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new LogInterceptor())
                    .build();
        }
        return mClient.newCall(request);
    }

}
