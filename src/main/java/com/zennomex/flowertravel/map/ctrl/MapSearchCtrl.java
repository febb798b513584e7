/*
 * Shows a single searched location as one marker whose icon and info window depend on a
 * classification fetched from the server. The caller sets mLocation first; reqCtrlData looks up
 * its sid, stores the response body in mNetData and notifies the listener, and after that getData
 * and getMarker both work from mLocation alone. getInfoWindow branches on mNetData.property: a
 * missing result or "3" gives a generic window with navigation and add-to-trip actions, while "0",
 * "1", "2" and "4" each get their own layout and tap target. getHandle returns null.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.map.bean.LocationTypeNetData;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.net.ApiMap;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.zennomex.flowertravel.scenicspot.ScenicActivity;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.zennomex.flowertravel.trip.WantGoActivity;
import com.zennomex.flowertravel.trip.dialog.TripListDialog;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图，搜索框ctrl
 */

public class MapSearchCtrl implements IMapCtrl {
    /**
     * Refreshed by every getContext call; the click listeners read this field, and getInfoWindow
     * calls getContext before attaching them.
     */
    private Context context;
    private IMapParent mParent;
    /**
     * Must be set before reqCtrlData, which reads its sid, and before getData or getMarker, which
     * build everything from it.
     */
    public Location mLocation;
    /**
     * The server classification of mLocation; while it is null, getInfoWindow falls back to the
     * generic window. Its property string picks both the icon and the window layout.
     */
    public LocationTypeNetData mNetData;

