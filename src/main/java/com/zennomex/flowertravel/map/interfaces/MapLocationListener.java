/*
 * Results from the map's location services: a failed search's error code, a position with its
 * name, a reverse geocoding result, and a finished map move with its reason code.
 */
package com.zennomex.flowertravel.map.interfaces;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/*
 * @Description: 地图位置服务接口
 */
public interface MapLocationListener {

    void onLocationError(SearchResult.ERRORNO error);

    void onLocationResult(LatLng location, String name);

    void onGeoSearchResult(ReverseGeoCodeResult result);

    void onMapStatusChangeFinish(MapStatus status, int reason);
}
