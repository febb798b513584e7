/*
 * Sets up the location picker list on the shared adapter base, with the rows' data coming from the
 * MapLocationDataCenter given to the constructor. getComponents returns a one-element list holding
 * only a WeLocationComponent.
 */
package com.zennomex.flowertravel.map.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.WeLocationComponent;
import com.zennomex.flowertravel.map.data.MapLocationDataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the map location picker.
 */
public class MapSelectAdapter extends IBaseAdapter {

    public MapSelectAdapter(MapLocationDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // A new list is built on each call and handed to the base class.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new WeLocationComponent());
        return components;
    }
}
