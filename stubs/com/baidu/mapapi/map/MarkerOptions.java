// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** The stand-in draws nothing, so position, icon and the look settings are not kept. */
public final class MarkerOptions extends OverlayOptions {
    private String title;
    private InfoWindow infoWindow;
    private Bundle extraInfo;

    /**
     * Only jump exists here; the SDK also has none, drop and grow.
     */
    public enum MarkerAnimateType {jump}

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions infoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(title, infoWindow, extraInfo);
    }
}
