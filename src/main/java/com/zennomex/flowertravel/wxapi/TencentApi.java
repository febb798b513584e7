/*
 * Lazily builds one shared QQ SDK instance on the first get() call, using the application object
 * and a file provider authority, then returns it on later calls.
 */
package com.zennomex.flowertravel.wxapi;

import com.zennomex.flowertravel.app.App;
import com.tencent.tauth.Tencent;

public class TencentApi {

    private static Tencent tencentApi;

    private static void init() {
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", App.mApp, "com.zennomex.flowertravel.provider");
    }


    public static Tencent get() {
        if (tencentApi == null) {
            init();
        }
        return tencentApi;
    }

}
