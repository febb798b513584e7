/*
 * Handlers for the map screen's floating buttons, plus access to the hosting MapFragment. Every
 * handler gets the tapped view except the location one.
 */
package com.zennomex.flowertravel.map.interfaces;

import android.view.View;

import com.zennomex.flowertravel.map.fragment.MapFragment;

/*
 * @Description: 地图悬浮控件处理接口
 */
public interface MapFloatViewHandle {

    void onSearchClick(View view);

    void onFlowerClick(View view);

    void onMessageClick(View view);

    void onMeClick(View view);

    void onClockClick(View view);

    void onWantToClick(View view);

    void onRecommendClick(View view);

    void onLocationClick();

    MapFragment getContainer();

}
