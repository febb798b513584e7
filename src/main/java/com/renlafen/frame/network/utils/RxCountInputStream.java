/*
 * Wraps a download stream and, after each successful read, reports the cumulative bytes against
 * the expected total to a listener, so progress can count bytes fetched in an earlier session.
 */
package com.renlafen.frame.network.utils;

import com.renlafen.frame.network.rx.RxCountListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RxCountInputStream extends FilterInputStream {
    private long mTotalSize = 0;
    private long mDownloadedSize = 0;
    private RxCountListener mCountListener;

    public RxCountInputStream(InputStream in, long contentLength, RxCountListener countListener) {
        this(in, 0, contentLength, countListener);
    }

    public RxCountInputStream(InputStream in, long preDownloadSize, long contentLength,
            RxCountListener countListener) {
        super(in);
        // A negative offset is treated as 0, and the total adds it to contentLength: 400 bytes
        // already saved plus 600 remaining gives a total of 1000, with progress starting at 400.
        if (preDownloadSize < 0) {
            preDownloadSize = 0;
        }
        this.mTotalSize = contentLength + preDownloadSize;
        this.mDownloadedSize = preDownloadSize;
        this.mCountListener = countListener;
    }

    @Override
    public int read() throws IOException {
        int c = in.read();
        // End of stream (-1) is neither counted nor reported.
        if (c != -1) {
            mDownloadedSize++;
            if (mCountListener != null) {
                mCountListener.onDownloadChange(mDownloadedSize, mTotalSize);
            }
        }
        return c;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int len = in.read(buffer, offset, count);
        if (len != -1) {
            // A bulk read adds the byte count actually returned, not the count requested.
            mDownloadedSize += len;
            if (mCountListener != null) {
                mCountListener.onDownloadChange(mDownloadedSize, mTotalSize);
            }
        }
        return len;
    }
}
