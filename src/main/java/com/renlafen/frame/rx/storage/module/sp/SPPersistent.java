/*
 * Implements IPersistent over SharedPreferences by forwarding every operation to an
 * SPMultiProcessAdapter built once in load.
 */
package com.renlafen.frame.rx.storage.module.sp;

import com.renlafen.frame.rx.storage.IPersistent;
import com.renlafen.frame.rx.storage.KvCache;
import com.renlafen.frame.rx.storage.util.KvUtil;

public class SPPersistent implements IPersistent {

    private SPMultiProcessAdapter mAdapter;

    /**
     * A negative mode, such as the -1 a fresh SPRequestConfig holds, becomes 0, which is
     * Context.MODE_PRIVATE.
     */
    public static SPPersistent load(SPRequestConfig config) {
        SPMultiProcessAdapter adapter = new SPMultiProcessAdapter(
                KvCache.mApplicationCtx,
                config.name, config.mode < 0 ? 0 : config.mode, config.pid());
        SPPersistent persistent = new SPPersistent();
        persistent.setAdapter(adapter);
        return persistent;
    }

    private void setAdapter(SPMultiProcessAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean contain(String key) {
        return mAdapter.contain(key);
    }

    @Override
    public boolean put(String key, String value) {
        return mAdapter.put(key, value);
    }

    @Override
    public String get(String key, String defaultValue) {
        return mAdapter.get(key, defaultValue);
    }


    @Override
    public boolean delete(String key) {
        return mAdapter.delete(key);
    }

    /**
     * Always yields the per-key name form the adapter uses when no name is configured, whatever
     * config.name was.
     */
    @Override
    public String getStorageNameByKey(String key) {
        return "wuba" + KvUtil.createKey(key);
    }

}
