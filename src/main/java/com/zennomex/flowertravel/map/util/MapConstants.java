/*
 * Holds app-wide map marker icons and the last saved location as public statics. A private nested
 * holder reads latitude, longitude and place names from preferences in its static initializer and
 * builds the marker descriptors. The outer fields copy those values when MapConstants is first
 * initialized. update re-reads the preferences and recopies only the location and name fields, so
 * readers see new values only after it is called, as LocationManager does after saving a fix.
 */
package com.zennomex.flowertravel.map.util;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.renlafen.frame.util.PublicPreferencesUtils;

public class MapConstants {

    public static BitmapDescriptor MarkBitmap = ValueHolder.mMarkBitmap;

    public static BitmapDescriptor MarkBitmapScenic =  ValueHolder.mMarkBitmapScenic;

    public static BitmapDescriptor MarkBitmapFoot = ValueHolder.MarkBitmapFoot;

    public static BitmapDescriptor MarkBitmapWg = ValueHolder.MarkBitmapWg;

    public static BitmapDescriptor MarkBitmapSearch = ValueHolder.MarkBitmapSearch;

    public static BitmapDescriptor MarkBitmapProv =  ValueHolder.MarkBitmapProv;

    public static BitmapDescriptor MarkBitmapCity = ValueHolder.MarkBitmapCity;

    /**
     * A snapshot from class initialization; it keeps the old position until update replaces it.
     */
    public static LatLng mLatLng = ValueHolder.getLatLng();

    public static String mCityName = ValueHolder.mCityName;
    public static String mProvName = ValueHolder.mProvName;

    public static String mCountryName = ValueHolder.mCountryName;


    /**
     * The marker descriptors are not rebuilt here; only the coordinates and names change.
     */
    public static void update(){
        ValueHolder.init();
        mLatLng = ValueHolder.getLatLng();
        mCityName = ValueHolder.mCityName;
        mProvName = ValueHolder.mProvName;
        mCountryName  = ValueHolder.mCountryName;
    }


    private static class ValueHolder {
        private static double mLat, mLng;
        private static String mCityName, mProvName, mCountryName;

        static {
            init();
        }

        static void init() {
            // If either value fails to parse, both are reset to 0. For example, a stored lat of
            // "31.2" with an unparsable lng first sets mLat to 31.2 and then resets it, giving
            // LatLng(0, 0) instead of a half-valid pair.
            try {
                mLat = Double.parseDouble(PublicPreferencesUtils.getLat());
                mLng = Double.parseDouble(PublicPreferencesUtils.getLng());
            } catch (NumberFormatException e) {
                mLat = 0;
                mLng = 0;
            }
            mCityName = PublicPreferencesUtils.getCityName();
            mProvName = PublicPreferencesUtils.getProvinceName();
            mCountryName = PublicPreferencesUtils.getCountyName();
        }

        /**
         * These initializers run after the static block above, in textual order; reading them from
         * the outer fields is what triggers this class's initialization.
         */
        private static BitmapDescriptor mMarkBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark);
        private static BitmapDescriptor mMarkBitmapScenic = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_jq);
        private static BitmapDescriptor MarkBitmapProv = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_prov);
        private static BitmapDescriptor MarkBitmapCity =  BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_city);

        private static BitmapDescriptor MarkBitmapFoot = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_zj);
        private static BitmapDescriptor MarkBitmapWg = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_xq);
        private static BitmapDescriptor MarkBitmapSearch = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_mark_ss);

        /**
         * Builds a new LatLng on each call from the current mLat and mLng.
         */
        static LatLng getLatLng() {
            return new LatLng(mLat, mLng);
        }
    }


}
