/*
 * Serializable route detail made of base route info and its ordered list of stops.
 */
package com.zennomex.flowertravel.route.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RouteDetail implements Serializable {
    public RouteBase route;
    public List<RouteItem> routeLocation;


    /**
     * One stop with its location, text, image, want-go marker and attached users. users starts as
     * an empty list, not null.
     */
    public static class RouteItem implements Serializable {
        public String sid;
        public String content;
        public String imgUrl;
        public String wantGo;
        public Location location;
        public List<User> users = new ArrayList<>();
    }

    public static class RouteBase implements Serializable {
        public String title;
        public String content;
        public String time;
        public String isCollection;
        public String isLike;
        public String imgUrl;
        public String sid;
        public User user;
        /**
         * A LinkedHashMap, so remark entries keep the order in which they were inserted.
         */
        public LinkedHashMap<String, RemarkItem> remark = new LinkedHashMap<String, RemarkItem>();
    }
}
