/*
 * Builds the location detail list adapter over a LocDetailDataCenter by giving IBaseAdapter three
 * row components: flower content rows, the clock-in picture strip and clock-in note rows.
 */
package com.zennomex.flowertravel.location.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.location.component.FlowerContentComponent;
import com.zennomex.flowertravel.location.component.LocClockImgComponent;
import com.zennomex.flowertravel.location.component.LocClockNoteComponent;
import com.zennomex.flowertravel.location.data.LocDetailDataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点详情列表：地块 tab 是地块行；打卡 tab 是一行打卡图片加打卡记录。
 */
public class LocationDetailAdapter extends IBaseAdapter {

    public LocationDetailAdapter(LocDetailDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // A new list is built on each call, with the components in this fixed order.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new FlowerContentComponent());
        components.add(new LocClockImgComponent());
        components.add(new LocClockNoteComponent());
        return components;
    }
}
