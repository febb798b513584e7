/*
 * notifiWorth turns two worth strings into an integer difference. It passes that difference, with
 * the plot id, to each registered listener in the order the listeners were added.
 */
package com.zennomex.flowertravel.location.data;

import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.location.bean.LandDetail;
import com.zennomex.flowertravel.location.listener.OnWorthChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Data center of the location detail list; keeps the land detail and tells listeners of worth
 * changes.
 */
public class LocDetailDataCenter extends IBaseDataCenter {

    public LandDetail mLandDetail;

    private List<OnWorthChangeListener> worthChangeListeners = new ArrayList<>();

    public void addOnWorthChangeListener(OnWorthChangeListener listener) {
        // Duplicates are not filtered and no method removes listeners, so a listener added twice
        // hears every change twice.
        worthChangeListeners.add(listener);
    }

    /**
     * 价值变化：把新旧价值之差通知出去；不是数字时不通知。
     */
    public void notifiWorth(String landId, String newWorth, String oldWorth) {
        try {
            // For example, new "120" and old "100" give dx 20, and a drop gives a negative dx. If
            // either string is null or not an integer, no listener is called.
            int dx = Integer.parseInt(newWorth) - Integer.parseInt(oldWorth);
            for (OnWorthChangeListener listener : worthChangeListeners) {
                listener.onWorthChange(landId, dx);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
