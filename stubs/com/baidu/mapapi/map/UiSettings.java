// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.UiSettings.
package com.baidu.mapapi.map;

/** The stand-in map has no rotate gesture, so there is nothing to switch. */
public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
