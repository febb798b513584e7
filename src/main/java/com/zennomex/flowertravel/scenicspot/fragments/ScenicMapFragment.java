/*
 * Shows a Baidu map with scenic-spot markers and the device's own position. onCreateView inflates
 * the layout, wires the locate button, then sets up the map and starts a location client that
 * sends updates every second to LocationListener. The first accepted fix that differs from the
 * stored position draws the location dot, is kept in mLocation and stops the client. Callers add
 * markers with setMarksList or updateMark, fit spots on screen with show, and pan with
 * moveToLocation. Each marker carries its name in extraInfo so that removeOverly can find it
 * again, and the fragment forwards its lifecycle calls to the map view.
 */
package com.zennomex.flowertravel.scenicspot.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.map.util.LocationManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenicMapFragment extends Fragment {
    /**
     * Set in initView; setMarksList, updateMark and show use mMapClient without a null check, so
     * they need onCreateView to have run first.
     */
    private MapView mMapView;
    // 地图客户端
    private BaiduMap mMapClient;
    // 定位客户端
    private LocationClient mLocationClient;
    //上下文
    private Context mContext;
    // 地图标记设置的位置
    private List<Location> mDataMarks = new ArrayList<>();
    // 地图覆盖物
    private List<Overlay> mOverlays = new ArrayList<>();
    // 地图标记的图标
    private BitmapDescriptor mMarkBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark);
    // 我的位置
    private LatLng mLocation;
    /**
     * Read only once, in initMap, so a listener passed to setOnMarkerClickListener after
     * onCreateView does not reach the map.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for creating the LocationClient and for opening LocationDetailActivity from an info
        // window.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_map_tip, container, false);
        initView(view);
        initMap();
        return view;
    }

    private void initView(View view) {
        mMapView = view.findViewById(R.id.fragment_map);
        ImageView mLocationIcon = view.findViewById(R.id.map_ic_location);

        mLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooms to level 18 around the last fix; mLocation stays null until
                // LocationListener has accepted one.
                mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLocation, 18));
            }
        });
    }


    /**
     * Must run after initView because it reads mMapView, and it hands the map the listener fields
     * as they are at this moment.
     */
    private void initMap() {
        // 获取地图客户端
        mMapClient = mMapView.getMap();
        // 定位客户端
        mLocationClient = new LocationClient(mContext);
        // 设置是否显示缩放的控件
        mMapView.showZoomControls(false);
        // 显示我的位置
        mMapClient.setMyLocationEnabled(true);
        // 设置地图类型
        mMapClient.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置地图状态的改变
        mMapClient.setOnMapStatusChangeListener(onMapStatusChangeListener);
        // 设置Marker点击事件
        mMapClient.setOnMarkerClickListener(onMarkerClickListener);
        // Users cannot turn the map by a rotate gesture.
        mMapClient.getUiSettings().setRotateGesturesEnabled(false);
        // 定位客户端配置
        LocationClientOption option = new LocationClientOption();
        // 打开GPS
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置1秒获取一次定位信息
        option.setScanSpan(1000);
        // 写入配置信息
        mLocationClient.setLocOption(option);
        // 我的位置的配置类
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                // 普通模式
                MyLocationConfiguration.LocationMode.NORMAL,
                // 不显示方向的指示
                false,
                // 使用默认图标
                null);
        // 设置定位图层配置信息
        mMapClient.setMyLocationConfiguration(configuration);
        // Fixes arrive in LocationListener, which stops this client once it has drawn a new
        // position.
        LocationListener myLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        // 开始定位
        mLocationClient.start();
    }

    public void setMarkBitmap(BitmapDescriptor bitmap) {
        // Only markers built after this call use the new icon, since getMarkerOptions reads the
        // field each time it builds one.
        mMarkBitmap = bitmap;
    }

    /**
     * 设置多个Mark
     */
    public void setMarksList(List<com.zennomex.flowertravel.common.bean.Location> dataMarks) {
        // Earlier overlays stay on the map; the overlay list is replaced by what addOverlays
        // returns, so removeOverly sees only this batch plus markers later added by updateMark.
        mDataMarks = dataMarks;
        OverlayOptions oo;
        List<OverlayOptions> ooLists = new ArrayList<>();
        for (com.zennomex.flowertravel.common.bean.Location dataMark : mDataMarks) {
            oo = getMarkerOptions(dataMark);
            ooLists.add(oo);
        }
        mOverlays = mMapClient.addOverlays(ooLists);
    }

    /**
     * 重新添加对应的Mark 并显示其信息窗口
     */
    public void updateMark(com.zennomex.flowertravel.common.bean.Location location, String imageUrl) {
        // Removes every overlay with the same name, then adds a fresh marker and records it so a
        // later updateMark for that name can remove it again.
        removeOverly(location.name);
        Overlay marker = mMapClient.addOverlay(getMarkerOptions(location));
        if (mOverlays != null) {
            mOverlays.add(marker);
        }
        mMapClient.showInfoWindow(getInfoWindow(location, imageUrl), true);
    }

    // 获取一个标记的标记配置
    private MarkerOptions getMarkerOptions(com.zennomex.flowertravel.common.bean.Location dataMark) {
        LatLng latLng = new LatLng(dataMark.lat, dataMark.lng);
        // removeOverly matches on this name, so spots that share a name are all removed together.
        Bundle bundle = new Bundle();
        bundle.putString("name", dataMark.name); // 用于按名称查找覆盖物
        return new MarkerOptions()
                .position(latLng)
                .icon(mMarkBitmap)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .perspective(true)
                .draggable(false)
                .flat(false).extraInfo(bundle)
                .title(dataMark.name);
    }

    public void moveToLocation(LatLng latLng) {
        if (mMapClient == null || latLng == null)
            return;
        // Zoom level 20, closer than the locate button's 18; a null map or target is ignored.
        mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 20));
    }

    public void show(List<com.zennomex.flowertravel.common.bean.Location> list) {
        // Bounds grow to enclose every transformed spot; the camera then fits them with 60 px
        // padding on each side, so two spots at opposite corners end up 60 px inside the edges.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (com.zennomex.flowertravel.common.bean.Location location : list) {
            builder.include(LocationUtil.transform(location));
        }
        mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 60, 60, 60, 60));
    }

    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    /**
     * 地图变动的监听
     */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        int reason = 2;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            // Records the cause code that Baidu reports for the change that is starting.
            reason = i;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
        }
    };

    /**
     * 百度地图的定位回调
     */
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null results, results that arrive after the view is gone, and results that
            // LocationManager.isFix rejects.
            if (null != location && mMapView != null
                    && LocationManager.isFix(location)) {
                // The first accepted fix always passes because mLocation starts null; stopping the
                // client there ends the one-second updates, so in practice one position is drawn.
                if (isLocationChange(location)) {
                    MyLocationData locData = new MyLocationData
                            .Builder()
                            // 设置定位精准度
                            .accuracy(location.getRadius())
                            // 设置定位方向
                            .direction(location.getDirection())
                            // 获取纬度坐标
                            .latitude(location.getLatitude())
                            // 获取经度坐标
                            .longitude(location.getLongitude())
                            .build();
                    // 将定位数据设置进入
                    mMapClient.setMyLocationData(locData);
                    mLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    // 停止定位
                    mLocationClient.stop();
                }
            }
        }
    }

    /**
     * 判断位置是否发生变化
     *
     * @param location 百度地图的定位数据
     */
    private boolean isLocationChange(BDLocation location) {
        // A null stored position means no fix yet and counts as a change; otherwise exact double
        // equality is used, so any difference in either coordinate counts.
        if (mLocation == null || location == null) {
            return true;
        } else {
            return !(mLocation.latitude == location.getLatitude() && mLocation.longitude == location.getLongitude());
        }
    }


    private void removeOverly(String name) {
        // TextUtils.isEmpty covers both null and empty names.
        if (mOverlays == null || TextUtils.isEmpty(name)) {
            return;
        }
        for (Overlay overlay : mOverlays) {
            String locationName = overlay.getExtraInfo().getString("name");
            if (name.equals(locationName)) {
                // The overlay is removed from the map but stays in mOverlays.
                overlay.remove();
            }
        }
    }

    private InfoWindow getInfoWindow(com.zennomex.flowertravel.common.bean.Location location, String imageUrl) {
        // Inflated with a null parent because the view goes to an InfoWindow, not into a view
        // hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1, null);
        IImageView ivPm = view.findViewById(R.id.iv_pm);
        IImageView iv = view.findViewById(R.id.image);
        TextView title = view.findViewById(R.id.title);
        title.setText(location.name);
        ivPm.setVisibility(View.GONE);
        // With a null or empty URL, the image keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            iv.setImageURL(imageUrl);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this spot's sid, using the context saved in
                // onAttach.
                LocationDetailActivity.jump(mContext, location.sid);
            }
        });
        // The offset is 30 dp converted to pixels and negated, so on a density-3 screen it is -90
        // px.
        return new InfoWindow(view, LocationUtil.transform(location), -DpPxUtil.dip2px(getContext(), 30));
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's resume and pause calls to manage its rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates and turns off the location layer before the map view is destroyed; the
        // next onCreateView builds a new view and client.
        mLocationClient.stop();
        mMapClient.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

}
