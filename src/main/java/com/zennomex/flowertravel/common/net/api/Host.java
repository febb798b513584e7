/*
 * Holds the mutable base URL that request builders read, and lets callers switch it between two
 * fixed hosts, showing a toast with the new value.
 */
package com.zennomex.flowertravel.common.net.api;

import com.renlafen.frame.util.ToastUtils;

public class Host {

    // 测试环境
    private static final String TestApi = "http://203.0.113.20/";
    // 正式环境
    private static final String NetApi = "http://203.0.113.10/";
    // 正在使用的
    public static String BaseUrl = "http://www.service.example/";

    /**
     * 转到测试环境
     */
    public static void switchTestApi() {
        BaseUrl = TestApi;
        ToastUtils.toastShort("当前Api：" + BaseUrl);
    }

    /**
     * 转到正式环境
     */
    public static void switchNetApi() {
        BaseUrl = NetApi;
        ToastUtils.toastShort("当前Api：" + BaseUrl);
    }

    /**
     * 是否是正式环境
     */
    public static boolean isNetApi() {
        // Returns false for the initial BaseUrl, because it matches neither constant until a
        // switch method runs.
        return BaseUrl.equals(NetApi);
    }

}
