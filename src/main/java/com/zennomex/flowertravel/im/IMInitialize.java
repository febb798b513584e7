/*
 * Static entry points for setting up the NetEase Yunxin IM SDK with the app's App instance. config
 * sets up the environment through IMAppEnv. initialize starts the SDK through IMAppEnv and then
 * registers an IMLocationProvider with NimUIKit.
 */
package com.zennomex.flowertravel.im;

import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.im.provider.IMLocationProvider;
import com.netease.nim.uikit.IMAppEnv;
import com.netease.nim.uikit.api.NimUIKit;

public class IMInitialize {

    /**
     * 配置云信环境
     *
     * @param application 当前application
     */
    public static void config(App application) {
        IMAppEnv.config(application);
    }

    /**
     * 初始化网易云信
     *
     * @param application 当前application
     */
    public static void initialize(App application) {
        // sdk初始化
        IMAppEnv.initialize(application);
        // 设置定位提供者
        NimUIKit.setLocationProvider(new IMLocationProvider());
    }

}
