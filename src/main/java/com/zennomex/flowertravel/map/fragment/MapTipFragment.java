/*
 * Shows a small Baidu map that centres on the device's first usable location fix and can show a
 * set of place markers. onCreateView inflates the layout, and initMap then wires up the map,
 * starts a location client that polls every second, and registers LocationListener. That listener
 * takes the first fix that passes its checks, draws it, zooms to it and stops the client. The
 * stored position, mLocation, is shared by the location button, isLocationChange and the listener.
 * Callers add markers through setMarksList after the view exists, and pick the icon first with
 * setMarkBitmap.
 */
package com.zennomex.flowertravel.map.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.map.util.LocationManager;

import java.util.ArrayList;
import java.util.List;

/*
 * @Description: 小地图界面，显示当前位置和地点标记
 */
public class MapTipFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when initMap builds the
     * LocationClient.
     */
    private Context mContext;
    private MapView mMapView;
    private BaiduMap mMapClient;
    private LocationClient mLocationClient;
    /**
     * Last accepted fix; null until LocationListener accepts one, and not updated after that
     * because the listener stops the client.
     */
    private LatLng mLocation;
    private List<Location> mDataMarks = new ArrayList<>();
    /**
     * setMarksList reads this when it is called, so replacing it only changes markers added
     * afterwards.
     */
    private BitmapDescriptor mMarkBitmap
            = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark);
    /**
     * initMap hands this to the map only once, so it takes effect only if it is set before
     * onCreateView runs.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
                // mLocation stays null until the first fix arrives, so a tap before that does
                // nothing.
                if (mLocation == null) return;
                // Uses zoom 18, the same level used by moveToLocation and by the first accepted
                // fix.
                mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLocation, 18f));
            }
        });
    }

    private void initMap() {
        mMapClient = mMapView.getMap();
        mLocationClient = new LocationClient(mContext);
        mMapView.showZoomControls(false);
        // Turns on the my-location layer that setMyLocationData draws into; onDestroy turns it off
        // again.
        mMapClient.setMyLocationEnabled(true);
        mMapClient.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //状态监听
        mMapClient.setOnMapStatusChangeListener(onMapStatusChangeListener);
        //marker监听
        mMapClient.setOnMarkerClickListener(onMarkerClickListener);
        //不支持地图旋转
        mMapClient.getUiSettings().setRotateGesturesEnabled(false);
        //定位参数
        LocationClientOption option = new LocationClientOption();
        //是否打开gps进行定位
        option.setOpenGps(true);
        //坐标系类型
        option.setCoorType("bd09ll");
        //1000ms发起一次定位
        option.setScanSpan(1000);
        //设置locationClientOption
        mLocationClient.setLocOption(option);
        //定位模式：NORMAL普通定位|FOLLOWING跟随模式|COMPASS罗盘模式
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
        //配置定位模式
        mMapClient.setMyLocationConfiguration(config);
        //注册定位监听
        LocationListener locationListener = new LocationListener();
        mLocationClient.registerLocationListener(locationListener);
        //开启定位
        mLocationClient.start();
    }

    /**
     * 设置标记图标
     */
    public void setMarkBitmap(BitmapDescriptor bitmapDescriptor) {
        this.mMarkBitmap = bitmapDescriptor;
    }

    /**
     * 设置自定义图标marker
     *
     * @param dataMarks 数据
     */
    public void setMarksList(List<Location> dataMarks) {
        // Replaces the stored list but adds to the map without removing earlier overlays, so
        // repeated calls pile up markers. mMapClient must already exist, so this must be called
        // after onCreateView.
        this.mDataMarks = dataMarks;
        List<OverlayOptions> list = new ArrayList<>();
        for (Location location : mDataMarks) {
            LatLng point = new LatLng(location.lat, location.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(point)
                    .icon(mMarkBitmap)
                    .animateType(MarkerOptions.MarkerAnimateType.jump)//设置标注跳动效果
                    .perspective(true)
                    .draggable(false)
                    .flat(false)
                    .title(location.name);
            list.add(options);
        }
        mMapClient.addOverlays(list);
    }

    /**
     * 地图移动到指定位置
     *
     * @param latLng 目标位置
     */
    public void moveToLocation(LatLng latLng) {
        // Does nothing if the view has not been created yet or if no target is given.
        if (mMapClient == null || latLng == null) return;
        mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18f));
    }

    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    /**
     * 判断位置是否改变
     *
     * @param location 当前位置
     */
    private boolean isLocationChange(BDLocation location) {
        // Compares exact doubles, so any difference in either coordinate counts as a change. A
        // missing stored or incoming location also returns true, so the first fix always passes.
        // Example: stored (30.0, 120.0) and an incoming (30.0, 120.0) return false, and the
        // listener skips that fix.
        if (mLocation != null && location != null) {
            return mLocation.latitude != location.getLatitude() || mLocation.longitude != location.getLongitude();
        }
        return true;
    }

    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        // Reason code from the latest onMapStatusChangeStart(MapStatus, int) call; it stays 2
        // until that method is first called.
        int reason = 2;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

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

        }
    };

    /**
     * Gets results on the client's one-second schedule until it accepts a fix, then stops the
     * client, so the map shows one initial position and does not keep tracking.
     */
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Rejected results leave the client running, so the next scheduled result gets another
            // try.
            if (location == null
                    || !LocationManager.isFix(location)
                    || mMapView == null) {
                return;
            }
            if (!isLocationChange(location)) return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())//设置定位数据的精度信息，单位：米
                    .direction(location.getDirection())//方向
                    .latitude(location.getLatitude())//纬度
                    .longitude(location.getLongitude())//经度
                    .build();
            // Draws the dot before setting mLocation, and setting mLocation is what makes the
            // location button work.
            mMapClient.setMyLocationData(locData);
            mLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mMapClient.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLocation, 18f));
            //关闭定位
            mLocationClient.stop();
        }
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
        // Stops location and hides the dot before mMapView.onDestroy releases the map that
        // mMapClient belongs to.
        super.onDestroy();
        //关闭定位
        mLocationClient.stop();
        //取消定位、隐藏定位icon
        mMapClient.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }
}
