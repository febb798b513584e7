/*
 * Wrapper for a location search response: the matching locations as a list.
 */
package com.zennomex.flowertravel.location.net.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.util.List;

/**
 * 按名称搜索地点的结果；未保存的地点 type 为 1。
 */
public class LocationSearchNetData {
    public List<Location> data;
}
