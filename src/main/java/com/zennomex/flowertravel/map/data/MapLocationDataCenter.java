/*
 * Public fields holding a list selection, as a position and that item's Location, plus a Location
 * returned by a map search, on top of IBaseDataCenter.
 */
package com.zennomex.flowertravel.map.data;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

public class MapLocationDataCenter extends IBaseDataCenter {

    /**
     * 选中的item position
     */
    public int selectPosition;

    /**
     * item 数据
     */
    public Location selectItemInfo;

    /**
     * 地图搜索返回的位置信息
     */
    public Location mSearchResultLocation;
}
