/*
 * Adapter for a list whose getComponents offers only a RouteItemComponent; the constructor hands
 * the IBaseDataCenter straight to the IBaseAdapter base class.
 */
package com.zennomex.flowertravel.square.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.RouteItemComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class RouteItemAdapter extends IBaseAdapter {
    public RouteItemAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // Each call builds a new list holding exactly one component.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new RouteItemComponent());
        return components;
    }

}
