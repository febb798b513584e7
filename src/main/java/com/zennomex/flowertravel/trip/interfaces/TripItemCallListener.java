package com.zennomex.flowertravel.trip.interfaces;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

/**
 * Actions of a trip location row (TripItemComponent) handed to the page that shows it.
 */
public interface TripItemCallListener extends IItemCallListener {
    /**
     * Row tap. WantGoActivity reads the TripLocation from itemData.itemData.
     */
    void onItemClick(IBaseItemData itemData);

    /**
     * 点击地点名：导航
     */
    void onTitleClick(TripLocation location);

    /**
     * The whole item data is passed so the row can be removed from the adapter afterwards.
     */
    void onMoreClick(IBaseItemData itemData);

    /**
     * tripLocationSid is sent as "sid" to the editLocation endpoint.
     */
    void onEditTips(String tripLocationSid, String tips);
}
