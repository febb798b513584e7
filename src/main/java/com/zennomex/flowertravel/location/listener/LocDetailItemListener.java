/*
 * Callbacks a location detail list raises for item clicks, check-in icon taps, full page refreshes
 * and flower planting.
 */
package com.zennomex.flowertravel.location.listener;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface LocDetailItemListener extends IItemCallListener {
    void onItemClick(IBaseItemData data);

    /**
     * 打卡图标点击
     */
    void onClockImageClick();

    /**
     * 更新整个页面的数据
     */
    void onUpdatePage();

    /**
     * Its landId and content match the parameters of ApiLocation.growFlower.
     */
    void onGrowFlower(boolean growFlower, String content, String landId);
}
