// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
