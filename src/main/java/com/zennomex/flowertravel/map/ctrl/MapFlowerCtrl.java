/*
 * Supplies recommended-location markers at three detail levels chosen by map zoom: a country-wide
 * list from 4 up to 8, a per-province list from 8 up to 11, and a per-city list from 11 through
 * 21. Each level has its own cache: mProvList, mProvMap keyed by province name, and mCityMap keyed
 * by city name. Each cache is filled by an ApiMap call whose callback notifies the stored
 * listener. reqCtrlData records the current province and city, then answers from the cache or
 * fetches. getData reads the live zoom, sets mType and returns the matching list. getMarker and
 * getInfoWindow style their output by mType, so getData must run before getMarker for each batch.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.map.bean.LocListNetData;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.bean.RecommendNetData;
import com.zennomex.flowertravel.map.interfaces.IFragmentParent;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.net.ApiMap;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFlowerCtrl implements IMapCtrl, IMapCtrlHandle {
    private Context context;
    private float mResultZoom;
    private Location mMainLocation;

    /**
     * Detail level read by getMarker and getInfoWindow: 0 is country, 1 is province, 2 is city.
     * getData overwrites it, and it starts at the city level.
     */
    private int mType = 2;
    private String mCurrentProv;
    private String mCurrentCity;

    private IFragmentParent mFragment;
    private IMapParent mMapParent;
    private MapReqListener mListener;

    private List<RecommendNetData> mProvList;
    /**
     * Keyed by the name in the server's LocListNetData, not by the requested name, so lookups by
     * mCurrentProv hit only when the two match.
     */
    private Map<String, List<RecommendNetData>> mProvMap = new HashMap<>();
    private Map<String, List<RecommendNetData>> mCityMap = new HashMap<>();

    public MapFlowerCtrl(IFragmentParent fragment, IMapParent mapParent) {
        mMapParent = mapParent;
        mFragment = fragment;
    }

    @Override
    public void init() {
        // Seeds the current province and city from the shared MapConstants values, so getData has
        // lookup keys before any request.
        mCurrentProv = MapConstants.mProvName;
        mCurrentCity = MapConstants.mCityName;
    }

    @Override
    public void onRefresh() {
        // A refresh fetches all three levels only while no city list is cached; the country and
        // province caches are not checked.
        if (!isInit()) {
            apiCountry();
            apiProv(MapConstants.mProvName);
            apiCity(MapConstants.mCityName);
        }
    }

    @Override
    public Context getContext() {
        context = mFragment.getContext();
        return context;
    }

    @Override
    public void reqCtrlData(MarkerReq markerReq, MapReqListener mListener) {
        // A null listener ends the call before the current province and city are updated.
        if (mListener == null) {
            return;
        }
        this.mListener = mListener;
        float zoom = markerReq.zoom;
        mCurrentProv = markerReq.prov;
        mCurrentCity = markerReq.city;
        // Example: zoom 9.5 fails the first test and passes the second, so the province list for
        // markerReq.prov is checked and fetched if absent. A zoom below 4 or above 21 matches no
        // band, and nothing is fetched or reported.
        if (zoom >= 4 && zoom < 8) {
            if (!ListUtil.isEmpty(mProvList)) {
                this.mListener.onCtrlDataReady();
            } else {
                apiCountry();
            }
        } else if (zoom >= 8 && zoom < 11) {
            if (!ListUtil.isEmpty(mProvMap.get(markerReq.prov))) {
                this.mListener.onCtrlDataReady();
            } else {
                apiProv(markerReq.prov);
            }
        } else if (zoom >= 11 && zoom <= 21) {
            if (!ListUtil.isEmpty(mCityMap.get(mCurrentCity))) {
                this.mListener.onCtrlDataReady();
            } else {
                apiCity(markerReq.city);
            }
        }
    }

    @Override
    public List getData() {
        // Uses the map's live zoom, not markerReq.zoom, so the band follows the map status at call
        // time; with no status, getMapZoom returns 8, the province band.
        float zoom = getMapZoom();
        if (zoom >= 4 && zoom < 8) {
            mResultZoom = 7;
            mMainLocation = getMainLocation();
            mType = 0;
            return mProvList;
        } else if (zoom >= 8 && zoom < 11) {
            mType = 1;
            mResultZoom = 9;
            mMainLocation = getMainLocation();
            return mProvMap.get(mCurrentProv);
        } else if (zoom >= 11 && zoom <= 21) {
            mType = 2;
            mResultZoom = 15;
            mMainLocation = getMainLocation();
            return mCityMap.get(mCurrentCity);
        }
        // A zoom outside 4 to 21 returns null and leaves mType, mResultZoom and mMainLocation
        // unchanged.
        return null;
    }

    @Override
    public MapMarker getMarker(Object item) {
        MapMarker mapMarker = new MapMarker();
        BitmapDescriptor bitmapDescriptor;
        // mType from the last getData picks the icon; any value other than 0 or 1 uses the city
        // icon.
        if (mType == 0) {
            bitmapDescriptor = MapConstants.MarkBitmapProv;
        } else if (mType == 1) {
            bitmapDescriptor = MapConstants.MarkBitmapCity;
        } else {
            bitmapDescriptor = MapConstants.MarkBitmap;
        }
        MarkerOptions option = null;
        InfoWindow infoWindow = null;
        if (item instanceof RecommendNetData) {
            Location location = ((RecommendNetData) item).location;
            LatLng latLng = new LatLng(location.lat, location.lng);
            option = new MarkerOptions();
            infoWindow = getInfoWindow((RecommendNetData) item);
            option
                    .position(latLng)
                    .icon(bitmapDescriptor)
                    .animateType(MarkerOptions.MarkerAnimateType.jump)
                    .perspective(true)
                    .draggable(false)
                    .flat(false)
                    .infoWindow(infoWindow);
            mapMarker.markerOptions = option;
            mapMarker.infoWindow = infoWindow;
        }
        return mapMarker;
    }

    @Override
    public IMapCtrlHandle getHandle() {
        return this;
    }

    /**
     * Builds the same options as getMarker except that no icon is set.
     */
    private MarkerOptions getMarkerOptions(Object item) {
        if (item instanceof RecommendNetData) {
            Location location = ((RecommendNetData) item).location;
            LatLng latLng = new LatLng(location.lat, location.lng);
            MarkerOptions option = new MarkerOptions();
            option.position(latLng)
                    .animateType(MarkerOptions.MarkerAnimateType.jump)
                    .perspective(true)
                    .draggable(false)
                    .flat(false)
                    .infoWindow(getInfoWindow((RecommendNetData) item));
            return option;
        }
        return null;
    }

    private InfoWindow getInfoWindow(RecommendNetData item) {
        final RecommendNetData data = item;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1, null);
        IImageView ivPm = (IImageView) view.findViewById(R.id.iv_pm);
        IImageView iv = (IImageView) view.findViewById(R.id.image);
        ImageView ivBk = (ImageView) view.findViewById(R.id.ic_bk);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        title.setText(item.location.name);
        if (!TextUtils.isEmpty(item.imgUrl)) {
            iv.setImageURL(item.imgUrl);
        }

        // Ranks "1" to "3" show a matching badge image; any other rank, including null, hides the
        // badge.
        if ("1".equals(item.rank)) {
            ivPm.setVisibility(View.VISIBLE);
            ivPm.setImageResource(R.mipmap.bg_map_pop_1);
        } else if ("2".equals(item.rank)) {
            ivPm.setVisibility(View.VISIBLE);
            ivPm.setImageResource(R.mipmap.bg_map_pop_2);
        } else if ("3".equals(item.rank)) {
            ivPm.setVisibility(View.VISIBLE);
            ivPm.setImageResource(R.mipmap.bg_map_pop_3);
        } else {
            ivPm.setVisibility(View.GONE);
        }


        // On country and province windows, a tap switches the map to the item at zoom 9 or 15,
        // which falls inside the next level's band.
        if (mType == 0) {
            ivBk.setVisibility(View.VISIBLE);
            subTitle.setText(item.worth);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMapParent.switchTo(LocationUtil.transform(data.location), 9);
                }
            });
        } else if (mType == 1) {
            ivBk.setVisibility(View.VISIBLE);
            subTitle.setText(item.worth);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMapParent.switchTo(LocationUtil.transform(data.location), 15);
                }
            });
        } else if (mType == 2) {
            // At city level, a waste value of "1" shows worth with ivBk visible; any other value
            // hides ivBk and shows a fixed label.
            if ("1".equals(data.waste)) {
                ivBk.setVisibility(View.VISIBLE);
                subTitle.setText(item.worth);
            } else {
                ivBk.setVisibility(View.GONE);
                subTitle.setText("未开荒");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens location detail by the item's sid, using the context field that
                    // getContext set during inflation.
                    LocationDetailActivity.jump(MapFlowerCtrl.this.context, item.location.sid);
                }
            });
        }


        // Anchors the window at the item's location, shifted by -30dp converted to pixels.
        InfoWindow infoWindow = new InfoWindow(view, LocationUtil.transform(item.location), -DpPxUtil.dip2px(getContext(), 30));
        return infoWindow;
    }

    private void apiCountry() {
        ApiMap.locationListCountry().subscribe(new ISubscriber<NetListData<RecommendNetData>>() {
            @Override
            public void onNext(NetListData<RecommendNetData> netData) {
                // Replaces the country list outright, with no status check, before notifying the
                // listener.
                mProvList = netData.data;
                if (mListener != null) {
                    mListener.onCtrlDataReady();
                }
            }
        });
    }

    private void apiProv(final String provName) {
        ApiMap.locationListProv(provName).subscribe(new ISubscriber<NetData<LocListNetData>>() {
            @Override
            public void onNext(NetData<LocListNetData> netData) {
                // Only responses with status 1 update the cache or notify; any other status leaves
                // the listener waiting.
                if (netData.status == 1) {
                    LocListNetData data = netData.data;
                    // A nameless response or an empty list is not cached, but the listener is
                    // still notified and getData then returns the existing entry or null.
                    if (data != null && !TextUtils.isEmpty(data.name) && !ListUtil.isEmpty(data.data)) {
                        mProvMap.put(data.name, data.data);
                    }
                    if (mListener != null) {
                        mListener.onCtrlDataReady();
                    }
                }
            }
        });
    }

    private void apiCity(final String cityName) {
        ApiMap.locationCity(cityName).subscribe(new ISubscriber<NetData<LocListNetData>>() {
            @Override
            public void onNext(NetData<LocListNetData> netData) {
                LocListNetData data = netData.data;
                // There is no status check here: every response notifies the listener, but only a
                // named, non-empty list is cached.
                if (data != null && !TextUtils.isEmpty(data.name) && !ListUtil.isEmpty(data.data)) {
                    mCityMap.put(data.name, data.data);
                }
                if (mListener != null) {
                    mListener.onCtrlDataReady();
                }
            }
        });
    }

    /**
     * Returns the location of the first item in the current band's list, or null when that list is
     * empty or missing.
     */
    private Location getMainLocation() {
        float zoom = getMapZoom();
        if (zoom >= 4 && zoom < 8) {
            if (!ListUtil.isEmpty(mProvList)) {
                return mProvList.get(0).location;
            }
        } else if (zoom >= 8 && zoom < 11) {
            List<RecommendNetData> recommendNetDataList = mProvMap.get(mCurrentProv);
            if (!ListUtil.isEmpty(recommendNetDataList)) {
                return recommendNetDataList.get(0).location;
            }
        } else if (zoom > 11 && zoom <= 21) {
            List<RecommendNetData> recommendNetDataList = mCityMap.get(mCurrentCity);
            if (!ListUtil.isEmpty(recommendNetDataList)) {
                return recommendNetDataList.get(0).location;
            }
        }
        return null;
    }

    private boolean isInit() {
        // Treats the controller as loaded once any city list is cached; mCityMap is assigned only
        // at its declaration, so it is never null.
        return mCityMap != null && mCityMap.size() != 0;
    }

    private float getMapZoom() {
        // Falls back to zoom 8, which getData and getMainLocation treat as the province band, when
        // there is no parent or map status.
        if (mMapParent != null && mMapParent.getMapStatus() != null) {
            return mMapParent.getMapStatus().zoom;
        }
        return 8;
    }

    @Override
    public void onMarkerAdded() {
        if (mMainLocation == null) {
            return;
        }
    }

    @Override
    public void onEmptyData() {
        ToastUtils.toastShort("暂时没有推荐地点");
    }
}
