/*
 * Serializable payload for publishing a route: one overview Route and an ordered list of
 * RouteLocation stops. Each part has a remark map that keeps insertion order. RoutePublishOverView
 * sets route, and RoutePublishItem appends to routeLocation.
 */
package com.zennomex.flowertravel.route.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class RoutePublishModel implements Serializable {
    public Route route;
    public List<RouteLocation> routeLocation;

    public static class RouteLocation implements Serializable {
        public Location location;
        public String content;
        public List<String> imgs;
        public LinkedHashMap<String, RemarkItem> remark = new LinkedHashMap<String, RemarkItem>();
        public String sid;
    }

    public static class Route implements Serializable {
        public String routeId;
        public String title;
        public String content;
        public LinkedHashMap<String, RemarkItem> remark = new LinkedHashMap<String, RemarkItem>();
        public String imgUrl;
    }
}
