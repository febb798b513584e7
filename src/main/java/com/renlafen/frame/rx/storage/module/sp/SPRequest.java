/*
 * Reads and writes string values in one named SharedPreferences file, looking the file up again
 * from the application context on every call. Puts and deletes go through apply, so they return
 * true once the change is in memory and queued for disk. Puts and gets are logged through ILog,
 * contains and deletes through StorageLogger.
 */
package com.renlafen.frame.rx.storage.module.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.renlafen.frame.rx.storage.StorageLogger;
import com.renlafen.frame.rx.storage.log.ILog;

import java.util.Map;

public class SPRequest {

    private Context mContext;
    private String mSPName;
    private int mMode;

    /**
     * World-readable and world-writeable modes are replaced by private mode; any other mode is
     * kept as given.
     */
    public SPRequest(@NonNull Context context, @NonNull String spName, @NonNull int mode) {
        mContext = context.getApplicationContext();
        mSPName = spName;
        if(mode == Context.MODE_WORLD_READABLE || mode == Context.MODE_WORLD_WRITEABLE) {
            mMode = Context.MODE_PRIVATE;
        }else{
            mMode = mode;
        }
    }

    public boolean put(String key, String value) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(mSPName, mMode);
            mContext.getSharedPreferences(mSPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply returns before the disk write finishes, so a later disk failure does not
            // change the returned true.
            editor.apply();
            log("put", key, value, mSPName, true);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String get(String key, String defaultValue) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(mSPName, mMode);
            Map<String, ?> data = sp.getAll();
            // Reads the whole map so values of any stored type come back as strings via toString;
            // for example a stored int 5 returns "5".
            String value = data.containsKey(key)? String.valueOf(data.get(key).toString()) : defaultValue;
            if(value != null) {
                // The flag is true only when the value differs from defaultValue: with default "a"
                // and stored "a" it logs false.
                log("get", key, value, mSPName, !value.equals(defaultValue));
            } else {
                log("get", key, value, mSPName, false);
            }
            return value;
        }catch (Exception e) {
            e.printStackTrace();
            // Any exception yields the empty string rather than defaultValue.
            return "";
        }
    }

    public boolean contain(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(mSPName, mMode);
        boolean contain = sp.contains(key);
        StorageLogger.d("SharedPreference:" + mSPName + " contain key = " + key + " " + contain);
        return contain;
    }

    public boolean delete(String key) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(mSPName, mMode);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
            StorageLogger.d("SharedPreference:Delete key = " + key + " in " + mSPName + " true");
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs one line such as get#key#value#name.xml#true.
     */
    private void log(String method, String key, String value, String spName , boolean flag) {
        ILog.d("%s#%s#%s#%s.xml#%s", method, key, value, spName, flag);
    }

}
