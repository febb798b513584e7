/*
 * Adapter for a list whose getComponents offers only a CollectComponent; the constructor hands the
 * IBaseDataCenter straight to the IBaseAdapter base class.
 */
package com.zennomex.flowertravel.square.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.CollectComponent;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends IBaseAdapter {
    public CollectAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // Each call builds a new list holding exactly one component.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new CollectComponent());
        return components;
    }
}
