/*
 * Wraps trip locations or scenic-spot locations into IBaseItemData holders so they can be shown as
 * generic list items. Both methods run the same loop, keep the input order and always return a new
 * list.
 */
package com.zennomex.flowertravel.common.rv.util;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.zennomex.flowertravel.trip.bean.TripLocation;

import java.util.ArrayList;
import java.util.List;

public class ItemDataTrans {
    public static List<IBaseItemData> trans(List<TripLocation> list){
        // A null input yields an empty, modifiable list instead of null, so callers can iterate or
        // add to the result without checking.
        if(list == null){
            return new ArrayList<>();
        }
        List<IBaseItemData> traList = new ArrayList<>();
        for(TripLocation location: list){
            IBaseItemData itemData = new IBaseItemData();
            itemData.itemData = location;
            traList.add(itemData);
        }
        return traList;
    }

    public static List<IBaseItemData> transScenicLoc(List<ScenicDetail.ScenicLoc> list){
        if(list == null){
            return new ArrayList<>();
        }
        List<IBaseItemData> traList = new ArrayList<>();
        // Each location gets its own wrapper, so the i-th location ends up in the i-th item.
        for(ScenicDetail.ScenicLoc location: list){
            IBaseItemData itemData = new IBaseItemData();
            itemData.itemData = location;
            traList.add(itemData);
        }
        return traList;
    }
}
