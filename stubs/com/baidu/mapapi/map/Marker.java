// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker extends Overlay {
    private final String title;
    private final InfoWindow infoWindow;

    Marker(String title, InfoWindow infoWindow, Bundle extraInfo) {
        super(extraInfo);
        this.title = title;
        this.infoWindow = infoWindow;
    }

    public String getTitle() {
        return title;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
