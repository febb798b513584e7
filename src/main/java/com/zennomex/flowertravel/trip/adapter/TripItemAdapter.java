/*
 * Binds a list of trip items using TripItemAdapter's only component, TripItemComponent; the data
 * center passed to the constructor goes straight to the base adapter.
 */
package com.zennomex.flowertravel.trip.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.TripItemComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class TripItemAdapter extends IBaseAdapter {

    public TripItemAdapter(IBaseDataCenter listDataCenter){
        super(listDataCenter);
    }

    /**
     * Builds a fresh one-element list on each call.
     */
    @Override
    protected List<IBaseComponent> getComponents() {
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new TripItemComponent());
        return components;
    }
}
