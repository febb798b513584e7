/*
 * Callback that MTabView invokes when a tab button is tapped.
 */
package com.zennomex.flowertravel.main.interfaces;

public interface OnTabSelectListener {
    void onTabSelect(int position, String tag);
}
