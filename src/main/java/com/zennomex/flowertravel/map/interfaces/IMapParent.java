/*
 * Contract between map controllers and the fragment that holds the map. A controller passes
 * messages on through onReceive and reads the current MapStatus. It moves the camera with
 * animation through animateMapStatus or moveTo, or instantly through switchTo.
 */
package com.zennomex.flowertravel.map.interfaces;

import android.content.Context;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.map.ctrl.IMapCtrl;

/*
 * @Description: 地图管理器与fragment通信接口，允许地图管理器与
 * fragment操作地图和菜单ui之间的动画效果等
 */

public interface IMapParent {

    Context getContext();

    /**
     * 接口转发：收到消息
     */
    boolean onReceive(IMapCtrl sender, Object msg);

    /**
     * 获取地图此时的状态
     */
    MapStatus getMapStatus();

    /**
     * 转发百度地图动画
     */
    void animateMapStatus(MapStatusUpdate mapStatusUpdate);

    /**
     * 地图移动到指定位置，动画
     */
    void moveTo(LatLng latLng, float level);

    /**
     * 地图移动到指定位置，无动画
     */
    void switchTo(LatLng latLng, float level);

}
