/*
 * Data for a trip map: a title plus its TripLocation stops, which trans can build from route
 * items.
 */
package com.zennomex.flowertravel.trip.bean;

import com.zennomex.flowertravel.route.bean.RouteDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripMapData implements Serializable {

    public String title;

    public List<TripLocation> locations;

    /**
     * Copies only location and imgUrl from each route item, so sid, time and the other fields stay
     * null and order is kept. An empty input gives an empty list, and a null list throws.
     */
    public static List<TripLocation> trans(List<RouteDetail.RouteItem> items){

        List<TripLocation> r = new ArrayList<>();
        for (RouteDetail.RouteItem item : items){
            TripLocation t = new TripLocation();
            t.location = item.location;
            t.imgUrl = item.imgUrl;
            r.add(t);
        }

        return r;
    }
}
