/*
 * Serializable model for one stop of a trip, pairing a shared Location with the stop's image, time
 * and notes.
 */
package com.zennomex.flowertravel.trip.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.io.Serializable;

public class TripLocation implements Serializable {

    /**
     * Defaults to true for every new instance, including those built by TripMapData.trans.
     */
    public boolean isShowLocationTitle = true;

    public String sid;
    public String nodeId;
    public String isCompleted;
    public String imgUrl;
    public String time;


    public String remark;
    public String description;

    public Location location;
}
