// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private final Bundle extraInfo;
    BaiduMap map;

    Overlay(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Takes this overlay off the map that holds it. */
    public void remove() {
        if (map != null)
            map.removeOverlay(this);
        map = null;
    }
}
