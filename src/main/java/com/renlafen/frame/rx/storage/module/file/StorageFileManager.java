/*
 * Keeps one process-wide map from key to StorageFile behind a lazily created singleton, so callers
 * that look up a key after it is cached share the same StorageFile object.
 */
package com.renlafen.frame.rx.storage.module.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageFileManager {

    private static Map<String, StorageFile> mStorageFileCache = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static StorageFileManager INSTANCE = new StorageFileManager();
    }
    private StorageFileManager() {}

    public static StorageFileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces any object already cached under the same key.
     */
    public void catchStorageFile(String key, StorageFile storageFile) {
        mStorageFileCache.put(key, storageFile);
    }

    public StorageFile getStorageFile(String key) {
        return mStorageFileCache.get(key);
    }

}
