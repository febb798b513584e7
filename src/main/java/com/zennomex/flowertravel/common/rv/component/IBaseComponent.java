/*
 * Base for this app's row components: it fixes the framework AdapterComponent to IBaseItemData
 * rows and IBaseDataCenter, and returns the data center's context, or null when listDataCenter is
 * unset.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.content.Context;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.renlafen.frame.ui.rv.core.AdapterComponent;

public abstract class IBaseComponent extends AdapterComponent<IBaseItemData, IBaseDataCenter> {

    public Context getContext() {
        if (listDataCenter != null) {
            return listDataCenter.context;
        } else {
            return null;
        }
    }
}
