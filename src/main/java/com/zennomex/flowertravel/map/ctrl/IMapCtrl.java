/*
 * Contract for a map data source: fetch data, report readiness to a MapReqListener, turn items
 * into MapMarker objects, and expose follow-up callbacks.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.content.Context;

import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;

import java.util.List;

public interface IMapCtrl {
    void init();

    void onRefresh();

    Context getContext();

    void reqCtrlData(MarkerReq markerReq,MapReqListener mListener);

    MapMarker getMarker(Object item);

    List getData();

    IMapCtrlHandle getHandle();
}
