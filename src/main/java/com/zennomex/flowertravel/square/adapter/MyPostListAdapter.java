/*
 * Adapter whose getComponents offers two components, a PostListComponent and then a
 * PublishButtonComponent; the constructor passes the IBaseDataCenter unchanged to the IBaseAdapter
 * base class.
 */
package com.zennomex.flowertravel.square.adapter;

import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.PostListComponent;
import com.zennomex.flowertravel.common.rv.component.PublishButtonComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

import java.util.ArrayList;
import java.util.List;

public class MyPostListAdapter extends IBaseAdapter {
    public MyPostListAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
    }

    @Override
    protected List<IBaseComponent> getComponents() {
        // A new list on every call; the post component is added before the publish-button one.
        List<IBaseComponent> components = new ArrayList<>();
        components.add(new PostListComponent());
        components.add(new PublishButtonComponent());
        return components;
    }

}
