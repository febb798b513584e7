/*
 * Routes SharedPreferences operations for one preference name and mode. In the main-process branch
 * each call goes to an SPRequest cached per file name in SPRequestManager; the other branch sends
 * the same request through the ContentResolver with URIs built by StorageProvider and reads the
 * answer from the returned row count or cursor. getRealSPName picks the file name for each key
 * before either branch runs.
 */
package com.renlafen.frame.rx.storage.module.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.renlafen.frame.rx.storage.StorageLogger;
import com.renlafen.frame.rx.storage.StorageProvider;
import com.renlafen.frame.rx.storage.util.KvUtil;

public class SPMultiProcessAdapter {
    private static final String PREF_VALUE = "VALUE";
    /**
     * Sentinel default for contain queries: a reply equal to it means the key is absent, so a
     * stored value that is literally this string also reads as absent.
     */
    private static final String PREF_EMPTY = "$default";
    private int mMode;
    private int mPid;
    private Context mContext;
    private String mSPName;

    public SPMultiProcessAdapter(Context context, String spName, int mode, int pid) {
        this.mContext = context;
        this.mSPName = spName;
        this.mMode = mode;
        this.mPid = pid;
    }

    /**
     * Keeps the context; SPRequests already cached under a name keep the mode they were created
     * with.
     */
    public void reset(String spName, int mode, int pid) {
        this.mSPName = spName;
        this.mMode = mode;
        this.mPid = pid;
    }

    public boolean put(String key, String value) {
        String spname = getRealSPName(key);
        if(isFromMainProcess()) { //当前是主进程调用
            StorageLogger.d("SharedPreference:Put from main process.");
            return getRequest(spname).put(key, value);
        } else {
            StorageLogger.d("SharedPreference:Put from sub process.");
            //非主进程，由主进程调用代理请求
            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = StorageProvider.buildInsertUri(spname, mMode, key, value);
            // Success only when the provider reports exactly one affected row.
            int result = resolver.update(uri, new ContentValues(), null, null);
            return result == 1;
        }
    }

    public String get(String key, String defalutValue) {
        String spname = getRealSPName(key);
        if(isFromMainProcess()) { //当前是主进程调用
            StorageLogger.d("SharedPreference:Get from main process.");
            return getRequest(spname).get(key, defalutValue);
        } else {
            StorageLogger.d("SharedPreference:Get from sub process.");
            Cursor cursor = null;
            try {
                ContentResolver resolver = mContext.getContentResolver();
                Uri uri = StorageProvider.buildQueryUri(spname, mMode, key, defalutValue);
                cursor = resolver.query(uri, null, null, null, null);
                // A null cursor means no answer, so the caller's default is returned.
                if(cursor == null) {
                    return defalutValue;
                }
                cursor.moveToFirst();
                // The value is taken from the VALUE column of the first row.
                return cursor.getString(cursor.getColumnIndex(PREF_VALUE));
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public boolean contain(String key) {
        String spname = getRealSPName(key);
        if(isFromMainProcess()) { //当前是主进程调用
            return getRequest(spname).contain(key);
        } else {
            Cursor cursor = null;
            try {
                ContentResolver resolver = mContext.getContentResolver();
                Uri uri = StorageProvider.buildQueryUri(spname, mMode, key, PREF_EMPTY);
                cursor = resolver.query(uri, null, null, null, null);
                if(cursor == null) {
                    return false;
                }
                cursor.moveToFirst();
                boolean empty = cursor.getString(cursor.getColumnIndex(PREF_VALUE)).equals(PREF_EMPTY);
                return !empty;
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public boolean delete(String key) {
        String spname = getRealSPName(key);
        if(isFromMainProcess()) { //当前是主进程调用
            return getRequest(spname).delete(key);
        } else {
            //非主进程，由主进程调用代理请求
            ContentResolver resolver = mContext.getContentResolver();
            Uri buildDeleteUri = StorageProvider.buildDeleteUri(spname, mMode, key);
            // Same one-row rule as put.
            int result = resolver.delete(buildDeleteUri, null, null);
            return result == 1;
        }
    }

    /**
     * With no configured name each key gets its own preferences file, named by a fixed prefix plus
     * KvUtil.createKey of the key; with a name every key shares that one file.
     */
    private String getRealSPName(String dataName) {
        return TextUtils.isEmpty(mSPName)? "wuba" + KvUtil.createKey(dataName) : mSPName;
    }

    // Every call is currently handled as coming from the main process.
    private boolean isFromMainProcess() {
        return true;
    }

    /**
     * Lazily creates and caches the SPRequest, so the first adapter to use a name fixes its mode
     * for all later adapters using that name.
     */
    private SPRequest getRequest(String spname) {
        SPRequest request = SPRequestManager.getInstance().getRequest(spname);
        if(request == null) {
            request = new SPRequest(mContext, spname, mMode);
            SPRequestManager.getInstance().catchRequest(spname, request);
        }
        return request;
    }
}
