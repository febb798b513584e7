/*
 * Header data for a location's detail page. It implements Serializable so the whole object can
 * travel in an Intent or Bundle, and any field type added to it must be serializable too.
 */
package com.zennomex.flowertravel.location.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.io.Serializable;

/**
 * 种花地点的基本信息（详情页头部），也作为 OpenLandActivity 的 "data" 参数。
 */
public class LocBaseDetail implements Serializable {
    public String sid;
    public String name;
    public String address;
    public String commentNum;
    public String imgUrl;
    /**
     * 0 未加入想去 1 已加入
     */
    public String wantGo;
    /**
     * 荒地数
     */
    public int wasteLandNum;
    public int landNum;
    public Location location;
}
