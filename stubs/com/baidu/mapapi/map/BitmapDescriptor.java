// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor.
package com.baidu.mapapi.map;

/** A marker icon; the stand-in draws no markers, so it holds nothing. */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
