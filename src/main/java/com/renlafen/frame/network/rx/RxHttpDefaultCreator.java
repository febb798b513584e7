/*
 * Supplies the fallback objects that RxHttpEngineBuilder.build uses when none was set: an
 * OkHttpClient, a common-header provider and an OOM reporter.
 */
package com.renlafen.frame.network.rx;

import android.util.Log;

import com.renlafen.frame.network.monitor.OOMReporter;
import com.renlafen.frame.network.monitor.ReportLog;
import com.renlafen.frame.network.toolbox.ICommonHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 创建一些默认的客户端网络配置<br>
 */
public class RxHttpDefaultCreator {
    /**
     * 创建默认的OkHttpClient<br>
     */
    public static OkHttpClient creatDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Sets 60-second connect, write and read timeouts. retryOnConnectionFailure(false) turns
        // off OkHttp's automatic retry after a connection failure.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        return builder.build();
    }


    /**
     * 创建默认的公共请求头创建者<br>
     */
    public static ICommonHeader creatDefaultCommonHeader() {
        return new ICommonHeader() {
            @Override
            public Map<String, String> get(String url) {
                // A new empty map on every call, so a caller that adds entries does not affect
                // other requests.
                Map<String, String> header = new HashMap<>();
                return header;
            }
        };
    }

    /**
     * 创建默认OOM上报（只输出日志）
     */
    public static OOMReporter.IReport creatDefaultOOMReporter() {
        return new OOMReporter.IReport() {
            @Override
            public void onSizeLimitHit(ReportLog content) {
                // 此处简单输出
                Log.i("http", "limit-" + content.url + content.json());
            }

            @Override
            public long customResponseSize() {
                // Size threshold handed to OOMReporter: 15 × 1024 × 1024 = 15,728,640 bytes. The
                // matching onSizeLimitHit only writes a log line with the URL and the report JSON.
                return 15 * 1024 * 1024;
            }
        };
    }


}
