package com.zennomex.flowertravel.map.bean;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;

/**
 * One map point built by an IMapCtrl: the marker options and the info window shown with it.
 */
public class MapMarker {
    /**
     * These are the options from which the map builds a marker, not a placed marker.
     */
    public MarkerOptions markerOptions;
    public InfoWindow infoWindow;
}
