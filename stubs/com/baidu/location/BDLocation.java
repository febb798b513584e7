// Stand-in for the Baidu location SDK class com.baidu.location.BDLocation.
package com.baidu.location;

/** A fix taken from {@link LocationSetting} when it is made. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final double latitude = LocationSetting.lat();
    private final double longitude = LocationSetting.lng();
    private final String province = LocationSetting.province();
    private final String city = LocationSetting.city();
    private final String district = LocationSetting.district();

    BDLocation() {
    }

    /**
     * Always 61 (GPS) in this stub, unlike the SDK, which reports the kind of fix it actually got.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 30f;
    }

    public float getDirection() {
        return 0f;
    }

    public String getCountry() {
        return "中国";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return getCountry() + province + city + district;
    }

    public Address getAddress() {
        return new Address(province, city);
    }
}
