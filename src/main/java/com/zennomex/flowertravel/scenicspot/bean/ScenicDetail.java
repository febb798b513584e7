/*
 * Holds the data for one scenic spot's detail view: its info, a list of image entries with id, URL
 * and name, and its locations.
 */
package com.zennomex.flowertravel.scenicspot.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.io.Serializable;
import java.util.List;

public class ScenicDetail implements Serializable {
    public ScenicInfo info;
    public List<ScenicLoc> imgs;
    public List<Location> locations;

    public static class ScenicLoc implements Serializable {
        public String sid;
        public String imgUrl;
        public String name;
    }
}
