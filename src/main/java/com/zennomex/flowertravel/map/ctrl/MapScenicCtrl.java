/*
 * Supplies scenic-spot markers in one of two modes chosen by zoom level: below 11 a nationwide
 * list, from 11 up the list for the requested city. Each list is fetched over the network and
 * cached in mMapData, so a repeat request for a cached, non-empty key notifies the listener at
 * once without a call. After onCtrlDataReady, getData returns the list for the key in mCity and
 * getMarker builds each marker from it. The mode held in mType at that moment decides both the
 * info-window content and whether onMarkerAdded fits the camera to the markers.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.bean.ScenicListNetData;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.zennomex.flowertravel.scenicspot.ScenicActivity;
import com.zennomex.flowertravel.scenicspot.bean.ScenicInfo;
import com.zennomex.flowertravel.scenicspot.net.ApiScenic;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图，景区ctrl
 */

public class MapScenicCtrl implements IMapCtrl,IMapCtrlHandle {
    /**
     * Refreshed by every getContext call; the click listeners read this field, and getInfoWindow
     * calls getContext before attaching them, so it is set by the time a click arrives.
     */
    private Context context;
    private IMapParent mParent;
    private MapReqListener mListener;
    // 0：全国景区；1：城市景区
    private int mType = 1;
    /**
     * Scenic lists keyed by city name, with "全国" as the key for the nationwide list; entries are
     * never removed here, so a key is refetched only while its stored list is missing or empty.
     */
    private Map<String,List<ScenicInfo>> mMapData = new HashMap<String,List<ScenicInfo>>();
    /**
     * Key of the list getData returns; it is set on every reqCtrlData before any fetch starts, so
     * getData reads the newest requested key even while that fetch is still in flight.
     */
    private String mCity;

    public MapScenicCtrl(IMapParent parent){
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
        // With a null listener the call does nothing: no mode change and no fetch.
        if(listener == null){
            return;
        }
        mListener = listener;
        // Zoom 11 is the first level handled as city mode; for example zoom 10 selects the "全国"
        // key, while zoom 11 uses req.city.
        if(req.zoom < 11){
            mType = 0;
            String city = "全国";
            if(mMapData.containsKey(city) && !ListUtil.isEmpty(mMapData.get(city))){
                mCity = city;
                mListener.onCtrlDataReady();
            }else {
                mCity = city;
                api();
            }
        }else {
            mType = 1;
            String city = req.city;
            // A null city skips the cache check and goes straight to api(city) with null.
            if(city != null &&
                    mMapData.containsKey(city) && !ListUtil.isEmpty(mMapData.get(city))){
                mCity = city;
                mListener.onCtrlDataReady();
            }else {
                mCity = city;
                api(city);
            }
        }

    }


    @Override
    public List getData() {
        // Returns null when mCity has no stored entry yet, for example after a failed fetch or
        // when the server answered under a different city name.
        return mMapData.get(mCity);
    }

    @Override
    public MapMarker getMarker(Object item) {
        // Items that are not ScenicInfo yield a MapMarker whose options and window stay null.
        MapMarker marker = new MapMarker();
        LatLng point = null;
        BitmapDescriptor bitmap = MapConstants.MarkBitmapScenic;
        if (item instanceof ScenicInfo) {
            Location location = ((ScenicInfo) item).getLocation();
            point = new LatLng(location.lat, location.lng);
            MarkerOptions option = new MarkerOptions();
            final InfoWindow window = getInfoWindow((ScenicInfo) item);
            option.position(point)
                    .icon(bitmap)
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
    public IMapCtrlHandle getHandle() {
        return this;
    }

    private InfoWindow getInfoWindow(final ScenicInfo item) {
        // Inflated fresh for each item, with mType read now, so each window reflects the mode in
        // force when its marker was built.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1,null);
        IImageView pm = (IImageView)v.findViewById(R.id.iv_pm);
        IImageView image = (IImageView)v.findViewById(R.id.image);
        TextView title =  (TextView)v.findViewById(R.id.title);
        TextView subTitle =  (TextView)v.findViewById(R.id.sub_title);
        title.setText(item.name);
        if(!ListUtil.isEmpty(item.imgs)){
            image.setImageURL(item.imgs.get(0));
        }
        pm.setVisibility(View.GONE);
        // Nationwide mode: the subtitle shows item.num, and a tap recentres on the item at zoom
        // 11, the first zoom level reqCtrlData treats as city mode.
        if(mType == 0){
            subTitle.setText("本市有"+item.num+"个景区");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.switchTo(item.getLatLng(), 11);
                }
            });
        }else if(mType == 1){
            // City mode clears the subtitle, and a tap opens the scenic page for item.sid.
            subTitle.setText("");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScenicActivity.jump(context,item.sid);
                }
            });
        }
        // Anchored at the item's own position, offset 30dp on the y axis after conversion to
        // pixels for the screen density.
        InfoWindow infoWindow = new InfoWindow(v,item.getLatLng(),
                - DpPxUtil.dip2px(getContext(),30));
        return infoWindow;
    }

    /**
     * 根据城市获取景区数据
     * @param city
     */
    private void api(String city) {
        // Both callbacks notify the listener even when nothing is stored, so a failed or empty
        // response still ends the wait; only status 1 with non-null data updates the cache.
        ApiScenic.scenicSpotList(city).
                subscribe(new ISubscriber<NetData<ScenicListNetData>>() {
                    @Override
                    public void onError(Throwable e) {
                        if(mListener != null){
                            mListener.onCtrlDataReady();
                        }
                    }

                    @Override
                    public void onNext(NetData<ScenicListNetData> scenicListNetData) {
                        if(scenicListNetData != null && scenicListNetData.data != null){
                            if(scenicListNetData.status == 1){
                                // Stored under the city name from the response, not the requested
                                // one, so getData finds it only when the two strings match.
                                mMapData.put(scenicListNetData.data.city,scenicListNetData.data.datas);
                            }
                        }
                        if(mListener != null){
                            mListener.onCtrlDataReady();
                        }
                    }
                });
    }

    /**
     * 获取全国景区
     */
    private void api() {
        ApiScenic.scenicSpotList().
                subscribe(new ISubscriber<NetData<ScenicListNetData>>() {
                    @Override
                    public void onError(Throwable e) {
                        if(mListener != null){
                            mListener.onCtrlDataReady();
                        }
                    }

                    @Override
                    public void onNext(NetData<ScenicListNetData> scenicListNetData) {
                        if(scenicListNetData != null && scenicListNetData.data != null){
                            if(scenicListNetData.status == 1){
                                // Stored under the same fixed key reqCtrlData uses for nationwide
                                // mode, whatever city the response names.
                                mMapData.put("全国",scenicListNetData.data.datas);
                            }
                        }
                        if(mListener != null){
                            mListener.onCtrlDataReady();
                        }
                    }
                });
    }

    @Override
    public void onMarkerAdded() {
        // There is nothing to frame when the current list is null or empty.
        if(ListUtil.isEmpty(getData())){
            return;
        }
        // Nationwide mode leaves the camera where it is.
        if(mType == 0){
            return;
        }
        // Builds the smallest bounds that cover every scenic point, then animates the map to fit
        // them with 60 on each of the four sides.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(Object item:getData()){
            if(item instanceof ScenicInfo){
                builder.include(((ScenicInfo) item).getLatLng());
            }
        }
        mParent.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                builder.build(),60,60,60,60));
    }

    @Override
    public void onEmptyData() {
        // The message is prefixed with the current key, such as the city name or "全国".
        ToastUtils.toastShort(mCity+"暂时没有景区");
    }
}
