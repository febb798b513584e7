/*
 * Adapter for a list whose getComponents offers only a FriendActionComponent; the constructor
 * passes the IBaseDataCenter unchanged to the IBaseAdapter base class.
 */
package com.zennomex.flowertravel.square.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.FriendActionComponent;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class FriendActionAdapter extends IBaseAdapter {
    public FriendActionAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // Each call builds a new list with this single component.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new FriendActionComponent());
        return components;
    }
}
