/*
 * Shows a Baidu map around the device's position and draws markers supplied by whichever IMapCtrl
 * was last passed to switchCtrl. Map setup runs only once location permission is present, either
 * at view creation or from the permission result. Each location fix that moves updates the
 * location dot, province, city and LatLng, recentres the map and starts a reverse geocode. The
 * first fix installs the touch, status-change and geocode listeners and notifies the
 * IMapFragmentListener. Geocode results, from fixes and from finished camera moves, refresh
 * province and city and, when isNeedGeo allows, request controller data; replies through
 * onCtrlDataReady or onReceive redraw the overlays.
 */
package com.zennomex.flowertravel.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.listener.LocationListener;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.ctrl.IMapCtrl;
import com.zennomex.flowertravel.map.ctrl.MapFlowerCtrl;
import com.zennomex.flowertravel.map.interfaces.IMapFragmentListener;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.util.LocationManager;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的主页，负责展示地图相关的研究，需要切换ctrl来实现操作
 */
public class MapFragment extends Fragment implements IMapParent, MapReqListener {

    private MapView mMapView;
    private BaiduMap mMapClient;
    /**
     * Point sent to the controller as req.latLng. It is set from each accepted fix, then replaced
     * by the location of each successful reverse geocode result.
     */
    private LatLng mCurrentLatLng;

    private LocationManager mLocManager;
    /**
     * Last accepted fix. isLocationChange compares new fixes against it to drop repeated
     * coordinates, and it stays null until the first fix.
     */
    private LatLng mLocation;
    private GeoCoder mGeoCoder;

    private IMapFragmentListener mListener;
    /**
     * Becomes true on the first accepted fix, so onInitComplete runs exactly once per instance.
     */
    private boolean isInitEnd;

    private IMapCtrl mCtrl;
    /**
     * Province and city sent with each MarkerReq. They are null until the first fix, then
     * overwritten by fixes and by geocode results that carry both a province and a city.
     */
    private String mCurrentProv;
    private String mCurrentCity;
    /**
     * Gates onGeoCoderComplete. moveTo and animateMapStatus clear it, so the next geocode result
     * only re-arms it; switchTo and each location fix set it, so the next result requests
     * controller data.
     */
    private boolean isNeedGeo;
    /**
     * Stored here until onInitComplete hands it to the map, so it only takes effect if it is set
     * before the first fix.
     */
    private BaiduMap.OnMapTouchListener onMapTouchListener;

