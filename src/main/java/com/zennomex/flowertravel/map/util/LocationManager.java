/*
 * Requests the device location from the Baidu location client and hands the result to a listener,
 * with a ten-second time-out. start configures and starts the client and schedules the time-out
 * message. An accepted fix is stored, passed to the listener, stops the client and clears pending
 * messages via release, then is written to preferences before MapConstants.update reloads the
 * shared statics. If no accepted fix is stored when the time-out fires, the listener gets onError
 * and the client is stopped.
 */
package com.zennomex.flowertravel.map.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennomex.flowertravel.location.listener.LocationListener;
import com.renlafen.frame.util.PublicPreferencesUtils;

public class LocationManager {

    private Context mContext;
    private LocationListener mListener;
    private LocationClient mLocationClient;
    /**
     * Set only by a fix that isFix accepts; staying null is what lets the time-out report a
     * failure.
     */
    private BDLocation mLocation;

    public LocationManager(Context context){
        mContext = context;
    }

    public void start(LocationListener listener) {
        mListener = listener;
        // Each call replaces mListener and the client, and the time-out handler reads these same
        // fields.
        mLocationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu's own latitude/longitude system, so the coordinates saved below
        // are in that system.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true); // 需要地址信息
        option.setIsNeedLocationDescribe(true);       // ->当前位置描述
        option.setNeedDeviceDirect(false);            // ->需要设备方向
        option.setIsNeedLocationDescribe(true);       // ->位置语义化
        option.setIsNeedLocationPoiList(true);        // ->Poi数据
        option.setOpenGps(true);               // -> 打开GPS来获取卫星定位结果
        option.setIsNeedAltitude(false);      // ->高度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // Hight_Accuracy:高精度模式；Battery_Saving:低功耗模式
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A failed fix is not a position; the time-out then reports the failure.
                if (!isFix(bdLocation))
                    return;
                mLocation = bdLocation;
                if (mListener != null)
                    mListener.onReceiveLocation(bdLocation);
                // release runs before the preference writes, so the time-out message is already
                // removed even if a later step throws.
                release();

                PublicPreferencesUtils.saveLat(String.valueOf(bdLocation.getLatitude()));
                PublicPreferencesUtils.saveLng(String.valueOf(bdLocation.getLongitude()));

                PublicPreferencesUtils.saveCityName(bdLocation.getCity());
                PublicPreferencesUtils.saveProvinceName(bdLocation.getProvince());
                PublicPreferencesUtils.saveCountyName(bdLocation.getCountry());
                // Must come after the saves, because update re-reads the preferences into the
                // MapConstants statics.
                MapConstants.update();
            }
        });

        mLocationClient.start();
        // Message 1 after 1000 * 10 = 10000 ms is the time-out; release removes it once an
        // accepted fix arrives.
        mHandle.sendEmptyMessageDelayed(1, 1000 * 10);
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { // 超时回调定位失败
                // A stored fix means success, so nothing is reported; with no listener there is no
                // one to notify.
                if (mLocation == null && mListener != null) {
                    mListener.onError("定位超时");
                    if (mLocationClient != null)
                        mLocationClient.stop();
                }
            }
        }

    };

    /**
     * Only GPS, network and offline fixes carry a position; the other types report a failure.
     */
    public static boolean isFix(BDLocation location) {
        return location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation;
    }

    /**
     * The null check lets this run before start, when no client exists yet; a null token clears
     * every pending message on the handler, including the time-out.
     */
    public void release() {
        if (mLocationClient != null)
            mLocationClient.stop();
        if (mHandle != null)
            mHandle.removeCallbacksAndMessages(null);
    }

}
