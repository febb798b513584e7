/*
 * Opens driving route planning in the external Baidu map app, from the user's position to a given
 * point. release() ends the route-plan session opened with the application context.
 */
package com.zennomex.flowertravel.common.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.zennomex.flowertravel.app.App;
import com.renlafen.frame.util.ToastUtils;

public class MapJumpUtil {
    public static void jumpToBDMap(LatLng endPoint) {
        // Null or exactly (0,0) counts as no destination, which matches what LocationUtil returns
        // for missing locations.
        if (endPoint == null || (endPoint.latitude == 0 && endPoint.longitude == 0)) {
            return;
        }
        try {
            //构建Route搜索参数
            RouteParaOption option = new RouteParaOption();
            option.startName("我的位置");
            option.endPoint(endPoint);

            //打开百度地图驾车路线规划
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(option, App.mApp);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            ToastUtils.toastShort("您尚未安装百度地图app");
        }
    }

    /**
     * Uses the same application context that jumpToBDMap passes to the route plan.
     */
    public static void release() {
        BaiduMapRoutePlan.finish(App.mApp);
    }
}
