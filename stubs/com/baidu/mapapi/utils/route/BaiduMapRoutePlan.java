// Stand-in for the Baidu map SDK class com.baidu.mapapi.utils.route.BaiduMapRoutePlan.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

/** Behaves as on a phone without the Baidu Map app. */
public class BaiduMapRoutePlan {

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
    }

    public static void finish(Context context) {
    }
}
