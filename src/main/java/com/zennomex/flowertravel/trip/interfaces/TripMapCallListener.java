package com.zennomex.flowertravel.trip.interfaces;

import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

/**
 * Tap on a card of the trip map list (TripMapComponent).
 */
public interface TripMapCallListener extends IItemCallListener {
    /**
     * Card tap. TripMapActivity moves the map to this location.
     */
    void onItemClick(TripLocation location);
}
