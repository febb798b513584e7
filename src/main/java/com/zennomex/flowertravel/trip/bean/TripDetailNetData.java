/*
 * Serializable holder for a trip's detail and its list of TripLocation stops. Every scalar field
 * is a String, so flags such as isCompleted are compared as text.
 */
package com.zennomex.flowertravel.trip.bean;

import java.io.Serializable;
import java.util.List;

public class TripDetailNetData implements Serializable {

    public String sid;
    public String nodeId;
    public String title;
    public String isCompleted;
    public String startTime;
    public String endTime;
    public String imgUrl;
    public String isPublish;

    public String description;
    public String remark;
    public List<TripLocation> locations;

}
