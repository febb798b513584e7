// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.PoiInfo.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String address;
}
