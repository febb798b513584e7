/*
 * Callback a map fragment's owner receives when initialisation is complete.
 */
package com.zennomex.flowertravel.map.interfaces;

/*
 * @Description: 地图碎片生命周期接口
 */

public interface IMapFragmentListener {

    void onInitComplete();

}
