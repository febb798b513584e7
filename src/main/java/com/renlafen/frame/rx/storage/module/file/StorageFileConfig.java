/*
 * Chainable holder for storage settings: parent directory, version, fresh time, expire time and a
 * force-write flag. Each setter returns this. The fields are package-private, so code in the same
 * package reads them directly.
 */
package com.renlafen.frame.rx.storage.module.file;

import androidx.annotation.NonNull;

/**
 * 对不同Storage实现的外配置作统一封装
 */
public class StorageFileConfig {
    long version;
    String path;
    long freshTime;
    long expireTime;
    /**
     * Defaults when unset: false here, 0 for the numeric fields and null for path.
     */
    boolean forceWrite = false;

    public StorageFileConfig setParentDirPath(@NonNull String path) {
        this.path = path;
        return this;
    }

    public StorageFileConfig forceWrite(boolean bForceWrite) {
        this.forceWrite = bForceWrite;
        return this;
    }

    public StorageFileConfig setVersion(long version) {
        this.version = version;
        return this;
    }

    public StorageFileConfig setFreshTime(long freshTime) {
        this.freshTime = freshTime;
        return this;
    }

    public StorageFileConfig setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

}
