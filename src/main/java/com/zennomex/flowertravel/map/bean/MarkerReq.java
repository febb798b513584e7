package com.zennomex.flowertravel.map.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * What the map shows when a camera move ends; the ctrls choose their data from it.
 */
public class MarkerReq {
    public float zoom;
    public String prov;
    public String city;
    /**
     * Camera target at the end of the move, in Baidu map coordinates.
     */
    public LatLng latLng;
}
