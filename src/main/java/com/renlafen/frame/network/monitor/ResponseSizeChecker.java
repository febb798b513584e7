/*
 * Carries one request's url and params so that limit hits and OOMs are reported with them through
 * the IReport in OOMReporter, which must be set first.
 */
package com.renlafen.frame.network.monitor;

import java.util.Map;

/**
 * 检查响应大小，超限或OOM时通过 OOMReporter 上报
 */
public class ResponseSizeChecker {
    private final String url;
    private final Map<String, String> params;

    public ResponseSizeChecker(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void report(OutOfMemoryError e) {
        // An OOM has no measured size, so -1 is reported together with the error's text.
        report(-1, String.valueOf(e));
    }

    /**
     * @return true 表示已达上限，应停止读取
     */
    public boolean checkBytesLimit(int size) {
        // Strictly greater: with a limit of 1000, size 1000 passes, and 1001 is reported and
        // returns true.
        if (size > OOMReporter.get().customResponseSize()) {
            report(size, "size limit hit");
            return true;
        }
        return false;
    }

    private void report(long size, String error) {
        ReportLog log = new ReportLog();
        log.url = url;
        log.params = params;
        log.size = size;
        log.error = error;
        OOMReporter.get().onSizeLimitHit(log);
    }
}