    public MapSearchCtrl(IMapParent parent) {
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
    public void reqCtrlData(MarkerReq req, final MapReqListener listener) {
        // Only onNext is handled here; mNetData is replaced and the listener called whatever the
        // response status, so a result from an earlier location is overwritten before the marker
        // is rebuilt.
        ApiMap.checkSearchLocation(mLocation.sid)
                .subscribe(new ISubscriber<NetData<LocationTypeNetData>>() {
                    @Override
                    public void onNext(NetData<LocationTypeNetData> locationTypeNetData) {
                        mNetData = locationTypeNetData.data;
                        if(listener !=null){
                            listener.onCtrlDataReady();
                        }
                    }
                });
    }

    @Override
    public MapMarker getMarker(Object item) {
        // The item argument is ignored: the marker is always placed at mLocation.
        MapMarker marker = new MapMarker();
        LatLng point = new LatLng(mLocation.lat, mLocation.lng);
        MarkerOptions option = new MarkerOptions();
        final InfoWindow window = getInfoWindow(mLocation);
        // Property "4" gets the scenic icon; every other value, and a null mNetData, gets the
        // search icon.
        option.position(point)
                .icon(mNetData != null && "4".equals(mNetData.property) ? MapConstants.MarkBitmapScenic:
                        MapConstants.MarkBitmapSearch)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .perspective(true)
                .draggable(false)
                .flat(false)
                .infoWindow(window);
        marker.markerOptions = option;
        marker.infoWindow = window;
        return marker;
    }

    @Override
    public List getData() {
        // Always a one-element list holding mLocation, so exactly one marker is requested.
        List<Location> list = new ArrayList<>();
        list.add(mLocation);
        return list;
    }

    @Override
    public IMapCtrlHandle getHandle() {
        return null;
    }

    private InfoWindow getInfoWindow(final Location item) {
        // Stays null when property is non-null but is none of "0", "1", "2", "3" or "4"; the
        // marker then carries no window.
        InfoWindow infoWindow = null;
        if(mNetData != null &&
                !"3".equals(mNetData.property)){
            // Property "0": layout 1 with the server's name, image and clockTime; a tap opens the
            // action detail built from nodes and does nothing when nodes is empty.
            if("0".equals(mNetData.property)){
                final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1,null);
                IImageView image = (IImageView)v.findViewById(R.id.image);
                TextView title =  (TextView)v.findViewById(R.id.title);
                TextView subTitle =  (TextView)v.findViewById(R.id.sub_title);
                title.setText(mNetData.location.name);
                if(!TextUtils.isEmpty(mNetData.imgUrl)){
                    image.setImageURL(mNetData.imgUrl);
                }
                subTitle.setText(mNetData.clockTime);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ListUtil.isEmpty(mNetData.nodes)){
                            return;
                        }
                        ActionDetailActivity.jump(context, DetailBean.build(mNetData.nodes));
                    }
                });
                // Anchored at the server's location after conversion by LocationUtil, offset 30dp
                // on the y axis.
                infoWindow = new InfoWindow(v,LocationUtil.transform(mNetData.location),
                        - DpPxUtil.dip2px(getContext(),30));
            }else if("1".equals(mNetData.property)){
                // Property "1": layout 2 with optional clockTime and image; a tap opens the
                // want-go list rather than a page for this location.
                final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_2,null);
                IImageView image = (IImageView)v.findViewById(R.id.image);
                TextView title =  (TextView)v.findViewById(R.id.title);
                TextView subTitle =  (TextView)v.findViewById(R.id.sub_title);
                title.setText(mNetData.location.name);
                if(!TextUtils.isEmpty(mNetData.clockTime)){
                    subTitle.setText(mNetData.clockTime);
                }
                if(!TextUtils.isEmpty(mNetData.imgUrl)){
                    image.setImageURL(mNetData.imgUrl);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mNetData.location == null){
                            return;
                        }
                        context.startActivity(new Intent(context, WantGoActivity.class));
                    }
                });
                infoWindow = new InfoWindow(v,LocationUtil.transform(mNetData.location),
                        - DpPxUtil.dip2px(getContext(),30));
            }else if("2".equals(mNetData.property)){
                // Property "2": layout 1 whose badge and subtitle depend on waste; a tap opens the
                // location detail for the server's location sid.
                final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1,null);
                IImageView pm = (IImageView)v.findViewById(R.id.iv_pm);
                IImageView image = (IImageView)v.findViewById(R.id.image);
                ImageView bk = (ImageView) v.findViewById(R.id.ic_bk);
                TextView title =  (TextView)v.findViewById(R.id.title);
                TextView subTitle =  (TextView)v.findViewById(R.id.sub_title);
                title.setText(mNetData.location.name);
                if(!TextUtils.isEmpty(mNetData.imgUrl)){
                    image.setImageURL(mNetData.imgUrl);
                }
                // An explored place ("1" in waste) shows the badge and its worth; anything else
                // shows "未开荒".
                if("1".equals(mNetData.waste)){
                    bk.setVisibility(View.VISIBLE);
                    subTitle.setText(mNetData.worth);
                }else {
                    bk.setVisibility(View.GONE);
                    subTitle.setText("未开荒");
                }
                pm.setVisibility(View.GONE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationDetailActivity.jump(context,mNetData.location.sid);
                    }
                });
                infoWindow = new InfoWindow(v,LocationUtil.transform(mNetData.location),
                        - DpPxUtil.dip2px(getContext(),30));
            }else if("4".equals(mNetData.property)){
                // Property "4": layout 1 with the first scenic image when there is one, and the
                // subtitle left as inflated; a tap opens the scenic page only when a scenic sid is
                // present.
                final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1,null);
                IImageView pm = (IImageView)v.findViewById(R.id.iv_pm);
                IImageView image = (IImageView)v.findViewById(R.id.image);
                TextView title =  (TextView)v.findViewById(R.id.title);
                title.setText(mNetData.location.name);
                if(mNetData.scenicSpot != null && !ListUtil.isEmpty(mNetData.scenicSpot.imgs)){
                    image.setImageURL(mNetData.scenicSpot.imgs.get(0));
                }
                pm.setVisibility(View.GONE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mNetData.scenicSpot == null || TextUtils.isEmpty(mNetData.scenicSpot.sid)){
                            return;
                        }
                        ScenicActivity.jump(context,mNetData.scenicSpot.sid);
                    }
                });
                // Unlike the branches above, this window is anchored at mLocation rather than at
                // the server's location.
                infoWindow = new InfoWindow(v,LocationUtil.transform(mLocation), - DpPxUtil.dip2px(getContext(),30));
            }
        }else {
            // Fallback for a null mNetData or property "3": layout 3 titled with the searched name
            // and anchored at the item.
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_3,null);
            TextView title =  (TextView)v.findViewById(R.id.title);
            ImageView add =  (ImageView)v.findViewById(R.id.add);
            title.setText(item.name);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens a navigation dialog whose action passes the location to
                    // MapJumpUtil.jumpToBDMap and then closes the dialog; the cast requires the
                    // parent's context to be an Activity.
                    final NavigationDialog dialog = new NavigationDialog((Activity) getContext());
                    dialog.setData(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapJumpUtil.jumpToBDMap(LocationUtil.transform(item));
                            dialog.disMiss();
                        }
                    });
                    dialog.show();
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add icon opens the trip list dialog for this location; the Activity cast
                    // uses the context field that getContext set when the window was built.
                    TripListDialog tripListDialog = new TripListDialog((Activity) context);
                    tripListDialog.setLocation(item);
                    tripListDialog.show();
                }
            });
            infoWindow = new InfoWindow(v,LocationUtil.transform(item), - DpPxUtil.dip2px(getContext(),30));
        }
        return infoWindow;
    }


}
