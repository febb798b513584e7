/*
 * Stores each key's string value in its own StorageFile, implementing IPersistent on top of file
 * reads and writes. Every operation first goes through getStorageFile, which reuses the
 * StorageFile cached for the key in StorageFileManager or builds and caches one from the config.
 * Read and write failures are printed and turned into false or the default value.
 */
package com.renlafen.frame.rx.storage.module.file;

import android.text.TextUtils;

import com.renlafen.frame.rx.storage.IPersistent;
import com.renlafen.frame.rx.storage.KvCache;

import java.io.File;

public class StorageFilePersistent implements IPersistent {

    private static final long DEFAULT_VERSION = 1l;
    /**
     * Fallback for both fresh time and expire time when the config gives a non-positive value.
     */
    private static final long DEFAULT_EXPIRE_TIME = 0x5265c00;
    private static final String STORAGE_FILE_NAME = "storage";

    private StorageFileConfig mConfig;
    private StorageFileManager mStorageFileManager;

    public StorageFilePersistent(StorageFileConfig config) {
        mConfig = config;
        mStorageFileManager = StorageFileManager.getInstance();
    }

    @Override
    public boolean contain(String key) {
        File file = getStorageFile(key).getRealFile();
        return file.exists();
    }

    @Override
    public boolean put(String key, String value) {
        try {
            StorageFile storageFile = getStorageFile(key);
            return storageFile.write(value);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String get(String key, String defaultValue) {
        try {
            StorageFile storageFile = getStorageFile(key);
            String result = storageFile.read();
            // An empty stored string is treated like a missing one, so get returns defaultValue
            // for both.
            if(!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    @Override
    public boolean delete(String key) {
        try {
            File file = getStorageFile(key).getRealFile();
            // Returns false when the file does not exist, without attempting a delete.
            return file.exists() && file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getStorageNameByKey(String key) {
        return getStorageFile(key).getRealFile().getAbsolutePath();
    }

    /**
     * Synchronized on this instance, so concurrent lookups through it build and cache at most one
     * StorageFile per key.
     */
    private synchronized StorageFile getStorageFile(String key) {
        StorageFile storageFile = mStorageFileManager.getStorageFile(key);
        // With no configured path, files live in a storage folder under the app's internal files
        // directory.
        String path = TextUtils.isEmpty(mConfig.path)?
                KvCache.mApplicationCtx.getFilesDir() + File.separator + STORAGE_FILE_NAME: mConfig.path;
        // A cached StorageFile is given this instance's path in the else branch, so when several
        // persistents share a key the latest caller's path is used.
        if(storageFile == null) {
            // Each non-positive config value is swapped for its default; for example version 0
            // becomes 1.
            storageFile = new StorageFile(path, key, mConfig.version <= 0 ? DEFAULT_VERSION : mConfig.version, mConfig.freshTime <= 0 ? DEFAULT_EXPIRE_TIME: mConfig.freshTime, mConfig.expireTime <= 0? DEFAULT_EXPIRE_TIME :mConfig.expireTime);
            mStorageFileManager.catchStorageFile(key, storageFile);
        } else {
            //兼容修改存储位置的场景
            storageFile.updateStoragePath(path);
        }
        return storageFile;
    }

    public class StorageApi {
        public StorageFileExtendInfo getExtendInfo(String key) {
            return getStorageFile(key).buildExtendInfo();
        }

        public <T> StorageFileExtendInfo getExtendInfo(Class<T> tClass) {
            // Keys by the class's simple name, so classes with the same simple name in different
            // packages share one file.
            return getStorageFile(tClass.getSimpleName()).buildExtendInfo();
        }
    }

}
