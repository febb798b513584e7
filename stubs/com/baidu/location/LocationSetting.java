// Setting for the Baidu location and geocoding stand-ins (not an SDK class): the position the "device" reports.
package com.baidu.location;

/**
 * Read on every fix or geocode from the Java system properties baidu.location.lat, .lng, .province,
 * .city and .district; unset ones default to West Lake, Hangzhou (bd09ll).
 */
public final class LocationSetting {

    private LocationSetting() {
    }

    public static double lat() {
        return Double.parseDouble(get("lat", "30.2531"));
    }

    public static double lng() {
        return Double.parseDouble(get("lng", "120.1556"));
    }

    public static String province() {
        return get("province", "浙江省");
    }

    public static String city() {
        return get("city", "杭州市");
    }

    public static String district() {
        return get("district", "西湖区");
    }

    private static String get(String key, String def) {
        return System.getProperty("baidu.location." + key, def);
    }
}
