/*
 * Application class that keeps a static reference to itself and splits startup in two. onCreate
 * runs in every process and only sets the preferences context and the IM configuration. init runs
 * later, through App.mApp, from InitPermissionActivity after the user agrees to the notice and
 * grants the permission. Its SDK setup is limited to the main process.
 */
package com.zennomex.flowertravel.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.zennomex.flowertravel.app.activity.ActivityLifecycleInitialize;
import com.zennomex.flowertravel.app.event.AppObservableInit;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.im.IMInitialize;
import com.renlafen.frame.common.AppEnv;
import com.renlafen.frame.common.bugly.BugCrashInitialize;
import com.renlafen.frame.network.NetWorkInitialize;
import com.renlafen.frame.router.Router;
import com.renlafen.frame.util.AppUtil;
import com.renlafen.frame.util.PublicPreferencesUtils;

/*
* InitPermissionActivity -> App init -> InitActivity ----> app主程序
* */
public class App extends Application {

    /**
     * Set in onCreate and null before that. InitPermissionActivity and the token listener reach
     * the application through it.
     */
    public static App mApp =  null;
    @Override
    public void onCreate() {

        super.onCreate();

         mApp = this;

        PublicPreferencesUtils.setApplicationContext(this);
        //拆分IM init
        IMInitialize.config(this);
    }

    public void init() {

        // Lifecycle tracking, networking, the map SDK, events, routing and crash reporting start
        // only in the main process. IMInitialize.initialize below runs in every process.
        if( AppUtil.isMainProcess(this) ) {

            AppEnv.initialize(this);
            ActivityLifecycleInitialize.initialize(this);
            NetWorkInitialize.initialize(this, CommonHeader.ins());
            SDKInitializer.initialize(this);
            AppObservableInit.initialize();     //app数据事件
            Router.init();
            //bugly
            BugCrashInitialize.initialize(this);
        }
        IMInitialize.initialize(this);

    }
}
