/*
 * Converts the app's location beans into map LatLng points and flattens trip locations into plain
 * locations. Missing input gives (0,0) or an empty list rather than null.
 */
package com.zennomex.flowertravel.common.util;

import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.trip.bean.TripLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
    public static LatLng transform(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    public static LatLng transform(Location location) {
        // A null location becomes (0,0), which MapJumpUtil.jumpToBDMap treats as having no
        // destination.
        if (location == null) return new LatLng(0, 0);
        return new LatLng(location.lat, location.lng);
    }

    public static LatLng transform(TripLocation location) {
        if (location == null || location.location == null) return new LatLng(0, 0);
        return transform(location.location);
    }

    /**
     * Entries with a null location are skipped, so the result can be shorter than the input. A
     * null list gives a new empty list.
     */
    public static List<Location> transform(List<TripLocation> tripLocations) {
        if (tripLocations == null) {
            return new ArrayList<>();
        }
        List<Location> locations = new ArrayList<>();
        for (TripLocation tripLocation : tripLocations) {
            if (tripLocation.location == null) {
                continue;
            }
            locations.add(tripLocation.location);
        }
        return locations;
    }
}
