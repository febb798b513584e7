/*
 * Static holder for the one IReport that receives oversized-response reports and supplies the byte
 * limit; each call to with replaces the earlier one.
 */
package com.renlafen.frame.network.monitor;

/**
 * 响应过大（OOM）上报
 */
public class OOMReporter {
    private static IReport sReport;

    public static void with(IReport report) {
        sReport = report;
    }

    /**
     * Package-private; returns null until with has been called.
     */
    static IReport get() {
        return sReport;
    }

    public interface IReport {
        /**
         * 响应大小超限或解析时OOM
         */
        void onSizeLimitHit(ReportLog log);

        /**
         * 允许的最大响应字节数
         */
        long customResponseSize();
    }
}
