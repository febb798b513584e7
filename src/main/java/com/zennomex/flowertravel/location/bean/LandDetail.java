/*
 * A location's land plots together with their total worth, kept as text.
 */
package com.zennomex.flowertravel.location.bean;

import java.util.List;

/**
 * 地点的地块列表和总价值。
 */
public class LandDetail {
    public String worth;
    public List<LocLandDataItem> data;
}
