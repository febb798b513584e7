/*
 * Passes the shared data center to the IBaseAdapter base, which draws rows with the components
 * returned by getComponents. Here the only component is a RouteListComponent.
 */
package com.zennomex.flowertravel.route.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.RouteListComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class RouteListAdapter extends IBaseAdapter {

    public RouteListAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // Each call builds a new list with a new component instance.
        List<IBaseComponent> list = new ArrayList<>();
        list.add(new RouteListComponent());
        return list;
    }
}
