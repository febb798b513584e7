/*
 * Turns one picker response into the row list in dataList. putPageList appends rows in a fixed
 * order: an optional "no location" row, then the pending search result from the data center, then
 * the server's locations. The search result is marked as selected on the data center and then
 * consumed. putPageList only appends, so clear() empties dataList before the rows are rebuilt.
 */
package com.zennomex.flowertravel.map.bean;

import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.map.data.MapLocationDataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of the location picker: where it asked and the rows built from the answer.
 */
public class MapLocationEntry {
    public LatLng mLocation;
    public String bmkLocationUid;
    public NetListData<Location> netData;
    public List<IBaseItemData> dataList = new ArrayList<>();

    public void clear() {
        dataList.clear();
    }

    /**
     * type "0"（发布）首行是"不显示位置"；搜索返回的地点排在前面并选中。
     */
    public void putPageList(MapLocationDataCenter dataCenter, String type) {
        // For example, type "0" with a pending search result gives the no-location row at index 0
        // and the search result at index 1, so selectPosition becomes 1.
        if ("0".equals(type)) {
            Location none = new Location();
            none.sid = "-1";
            none.name = "不显示位置";
            add(none);
        }
        Location search = dataCenter.mSearchResultLocation;
        if (search != null) {
            add(search);
            dataCenter.selectItemInfo = search;
            dataCenter.selectPosition = dataList.size() - 1;
            // Clearing the pending result means a later rebuild neither lists nor selects it
            // again.
            dataCenter.mSearchResultLocation = null;
        }
        if (netData != null && netData.data != null) {
            for (Location location : netData.data) {
                // Drops the server copy of the searched place, as judged by Location.equals, so it
                // appears only once.
                if (!location.equals(search)) {
                    add(location);
                }
            }
        }
    }

    private void add(Location location) {
        IBaseItemData<Location> itemData = new IBaseItemData<>();
        itemData.itemData = location;
        dataList.add(itemData);
    }
}