    private Context mContext;
    /**
     * Last list drawn as markers. clearAddMarks skips the redraw when the controller returns a
     * list equal to it.
     */
    private List mDataSource;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_main, container, false);
        initView(view);
        // If the check fails here, initMap waits for onRequestPermissionsResult to report a grant.
        if (PermissionsUtils.checkLocationPermission(this))
            initMap();
        return view;
    }

    public void setMapFragmentListener(IMapFragmentListener listener) {
        this.mListener = listener;
    }

    private void initView(View view) {
        mMapView = view.findViewById(R.id.fragment_map);
    }

    /**
     * Depends on mMapView from initView. Location updates are started last, and they drive the
     * rest of the setup through mLocationListener.
     */
    private void initMap() {
        mMapClient = mMapView.getMap();
        mLocManager = new LocationManager(mContext);
        mGeoCoder = GeoCoder.newInstance();
        mMapView.showZoomControls(false);
        mMapClient.setMyLocationEnabled(true);
        mMapClient.setOnMarkerClickListener(onMarkerClickListener);
        mMapClient.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapClient.getUiSettings().setRotateGesturesEnabled(false);
        MyLocationConfiguration configuration =
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false, null);
        mMapClient.setMyLocationConfiguration(configuration);
        mLocManager.start(mLocationListener);
    }

    /**
     * Without location permission the new controller is not stored, so the previous one stays
     * active. Otherwise data is requested at once from the current map state.
     */
    public void switchCtrl(IMapCtrl ctrl) {
        if (!PermissionsUtils.checkLocationPermission(this))
            return;
        mCtrl = ctrl;
        reqCtrlData();
    }

    /**
     * Builds the request from the current zoom and the last known province, city and point; before
     * the first fix those three are still null. This fragment is passed as the MapReqListener for
     * the reply.
     */
    private void reqCtrlData() {
        if (mCtrl == null)
            return;
        MarkerReq req = new MarkerReq();
        req.zoom = mMapClient.getMapStatus().zoom;
        req.prov = mCurrentProv;
        req.city = mCurrentCity;
        req.latLng = mCurrentLatLng;
        mCtrl.reqCtrlData(req, this);
    }


    /**
     * Replaces the map overlays with one marker per controller item. An empty list only calls the
     * handle's onEmptyData and leaves the current markers on screen, and a list equal to the one
     * already drawn is skipped.
     */
    private void clearAddMarks() {
        List list = mCtrl.getData();
        if (ListUtil.isEmpty(list)) {
            if (mCtrl.getHandle() != null) mCtrl.getHandle().onEmptyData();
            return;
        }

        if (list.equals(mDataSource)) return;

        mDataSource = list;

        // The map is cleared before the new overlays are added, so markers from the previous list
        // do not remain.
        clearMarks();
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (Object item : list) {
            // The controller's getMarker turns each item into overlay options, so the controller
            // decides how each item is drawn.
            MapMarker marker = mCtrl.getMarker(item);
            overlayOptions.add(marker.markerOptions);
        }
        mMapClient.addOverlays(overlayOptions);
        if (mCtrl.getHandle() != null) mCtrl.getHandle().onMarkerAdded();
    }


    public void clearMarks() {
        mMapClient.clear();
    }


    public void setOnMapTouchListener(BaiduMap.OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
    }

    /**
     * 定位 ，获取定位信息成功后调用
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null fixes, fixes that LocationManager.isFix rejects, calls after the view
            // is gone, and fixes at exactly the same coordinates as the previous one.
            if (location == null
                    || !LocationManager.isFix(location)
                    || mMapView == null || !isLocationChange(location))
                return;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mMapClient.setMyLocationData(locData);

            mLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // Province and city are taken from the fix's address and may later be replaced by
            // geocode results.
            mCurrentProv = location.getAddress().province;
            mCurrentCity = location.getAddress().city;
            mCurrentLatLng = mLocation;
            // 首次定位成功后完成初始化
            if (!isInitEnd) {
                isInitEnd = true;
                onInitComplete();
            }
            //定位地图中心
            moveTo(mLocation, 15.0F);
            isNeedGeo = true;
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCurrentLatLng));
        }

        @Override
        public void onError(String msg) {
            // The message is not shown; a fixed timeout toast is displayed instead.
            ToastUtils.toastShort("定位超时");
        }
    };

    /**
     * 是否移动了定位
     */
    private boolean isLocationChange(BDLocation location) {
        if (mLocation == null || location == null)
            return true;
        return !(mLocation.latitude == location.getLatitude()
                && mLocation.longitude == location.getLongitude());
    }

    /**
     * Attaches the touch, status-change and geocode listeners that were held back until the first
     * fix, then notifies the parent listener if one is set.
     */
    private void onInitComplete() {
        mMapClient.setOnMapTouchListener(onMapTouchListener);
        mMapClient.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        if (mListener != null)
            mListener.onInitComplete();
    }


    /**
     * Marker 被 点击的响应事件
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Shows the marker's own info window and returns false.
            mMapClient.showInfoWindow(marker.getInfoWindow());
            return false;
        }
    };

    /**
     * 地理编码的监听
     */
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Results with an error, no address detail, or a blank city or province are dropped,
            // which leaves the previous province and city in place.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
                return;
            if (reverseGeoCodeResult.getAddressDetail() == null) {
                return;
            }
            ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
            if (TextUtils.isEmpty(detail.city) || TextUtils.isEmpty(detail.province)) return;
            mCurrentProv = detail.province;
            mCurrentCity = detail.city;
            // Later requests send the geocoded location rather than the raw fix or the map centre.
            mCurrentLatLng = reverseGeoCodeResult.getLocation();
            //地址解析后 回调
            onGeoCoderComplete();
        }


    };

    /**
     * 地址解析后调用，条件过滤
     */
    private void onGeoCoderComplete() {
        if (isNeedGeo) reqCtrlData();
        else isNeedGeo = true;
    }

    @Override
    public MapStatus getMapStatus() {
        return mMapClient.getMapStatus();
    }

    @Override
    public void moveTo(LatLng latLng, float zoom) {
        if (mMapClient != null && latLng != null) {
            // Clearing the flag makes the geocode result that follows this move skip reqCtrlData.
            isNeedGeo = false;
            mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    @Override
    public void animateMapStatus(MapStatusUpdate update) {
        if (mMapClient != null && update != null) {
            isNeedGeo = false;
            mMapClient.animateMapStatus(update);
        }
    }

    @Override
    public void switchTo(LatLng latLng, float zoom) {
        if (mMapClient != null && latLng != null) {
            // Unlike moveTo, this sets the flag, so the geocode result after the move requests
            // controller data for the new area.
            isNeedGeo = true;
            mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * 状态改变
     */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            Log.d("map:", "onMapStatusChangeStart");
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            Log.d("map:", "onMapStatusChangeStart1");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            Log.d("map:", "onMapStatusChange");
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            Log.d("map:", "onMapStatusChangeFinish");
            // Each finished map move reverse geocodes the new centre, and the result feeds
            // onGeoCoderComplete.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }

    };

    @Override
    public boolean onReceive(IMapCtrl mapCtrl, Object obj) {
        // Only replies from a MapFlowerCtrl redraw markers here; replies from other controllers
        // are ignored. The method returns false in both cases.
        if (mapCtrl instanceof MapFlowerCtrl) {
            clearAddMarks();
        }
        return false;
    }

    @Override
    public void onCtrlDataReady() {
        clearAddMarks();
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On denial only a toast is shown and the map stays uninitialised; on a grant, initMap
        // runs.
        if (!PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults))
            ToastUtils.toastShort("本页面需要您打开定位权限");
        else initMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocManager, mMapClient and mGeoCoder are null-checked because initMap may never have
        // run without permission.
        if (mLocManager != null)
            mLocManager.release();

        /**
         * 关闭定位
         * */
        if (mMapClient != null)
            mMapClient.setMyLocationEnabled(false);
        mMapView.onDestroy();
        if (mGeoCoder != null)
            mGeoCoder.destroy();
    }

}
