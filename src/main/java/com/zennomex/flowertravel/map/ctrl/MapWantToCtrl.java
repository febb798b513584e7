/*
 * Shows the user's want-go locations as markers, fetched from the trip API and kept in
 * mSourceList. reqCtrlData stores the listener and then either starts a fetch, when the list is
 * null or empty, or notifies at once. getData hands back the cached list, getMarker builds a
 * want-go icon and info window for each TripLocation, and onMarkerAdded moves the camera to the
 * first entry.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.zennomex.flowertravel.trip.WantGoActivity;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 地图，想去ctrl
 */

public class MapWantToCtrl implements IMapCtrl,IMapCtrlHandle {
    /**
     * Refreshed by every getContext call; the click listener reads it, and getInfoWindow calls
     * getContext before attaching that listener.
     */
    private Context context;
    private IMapParent mParent;
    private MapReqListener mListener;
    /**
     * Result of the fetch; it is never cleared here, so only a null or empty list triggers another
     * request.
     */
    private List<TripLocation> mSourceList;

    public MapWantToCtrl(IMapParent parent) {
        mParent = parent;
    }

    @Override
    public void init() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public Context getContext() {
        context = mParent.getContext();
        return context;
    }

    @Override
    public void reqCtrlData(MarkerReq req, MapReqListener listener) {
        // The listener is replaced on every request, so a response that arrives late reports to
        // the newest caller.
        mListener = listener;
        if(ListUtil.isEmpty(mSourceList)){
            api();
        }else{
            mListener.onCtrlDataReady();
        }
    }

    @Override
    public MapMarker getMarker(Object item) {
        MapMarker marker = new MapMarker();
        LatLng point = null;
        // Items of any other type give an empty MapMarker.
        if (item instanceof TripLocation) {
            Location location = ((TripLocation) item).location;
            point = new LatLng(location.lat, location.lng);
            MarkerOptions option = new MarkerOptions();
            final InfoWindow window = getInfoWindow((TripLocation) item);
            option.position(point)
                    .icon(MapConstants.MarkBitmapWg)
                    .animateType(MarkerOptions.MarkerAnimateType.jump)
                    .perspective(true)
                    .draggable(false)
                    .flat(false)
                    .infoWindow(window);
            marker.markerOptions = option;
            marker.infoWindow = window;
        }
        return marker;
    }

    @Override
    public List getData() {
        return mSourceList;
    }

    @Override
    public IMapCtrlHandle getHandle() {
        return this;
    }

    private InfoWindow getInfoWindow(final TripLocation item) {
        // Layout 2 titled with the location name, with optional time and image; a tap opens the
        // want-go list rather than a page for this entry.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_2,null);
        IImageView image = (IImageView)v.findViewById(R.id.image);
        TextView title =  (TextView)v.findViewById(R.id.title);
        TextView subTitle =  (TextView)v.findViewById(R.id.sub_title);
        title.setText(item.location.name);
        if(!TextUtils.isEmpty(item.time)){
            subTitle.setText(item.time);
        }
        if(!TextUtils.isEmpty(item.imgUrl)){
            image.setImageURL(item.imgUrl);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.location == null){
                    return;
                }
                context.startActivity(new Intent(context, WantGoActivity.class));
            }
        });
        // Anchored at the entry's location after conversion by LocationUtil, offset 30dp on the y
        // axis.
        InfoWindow infoWindow = new InfoWindow(v,LocationUtil.transform(item.location),
                - DpPxUtil.dip2px(getContext(),30));
        return infoWindow;
    }

    private void api() {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // listener runs on the UI thread. Only status 1 replaces the list and notifies; any other
        // status stores nothing and does not notify.
        ApiTrip.wtList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetListPageData<TripLocation>>() {
                    @Override
                    public void onNext(NetListPageData<TripLocation> locationNetListPageData) {
                        if(locationNetListPageData.status == 1){
                            mSourceList = locationNetListPageData.data;
                            if(mListener != null){
                                mListener.onCtrlDataReady();
                            }
                        }
                    }
                });
    }

    private boolean isInit() {
        // True only for a non-null, non-empty list.
        if(mSourceList == null || mSourceList.size() == 0) {
            return false;
        }
        return true;
    }


    @Override
    public void onMarkerAdded() {
        // Centres on the first entry's location at zoom 14; a null first element is skipped.
        if(isInit() && mSourceList.get(0) != null) {
            mParent.moveTo(LocationUtil.transform(mSourceList.get(0).location), 14);
        }
    }

    @Override
    public void onEmptyData() {
        ToastUtils.toastShort("没有想去的地点");
    }
}
