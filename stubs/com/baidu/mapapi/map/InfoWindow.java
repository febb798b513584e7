// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.InfoWindow.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Only the view is kept: BaiduMap shows it inside the MapView, not anchored to the position. */
public class InfoWindow {
    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
