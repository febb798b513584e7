/*
 * Serializable wrapper around an ordered parameter map used for logging.
 */
package com.renlafen.frame.ui.rv.core.log;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打印日志的数据
 */
public class LogPointData implements Serializable {

    public Map<String, Object> logParams;

    public LogPointData() {

        // LinkedHashMap keeps parameters in the order they were put.
        logParams = new LinkedHashMap<>();
    }

    /**
     * 强转LogParam
     */
    public static LogPointData cast(Map aParams) {

        LogPointData logParams = new LogPointData();

        // Null or empty input yields an empty map. The result is always a new instance, never the
        // argument itself.
        if (aParams != null && aParams.size() > 0) {
            logParams.logParams.putAll(aParams);
        }
        return logParams;
    }

}
