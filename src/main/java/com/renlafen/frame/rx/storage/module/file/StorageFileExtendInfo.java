/*
 * Pairs a file name with an ExtendinfoEntity that holds version, fresh time and expire time.
 * StorageFile builds one from its fields and writes the entity's three values as the file header.
 * toString serialises only the entity to JSON with Gson, leaving out the file name.
 */
package com.renlafen.frame.rx.storage.module.file;

import com.google.gson.Gson;

/**
 * 对StorageFile实现的一些补充
 */
public class StorageFileExtendInfo {

    private String filename;

    private ExtendinfoEntity extroinfo;

    public StorageFileExtendInfo(String fileName, long version, long freshTime, long expireTime) {
        this.filename = fileName;

        ExtendinfoEntity extroinfo = new ExtendinfoEntity();
        extroinfo.setVersion(version);
        extroinfo.setFreshtime(freshTime);
        extroinfo.setExpiretime(expireTime);
        setExtroinfo(extroinfo);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setExtroinfo(ExtendinfoEntity extroinfo) {
        this.extroinfo = extroinfo;
    }

    public String getFilename() {
        return filename;
    }

    public ExtendinfoEntity getExtroinfo() {
        return extroinfo;
    }

    @Override
    public String toString() {
        // Example: version 2, fresh 1000, expire 5000 gives
        // {"version":2,"freshtime":1000,"expiretime":5000}; a new Gson is made on each call.
        return new Gson().toJson(getExtroinfo());
    }

    /**
     * Static nested, so it needs no outer instance; its field names become the JSON keys in
     * toString.
     */
    public static class ExtendinfoEntity {
        /**
         * 文件版本号
         */
        private long version;
        /**
         * 缓存数据的新鲜度
         */
        private long freshtime;
        /**
         * 文件过期时间
         */
        private long expiretime;

        public void setVersion(long version) {
            this.version = version;
        }

        public void setFreshtime(long freshtime) {
            this.freshtime = freshtime;
        }

        public void setExpiretime(long expiretime) {
            this.expiretime = expiretime;
        }

        public long getVersion() {
            return version;
        }

        public long getFreshtime() {
            return freshtime;
        }

        public long getExpiretime() {
            return expiretime;
        }
    }
}
