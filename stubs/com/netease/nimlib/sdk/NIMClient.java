// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.NIMClient: the services are
// in-process objects, one of each per process, with no network.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
        services.put(SdkLifecycleObserver.class, new SdkLifecycleObserver());
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
    }

    /**
     * Any class besides the five put in the static block gives null here, unlike the SDK's service
     * proxies.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getStatus();
    }
}
