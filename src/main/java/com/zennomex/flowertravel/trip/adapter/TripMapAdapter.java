/*
 * Lists TripLocation entries with TripMapComponent, which accepts any item whose payload is a
 * TripLocation. It passes row clicks to a TripMapCallListener held by the data center.
 */
package com.zennomex.flowertravel.trip.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.component.TripMapComponent;

import java.util.ArrayList;
import java.util.List;

public class TripMapAdapter extends IBaseAdapter {

    public TripMapAdapter(IBaseDataCenter listDataCenter){
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new TripMapComponent());
        return components;
    }
}
