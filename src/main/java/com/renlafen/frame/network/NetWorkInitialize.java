package com.renlafen.frame.network;

import android.content.Context;

import com.renlafen.frame.network.rx.RxHttpEngineBuilder;
import com.renlafen.frame.network.toolbox.ICommonHeader;
import com.renlafen.frame.network.utils.OkHttpClientUtils;
import com.renlafen.frame.rx.RxDataManager;

/**
 * 网络初始化：创建 Http 引擎并交给 RxDataManager
 */
public class NetWorkInitialize {

    public static void initialize(Context context, ICommonHeader commonHeader) {
        RxDataManager.prepareNet(new RxHttpEngineBuilder(context)
                .setCommonHeader(commonHeader)
                .setOkHttpClient(OkHttpClientUtils.getOkHttpClient(context))
                .build());
    }
}
