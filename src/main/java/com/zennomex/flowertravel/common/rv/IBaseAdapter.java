/*
 * Base RecyclerView adapter that, during construction, registers each component returned by a
 * subclass with the framework component manager.
 */
package com.zennomex.flowertravel.common.rv;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.renlafen.frame.ui.rv.core.AbsComponentAdapter;

import java.util.List;

public abstract class IBaseAdapter extends AbsComponentAdapter<IBaseItemData, IBaseDataCenter> {

    public IBaseAdapter(IBaseDataCenter listDataCenter) {
        super(listDataCenter);
        // getComponents is called before the subclass constructor body runs, so it must not depend
        // on subclass fields set there.
        for (IBaseComponent component : getComponents()) {
            componentsManager.addComponent(component);
        }
    }

    protected abstract List<IBaseComponent> getComponents();

}
