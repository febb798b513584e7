// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/** The asked location, placed in the province, city and district of {@link LocationSetting}, with one POI at that address. */
public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final AddressComponent detail = new AddressComponent();
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        PoiInfo poi = new PoiInfo();
        poi.address = getAddress();
        poiList = Collections.singletonList(poi);
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return detail.province + detail.city + detail.district;
    }

    public String getSematicDescription() {
        return detail.district + "附近";
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /**
     * Always an empty list in this stub, while the SDK fills it from the server's answer.
     */
    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return Collections.emptyList();
    }

    public static class AddressComponent {
        public String province = LocationSetting.province();
        public String city = LocationSetting.city();
        public String district = LocationSetting.district();
    }

    public static class PoiRegionsInfo {
        private String regionName;

        public String getRegionName() {
            return regionName;
        }
    }
}
