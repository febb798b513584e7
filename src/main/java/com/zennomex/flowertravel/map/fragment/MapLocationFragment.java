/*
 * Shows a location-picking map with a pin icon fixed at its centre. initMap starts a
 * LocationClient with GPS on, bd09ll coordinates and a 1000 ms scan span. The first accepted fix
 * sets the location dot, zooms to 18, stops the client, and reports the point and address string
 * to the MapLocationListener. While the map moves the centre pin is enlarged, and when the move
 * finishes the listener receives the map status and the last change reason. doGeoCoder reverse
 * geocodes a point and forwards results that contain POIs, or errors, to the same listener.
 */
package com.zennomex.flowertravel.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.map.interfaces.MapLocationListener;
import com.zennomex.flowertravel.map.util.LocationManager;

public class MapLocationFragment extends Fragment {

    private MapView mMapView;
    private BaiduMap mMapClient;
    private ImageView mCenterIcon;
    private LocationClient mLocationClient;
    /**
     * Last accepted fix. The location button animates back to it, and isLocationChange compares
     * new fixes against it.
     */
    private LatLng mLocation;
    /**
     * Receives location, map-move and geocode callbacks; each call site checks it for null.
     */
    private MapLocationListener mListener;

    private GeoCoder mGeoCoder;

    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_location, container, false);
        initView(view);
        initMap();
        return view;
    }

    private void initView(View view) {
        mMapView = view.findViewById(R.id.fragment_map);
        mCenterIcon = view.findViewById(R.id.map_ic_local);

        ImageView mLocationIcon = view.findViewById(R.id.map_ic_location);
        //定位回到当前位置
        mLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapClient.animateMapStatus(MapStatusUpdateFactory
                        .newLatLngZoom(mLocation, 18.0F));
            }
        });
    }

    private void initMap() {
        mMapClient = mMapView.getMap();
        mLocationClient = new LocationClient(mContext);

        mGeoCoder = GeoCoder.newInstance();
        // The result listener is attached when the geocoder is created, before doGeoCoder can
        // issue a request.
        mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        mMapView.showZoomControls(false);
        mMapClient.setMyLocationEnabled(true);
        mMapClient.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapClient.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mMapClient.getUiSettings().setRotateGesturesEnabled(false);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        MyLocationConfiguration configuration =
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false, null);
        mMapClient.setMyLocationConfiguration(configuration);

        // The listener is registered before start so that the first fix is delivered to it.
        LocationListener locationListener = new LocationListener();
        mLocationClient.registerLocationListener(locationListener);
        mLocationClient.start();

    }


    /**
     * 定位
     */
    public void moveToLocation(LatLng latLng) {
        // Null points and calls made before initMap are ignored; zoom 18 matches the level used
        // for fixes.
        if (mMapClient != null && latLng != null) {
            mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0F));
        }
    }

    /**
     * 执行地理解析
     */
    public void doGeoCoder(LatLng latLng) {
        // Before initMap there is no geocoder, so the call does nothing. The result arrives later
        // in onGetGeoCoderResultListener.
        if (mGeoCoder == null) return;
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(latLng)
                .radius(1000)
                .newVersion(1);
        mGeoCoder.reverseGeoCode(option);
    }

    public void setMapLocationListener(MapLocationListener listener) {
        this.mListener = listener;
    }

    /**
     * Accepts a fix only if it is non-null, passes LocationManager.isFix, the view still exists,
     * and its coordinates differ from mLocation.
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null
                    || !LocationManager.isFix(location)
                    || mMapView == null
                    || !isLocationChange(location))
                return;
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mMapClient.setMyLocationData(locationData);
            mLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLocation, 18.0F));
            // Stopping here makes location one-shot: no further fixes are requested after the
            // first accepted one.
            mLocationClient.stop();
            if (mListener != null)
                mListener.onLocationResult(mLocation, location.getAddrStr());
        }

    }


    /**
     * 是否移动了定位
     */
    private boolean isLocationChange(BDLocation location) {
        // Returns true with no earlier fix or no new one. Otherwise it returns true only when
        // latitude or longitude differs exactly.
        if (mLocation == null || location == null)
            return true;
        return !(mLocation.latitude == location.getLatitude()
                && mLocation.longitude == location.getLongitude());
    }


    /**
     * 地理编码的监听
     */
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null result is dropped silently. A result with an error reports its error code to
            // the listener.
            if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mListener != null && reverseGeoCodeResult != null)
                    mListener.onLocationError(reverseGeoCodeResult.error);
                return;
            }
            // Successful results with a null or empty POI list are not reported at all.
            if (reverseGeoCodeResult.getPoiList() != null
                    && reverseGeoCodeResult.getPoiList().size() > 0) {
                if (mListener != null) {
                    mListener.onGeoSearchResult(reverseGeoCodeResult);
                }
            }
        }
    };


    /**
     * 地图中心点被拖动的时候调用
     */

    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        // Holds the reason from the most recent two-argument start callback and is passed on at
        // finish. It stays at its initial 2 until such a callback arrives.
        int reason = 2;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Enlarges the centre pin by 10% while the map moves; onMapStatusChangeFinish restores
            // it to 1.0.
            mCenterIcon.setScaleY(1.1f);
            mCenterIcon.setScaleX(1.1f);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            reason = i;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            mCenterIcon.setScaleY(1.0f);
            mCenterIcon.setScaleX(1.0f);
            // The pin is reset even when no listener is set; only the status report is skipped.
            if (mListener == null)
                return;
            mListener.onMapStatusChangeFinish(mapStatus, reason);
        }
    };

    /**
     * 地理编码的返回值处理[获取地址]
     */
    private String reverseGeoCodeResultHandle(ReverseGeoCodeResult result) {
        // Picks the first non-empty text in this order: the first POI region name prefixed with
        // the formatted address (address "A" and region "B" give "AB"), then the semantic
        // description, then the first POI's address. If none is non-empty, it returns the last
        // value read, which is null when neither a region list nor a POI list was present.
        String formatAddress = null;
        if (result.getPoiRegionsInfoList() != null
                && result.getPoiRegionsInfoList().size() > 0) {
            formatAddress = result.getPoiRegionsInfoList().get(0).getRegionName();
            if (!TextUtils.isEmpty(formatAddress)) {
                formatAddress = result.getAddress() + formatAddress;
                return formatAddress;
            }
        }

        if (!TextUtils.isEmpty(result.getSematicDescription())) {
            formatAddress = result.getSematicDescription();
            return formatAddress;
        }

        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
            formatAddress = result.getPoiList().get(0).address;
            if (!TextUtils.isEmpty(formatAddress))
                return formatAddress;
        }

        return formatAddress;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The client is stopped first, so location callbacks end before the map they update is
        // destroyed.
        mLocationClient.stop();
        /**
         * 关闭定位
         * */
        mMapClient.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mGeoCoder.destroy();
    }

}
