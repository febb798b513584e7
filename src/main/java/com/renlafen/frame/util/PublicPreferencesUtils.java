/*
 * Keeps a small set of app-wide values in one private SharedPreferences file: account and IM
 * identifiers, two one-time flags and the last location. Each named getter and setter is a thin
 * pair over save and get. Those two pick the typed SharedPreferences call from the runtime class
 * of the value or default, so a key must be read with a default of the same type it was written
 * with.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain SharedPreferences (no RxDataManager), so it works before App.init; App.onCreate must call
 * setApplicationContext first.
 */
public class PublicPreferencesUtils {

    private static final String SP_NAME = "com.zennomex.flowertravel.public_sp";//sp名字

    private static final String KEY_USER_UID = "user_uid";
    private static final String KEY_IM_UID = "im_uid";
    private static final String KEY_IM_TOKEN = "im_token";
    private static final String KEY_LOGIN_ONCE_FLAG = "login_once_flag";
    private static final String KEY_GAME_ONCE_FLAG = "game_once_flag";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_PROVINCE_NAME = "province_name";
    private static final String KEY_COUNTY_NAME = "county_name";

    /**
     * Holds the application context, not an activity, so the static field cannot keep a screen
     * alive.
     */
    private static Context mContext;

    public static void setApplicationContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Looked up on every call; the platform caches the SharedPreferences instance per file name,
     * so this stays cheap.
     */
    private static SharedPreferences sp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按value的类型存储（String/Integer/Long/Float/Boolean，其他类型存toString）
     */
    public static void save(String key, Object value) {
        // Only the listed boxed types get typed storage. Anything else, including Double, is
        // stored as a string, so save(k, 1.5d) stores "1.5" and a later get(k, 0d) returns the
        // String "1.5", not a Double.
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value goes through putString, which the editor treats as removing the key, so
            // the string getters then read their default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after save already sees the new value.
        editor.apply();
    }

    /**
     * 按defValue的类型读取
     */
    public static Object get(String key, Object defValue) {
        // Each typed getter throws ClassCastException when the key holds a different type, for
        // example when a key saved as an Integer is read with a String default.
        SharedPreferences sp = sp();
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // A String default, or any type not listed above, reads as a string; with a null default,
        // a missing key returns null.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    // Missing string values read as "", not null.
    private static String getString(String key) {
        return (String) get(key, "");
    }

    public static String getUserUid() {
        return getString(KEY_USER_UID);
    }

    public static void saveUserUid(String uid) {
        save(KEY_USER_UID, uid);
    }

    public static String getIMUid() {
        return getString(KEY_IM_UID);
    }

    public static void saveIMUid(String imUid) {
        save(KEY_IM_UID, imUid);
    }

    public static String getIMToken() {
        return getString(KEY_IM_TOKEN);
    }

    public static void saveIMToken(String imToken) {
        save(KEY_IM_TOKEN, imToken);
    }

    /**
     * The cast holds because a Boolean default makes get return a Boolean.
     */
    public static boolean getLoginOnceFlag() {
        return (Boolean) get(KEY_LOGIN_ONCE_FLAG, false);
    }

    public static void saveLoginOnceFlag(boolean flag) {
        save(KEY_LOGIN_ONCE_FLAG, flag);
    }

    public static boolean getGameOnceFlag() {
        return (Boolean) get(KEY_GAME_ONCE_FLAG, false);
    }

    public static void saveGameOnceFlag(boolean flag) {
        save(KEY_GAME_ONCE_FLAG, flag);
    }

    public static String getLat() {
        return getString(KEY_LAT);
    }

    public static void saveLat(String lat) {
        save(KEY_LAT, lat);
    }

    public static String getLng() {
        return getString(KEY_LNG);
    }

    public static void saveLng(String lng) {
        save(KEY_LNG, lng);
    }

    public static String getCityName() {
        return getString(KEY_CITY_NAME);
    }

    public static void saveCityName(String cityName) {
        save(KEY_CITY_NAME, cityName);
    }

    public static String getProvinceName() {
        return getString(KEY_PROVINCE_NAME);
    }

    public static void saveProvinceName(String provinceName) {
        save(KEY_PROVINCE_NAME, provinceName);
    }

    public static String getCountyName() {
        return getString(KEY_COUNTY_NAME);
    }

    public static void saveCountyName(String countyName) {
        save(KEY_COUNTY_NAME, countyName);
    }
}
