/*
 * Builds one HTTP engine per process from the caller's common-header provider and an OkHttpClient,
 * and hands it to RxDataManager.
 */
package com.renlafen.frame.network;

import android.content.Context;

import com.renlafen.frame.network.rx.RxHttpEngineBuilder;
import com.renlafen.frame.network.toolbox.ICommonHeader;
import com.renlafen.frame.network.utils.OkHttpClientUtils;
import com.renlafen.frame.rx.RxDataManager;

/**
 * 网络初始化：创建 Http 引擎并交给 RxDataManager；同一进程再次初始化（如再次从桌面进入）时沿用已有引擎
 */
public class NetWorkInitialize {

    /**
     * Static, so it lasts as long as the process; the synchronized initialize guards every read
     * and write of it.
     */
    private static boolean sPrepared;

    public static synchronized void initialize(Context context, ICommonHeader commonHeader) {
        if (sPrepared) {
            return;
        }
        // Set before building: later calls, including ones that were waiting on the lock, return
        // at once, and their arguments are ignored.
        sPrepared = true;
        RxDataManager.prepareNet(new RxHttpEngineBuilder(context)
                .setCommonHeader(commonHeader)
                .setOkHttpClient(OkHttpClientUtils.getOkHttpClient(context))
                .build());
    }
}
