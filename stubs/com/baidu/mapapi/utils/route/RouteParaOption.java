// Stand-in for the Baidu map SDK class com.baidu.mapapi.utils.route.RouteParaOption.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/** No route is ever opened by the stand-in, so nothing set here is kept. */
public class RouteParaOption {

    public RouteParaOption startName(String name) {
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        return this;
    }
}
