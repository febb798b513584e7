/*
 * Supplies one shared map of request headers covering device, OS level, app version, network type
 * and user id. The values come from a lazily loaded holder whose static fields are read once, when
 * first touched. The singleton from ins() keeps the same map for its lifetime, so update() must be
 * called after the stored user id changes for the uid header to follow.
 */
package com.zennomex.flowertravel.common.net.header;

import android.os.Build;

import com.renlafen.frame.common.AppEnv;
import com.renlafen.frame.network.toolbox.ICommonHeader;
import com.renlafen.frame.util.AppVersionUtil;
import com.renlafen.frame.util.DeviceUtils;
import com.renlafen.frame.util.NetUtils;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonHeader implements ICommonHeader {

    private Map<String, String> headerMap = new HashMap<>();

    private static CommonHeader ins;

    public static CommonHeader ins() {
        if (ins == null) {
            synchronized (CommonHeader.class) {
                if (ins == null) {
                    ins = new CommonHeader();
                }
            }
        }
        return ins;
    }

    public CommonHeader() {
        headerMap.put("deviceId", ParamsHolder.mDeviceID);
        headerMap.put("osType", "1");
        headerMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        headerMap.put("appVersion", ParamsHolder.mAppVersion);
        headerMap.put("apiVersion", "1");
        headerMap.put("netType", ParamsHolder.mNetType);
        headerMap.put("uid", ParamsHolder.mUid);
    }

    // 用户的值变化时，需要更新数据 如 uid
    public void update() {
        ParamsHolder.mUid = PublicPreferencesUtils.getUserUid();
        headerMap.put("uid", ParamsHolder.mUid);
    }

    @Override
    public Map<String, String> get(String url) {
        // Ignores the url and returns the live map itself, so callers holding it see later
        // update() changes.
        return headerMap;
    }

    /**
     * These fields are set once, on first access from the constructor, so netType reflects the
     * network at that moment and is not refreshed per request.
     */
    private static class ParamsHolder {
        private static String mDeviceID = StringUtils.nvl(DeviceUtils.getAndroidId(AppEnv.mAppContext));
        private static String mAppVersion = StringUtils.nvl(AppVersionUtil.getVersionName(AppEnv.mAppContext));
        private static String mNetType = StringUtils.nvl(NetUtils.getNetWorkType(AppEnv.mAppContext));
        private static String mUid = PublicPreferencesUtils.getUserUid();
    }
}
