/*
 * Callbacks a controller gets after its markers are placed or when there is no data.
 */
package com.zennomex.flowertravel.map.ctrl;

public interface IMapCtrlHandle {

    void onMarkerAdded();

    void onEmptyData();
}
