package com.renlafen.frame.rx.storage.util;

import android.util.Log;

import com.google.gson.Gson;

public class JsonHelper {
    /**
     * convert data to bean, returns null if parsing fails
     */
    public static <T> T convertStringToBean(String data, Class<T> clazz) {
        // A new Gson is built on every call, so no parser state is shared between calls.
        Gson gson = new Gson();
        T t = null;
        try {
            // Any parse failure is logged and swallowed, so callers must treat null as "bad or
            // empty input".
            t = gson.fromJson(data, clazz);
        } catch (Exception e) {
            Log.e("JsonHelper", "rxstorage", e);
        }
        return t;
    }

    /**
     * convert bean to json string
     */
    public static String convertBeanToString(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }
}
