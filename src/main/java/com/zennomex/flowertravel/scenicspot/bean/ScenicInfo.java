/*
 * A plain serializable scenic spot model whose helpers turn its coordinates and name into a new
 * Location or a map LatLng and pick its first image.
 */
package com.zennomex.flowertravel.scenicspot.bean;

import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.route.bean.RemarkItem;
import com.renlafen.frame.util.ListUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenicInfo implements Serializable {

    public double lng;
    public double lat;
    public String name;
    public int num;
    public List<String> imgs;
    public String sid;
    /**
     * Starts as an empty LinkedHashMap, so it is non-null unless reassigned and keeps remarks in
     * insertion order.
     */
    public LinkedHashMap<String, RemarkItem> remark = new LinkedHashMap<>();

    public Location getLocation(){
        Location location = new Location();
        location.lat = lat;
        location.lng = lng;
        location.name = name;
        return location;
    }

    public LatLng getLatLng(){
        return  new LatLng(lat,lng);
    }

    /**
     * Returns "" instead of indexing when ListUtil reports the image list empty.
     */
    public String getMImage() {
        if (ListUtil.isEmpty(imgs)) {
            return "";
        } else {
            return imgs.get(0);
        }
    }
}
