/*
 * Lazily creates one shared WeChat API on the first get() call and registers the app id with it
 * before returning, so later callers get the same registered instance.
 */
package com.zennomex.flowertravel.wxapi;

import com.zennomex.flowertravel.app.App;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApi {

    private static IWXAPI wxApi;

    private static void init() {
        wxApi = WXAPIFactory.createWXAPI(App.mApp, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }


    public static IWXAPI get() {
        if (wxApi == null) {
            init();
        }
        return wxApi;
    }

}
