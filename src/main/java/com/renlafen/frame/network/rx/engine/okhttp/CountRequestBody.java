/*
 * Wraps another RequestBody, forwarding its type and length, and counts bytes on their way to the
 * sink so the listener sees upload progress.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import com.renlafen.frame.network.rx.RxCountListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装请求体，统计已发送字节并回调上传进度
 */
public class CountRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final RxCountListener listener;

    public CountRequestBody(RequestBody delegate, RxCountListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; OkHttp uses -1 for an unknown length, and that value is passed on
        // as total.
        final long total = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            // A new counter is made for each writeTo call, so a retried upload counts again from
            // zero.
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Cumulative: writes of 8192 and then 1808 bytes of a 10000-byte body give (8192,
                // 10000) and then (10000, 10000).
                listener.onUploadChange(written, total);
            }
        });
        delegate.writeTo(countingSink);
        // Pushes bytes still held in the Okio buffer down to the real sink; without it the tail of
        // the body could stay unsent and uncounted.
        countingSink.flush();
    }
}
