/*
 * List data center typed to IBaseItemData entries that adds a public, initially empty string-keyed
 * map any holder may read and write.
 */
package com.zennomex.flowertravel.common.rv.data;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;

import java.util.HashMap;
import java.util.Map;

public class IBaseDataCenter extends AbsListDataCenter<IBaseItemData> {
    /**
     * 存放页面数据，便于任意获取
     */
    public Map<String,Object> dataMap = new HashMap<>();

}
