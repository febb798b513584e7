/*
 * Adapter for the profile screen's post list. It builds on IBaseAdapter with the shared data
 * center and supplies PostListComponent as its only component for rendering items.
 */
package com.zennomex.flowertravel.friend.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.PostListComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class FriendMainAdapter extends IBaseAdapter {

    public FriendMainAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new PostListComponent());
        return components;
    }
}
