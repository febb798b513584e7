/*
 * Callback that reports a new integer worth for one location id.
 */
package com.zennomex.flowertravel.location.listener;

public interface OnWorthChangeListener {
    void onWorthChange(String locationId, int worth);
}
