/*
 * Drives the trip list, where each Trip row is drawn by one of two components chosen by its type
 * field: type 1 goes to TripListComponent and type 0 goes to TripListWGComponent.
 */
package com.zennomex.flowertravel.trip.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.component.TripListComponent;
import com.zennomex.flowertravel.trip.component.TripListWGComponent;

import java.util.ArrayList;
import java.util.List;

public class TripListAdapter extends IBaseAdapter {

    public TripListAdapter(IBaseDataCenter listDataCenter){
        super(listDataCenter);
    }

    /**
     * Each component tests for a different Trip type, so their order here does not decide between
     * them. A Trip of any other type matches neither component.
     */
    @Override
    protected List<IBaseComponent> getComponents() {
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new TripListComponent());
        components.add(new TripListWGComponent());
        return components;
    }
}
