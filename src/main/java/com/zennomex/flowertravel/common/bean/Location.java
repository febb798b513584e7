/*
 * Serializable place record with display helpers that join province, city and name, and an
 * identity that prefers sid over coordinates.
 */
package com.zennomex.flowertravel.common.bean;

import android.text.TextUtils;

import com.renlafen.frame.util.StringUtils;

import java.io.Serializable;

/**
 * 地点。sid 为 "-1" 表示没有子地址；type 为 1 表示搜索结果，需先保存。
 */
public class Location implements Serializable {
    public String sid;
    public String name;
    public double lat;
    public double lng;
    public String address;
    public String city;
    public String prov;
    public String bmkLocationUid;
    public int type;

    /** 省 + 市 */
    public String getShowLocation() {
        return StringUtils.nvl(prov) + StringUtils.nvl(city);
    }

    /** 省市 + 地点名 */
    public String getShowLocation1() {
        return getShowLocation() + StringUtils.nvl(name);
    }

    /** 省·市 */
    public String getShowLocation2() {
        // With either part empty, or both the same, it falls back to plain concatenation, so prov
        // P with city null gives P.
        if (TextUtils.isEmpty(prov) || TextUtils.isEmpty(city) || prov.equals(city)) return getShowLocation();
        return prov + "·" + city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        // If either side has a sid, only the sids decide, so a record with a sid and one without
        // are unequal even at the same coordinates.
        if (sid != null || l.sid != null) return TextUtils.equals(sid, l.sid);
        return lat == l.lat && lng == l.lng && TextUtils.equals(name, l.name);
    }

    @Override
    public int hashCode() {
        // Matches equals: with no sid, equal records share lat and lng and so get the same hash.
        return sid != null ? sid.hashCode() : (int) (Double.doubleToLongBits(lat) ^ Double.doubleToLongBits(lng));
    }
}
