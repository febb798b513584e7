/*
 * Stores and reads primitives and whole objects in named preference stores created through
 * RxDataManager. Each method maps its optional store name through dealPreName, asks the data
 * manager for the persistent store of that name, and makes one synchronous put, get, delete or
 * contains call. Overloads without a store name use the default store, and those without a default
 * value fall back to false, "", 0 or 0L. A null or empty key makes writes and removals do nothing,
 * reads return the default and exists return false.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renlafen.frame.rx.RxDataManager;

public class PrivatePreferencesUtils {

    private static final String PACKAGE_NAME = "com.zennomex.flowertravel.";//sp名字前缀
    private static final String DEFAULT_SP_NAME = PACKAGE_NAME + "def_sp_file";//默认sp名字


    /**
     * Writes to the default store because the null store name maps to DEFAULT_SP_NAME.
     */
    public static void saveBoolean(@NonNull Context context, String key, boolean value) {
        saveBoolean(context, null, key, value);
    }

    public static void saveBoolean(@NonNull Context context, String spName, String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        String s = dealPreName(spName);
        RxDataManager.getInstance().createSPPersistent(s).putBooleanSync(key, value);
    }

    public static void saveString(@NonNull Context context, String key, String value) {
        saveString(context, null, key, value);
    }

    public static void saveString(@NonNull Context context, String spName, String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        String s = dealPreName(spName);
        RxDataManager.getInstance().createSPPersistent(s).putStringSync(key, value);
    }

    public static void saveInt(@NonNull Context context, String key, int value) {
        saveInt(context, null, key, value);
    }

    public static void saveInt(@NonNull Context context, String spName, String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        String s = dealPreName(spName);
        RxDataManager.getInstance().createSPPersistent(s).putIntSync(key, value);
    }

    public static void saveLong(@NonNull Context context, String key, long value) {
        saveLong(context, null, key, value);
    }

    public static void saveLong(@NonNull Context context, String spName, String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        String s = dealPreName(spName);
        RxDataManager.getInstance().createSPPersistent(s).putLongSync(key, value);
    }

    /**
     * primaryKey names the store, not an entry: each bean lives in its own store named by the
     * prefix plus primaryKey, and a null or empty primaryKey uses the default store shared with
     * plain keys. A null object is ignored.
     */
    public static void saveBean(Context mContext, String primaryKey, Object o) {
        if (o == null) {
            return;
        }
        RxDataManager.getInstance().createSPPersistent(dealPreName(primaryKey)).putSync(o);
    }

    public static <T> T getBean(Context mContext, String primaryKey, @NonNull Class<T> clazz) {
        // Must be given the same primaryKey used in saveBean, because that key selects the store
        // read from.
        return RxDataManager.getInstance().createSPPersistent(dealPreName(primaryKey)).getSync(clazz);
    }

    /**
     * With three arguments the second String is the store name; getBoolean(context, key, defValue)
     * is told apart only by the boolean type of its last argument.
     */
    public static boolean getBoolean(@NonNull Context context, String spName, String key) {
        return getBoolean(context, spName, key, false);
    }

    public static boolean getBoolean(@NonNull Context context, String key, boolean defValue) {
        return getBoolean(context, null, key, defValue);
    }

    public static boolean getBoolean(@NonNull Context context, String spName, String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        String s = dealPreName(spName);
        return RxDataManager.getInstance().createSPPersistent(s).getBooleanSync(key, defValue);
    }

    /**
     * A missing entry reads as "" rather than null.
     */
    public static String getString(@NonNull Context context, String key) {
        return getString(context, null, key, "");
    }


    public static String getString(@NonNull Context context, String spName, String key) {
        return getString(context, spName, key, "");
    }


    /**
     * Separate name because getString(context, key, defValue) would clash with getString(context,
     * spName, key), which has the same parameter types.
     */
    public static String getStringWithValue(@NonNull Context context, String key, String defValue) {
        return getString(context, null, key, defValue);
    }

    public static String getString(@NonNull Context context, String spName, String key, String defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        String s = dealPreName(spName);
        return RxDataManager.getInstance().createSPPersistent(s).getStringSync(key, defValue);
    }

    /**
     * getInt(context, spName, key) and getInt(context, key, defValue) are told apart only by
     * whether the third argument is a String or an int.
     */
    public static int getInt(@NonNull Context context, String key) {
        return getInt(context, null, key, 0);
    }

    public static int getInt(@NonNull Context context, String spName, String key) {
        return getInt(context, spName, key, 0);
    }

    public static int getInt(@NonNull Context context, String key, int defValue) {
        return getInt(context, null, key, defValue);
    }

    public static int getInt(@NonNull Context context, String spName, String key, int defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        String s = dealPreName(spName);
        return RxDataManager.getInstance().createSPPersistent(s).getIntSync(key, defValue);
    }

    public static long getLong(@NonNull Context context, String key) {
        return getLong(context, null, key, 0);
    }

    public static long getLong(@NonNull Context context, String spName, String key) {
        return getLong(context, spName, key, 0);
    }

    public static long getLong(@NonNull Context context, String key, long defValue) {
        return getLong(context, null, key, defValue);
    }

    public static long getLong(@NonNull Context context, String spName, String key, long defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        String s = dealPreName(spName);
        return RxDataManager.getInstance().createSPPersistent(s).getLongSync(key, defValue);
    }

    public static void removePreference(@NonNull Context context, String key) {
        removePreference(context, null, key);
    }

    public static void removePreference(@NonNull Context context, String spName, String key) {
        if (TextUtils.isEmpty(key)) return;
        String s = dealPreName(spName);
        RxDataManager.getInstance().createSPPersistent(s).deleteSync(key);
    }

    /**
     * @return true:存在
     */
    public static boolean exists(@NonNull Context context, String spName, String key) {
        if (TextUtils.isEmpty(key)) return false;
        String s = dealPreName(spName);
        return RxDataManager.getInstance().createSPPersistent(s).containSync(key);
    }

    /**
     * Example: "user" becomes PACKAGE_NAME + "user", null or "" becomes DEFAULT_SP_NAME, so
     * passing "def_sp_file" explicitly also reaches the default store.
     */
    private static String dealPreName(String spName) {
        if (spName == null || spName.isEmpty()) {
            return DEFAULT_SP_NAME;
        }
        return PACKAGE_NAME + spName;
    }
}
