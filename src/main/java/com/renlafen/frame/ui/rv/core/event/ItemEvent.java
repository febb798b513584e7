/*
 * Carries an event id plus data in two forms. One is a single payload, set through the constructor
 * or setData and read with getData(Class). The other is a key-value map, filled by chained putData
 * calls and read with getData(String, Class). Both readers check the stored value against the
 * requested class, and on a missing or mismatched value they log an error and return null rather
 * than throwing.
 */
package com.renlafen.frame.ui.rv.core.event;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ItemEvent {

    private static final String TAG = ItemEvent.class.getName();

    /**
     * Created lazily by the first putData call, so it stays null for events that only use the
     * single payload.
     */
    private Map<String, Object> dataMap;

    private Object sendData;

    public EventIDList eventId;

    public <T> ItemEvent(EventIDList eventId, T sendData) {
        this.eventId = eventId;
        this.sendData = sendData;
    }

    public ItemEvent(EventIDList eventId) {
        this.eventId = eventId;
    }

    public <T> void setData(T sendData) {
        this.sendData = sendData;
    }

    /**
     * Returns null for a null or empty key, an absent key, a key mapped to null, or a value of
     * another class. For example, after putData("pos", 3), asking for Integer.class returns 3, but
     * asking for String.class returns null.
     */
    public <T> T getData(String key, Class<T> dataClass) {
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "The key is null when you call ItemEvent.getData() method.");
            return null;
        }

        if (dataMap == null || !dataMap.containsKey(key) || dataMap.get(key) == null) {
            Log.e(TAG,"this ItemEvent's dataMap is not contains the Key:" + key);
            return null;
        }

        if (!dataClass.isInstance(dataMap.get(key))) {
            Log.e(TAG,"the key: " + key + "'s class is: " + Objects.requireNonNull(dataMap.get(key)).getClass() + ", you valueClass is error");
            return null;
        }

        return dataClass.cast(dataMap.get(key));
    }

    /**
     * Returns this so calls can be chained. Putting an existing key replaces its value, and a
     * stored null is later read back as absent.
     */
    public ItemEvent putData(String key, Object value){
        if (dataMap == null){
            dataMap = new HashMap<>();
        }
        dataMap.put(key, value);

        return this;
    }

    /**
     * isInstance accepts subclasses, so a payload of type ArrayList can be read with List.class.
     */
    public <T> T getData(Class<T> dataClass) {
        if (sendData == null){
            Log.e(TAG,"the ItemEvent's data is null.");
            return null;
        }

        if (!dataClass.isInstance(sendData)) {
            Log.e(TAG,"the ItemEvent's eventId:" + eventId + ", data's class is: " + sendData.getClass() + ", you dataClass is error");
            return null;
        }

        return dataClass.cast(sendData);
    }
}
