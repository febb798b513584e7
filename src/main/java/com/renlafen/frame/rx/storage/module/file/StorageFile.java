/*
 * Keeps one string per key in its own file at storagePath/index/key.suffix, where index comes from
 * KvUtil.createKey, with a header of tag, version, fresh time and expire time before the data.
 * write replaces the file under the write lock, writing the header and then the data. read runs
 * under the read lock: it checks existence and age, validates the tag, loads the header into the
 * fields and returns the data. Age is measured from the file's last-modified time. Past the expire
 * time the file is deleted and null is returned; past only the fresh time the data is returned and
 * then the file is deleted. The lock belongs to each object, so separate StorageFile objects for
 * one key do not share it.
 */
package com.renlafen.frame.rx.storage.module.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renlafen.frame.rx.storage.StorageLogger;
import com.renlafen.frame.rx.storage.util.KvUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * storageFile 基础IO能力，提供缓存文件的读/写/头部控制、读写锁等功能
 * <p>
 * name+suffix 是物理文件的引用，应保证唯一；但是StorageFile对象可以有多个；
 */
public class StorageFile {
    /**
     * 写入文件头部的标识，以及文件的自定义后缀
     */
    private static final int STORAGE_CACHE_TAG = 538249480;
    private final static String SUFFIX = "wuba";
    private final static String LOG_TAG = "KvCache";
    /**
     * 文件所在文件夹
     */
    private String mStoragePath;
    private String mKey;
    /**
     * Subdirectory number from KvUtil.createKey(key); buildReadPath puts it between the storage
     * path and the file name.
     */
    private int mIndex;
    /**
     * 缓存文件的有效期
     */
    private long mExpireTime = -1L;
    /**
     * 缓存文件的新鲜度
     */
    private long mFreshTime = -1L;
    /**
     * 文件版本号
     */
    private long mVersion;
    private ReadWriteLock mLock;
    public StorageFile(@NonNull String storagePath, String key, long version, long freshTime, long expireTime) {
        mStoragePath = storagePath;
        mKey = key;
        mIndex = KvUtil.createKey(key);
        mVersion = version;
        mFreshTime = freshTime;
        mExpireTime = expireTime;
        // Only the base directory is created here; the index subdirectory is made later by write
        // or createNewFile. A failed mkdirs throws RuntimeException.
        File path = new File(mStoragePath);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                throw new RuntimeException("create storage path " + mStoragePath + " failed!");
            }
        }
        mLock = new ReentrantReadWriteLock();
    }


    public void updateStoragePath(String path) {
        // A null or empty path is ignored and the old one kept; the new directory is not created
        // here.
        if (!TextUtils.isEmpty(path)) {
            mStoragePath = path;
        }
    }

    /**
     * 创建文件的扩展信息（版本、新鲜度、有效期）
     */
    public StorageFileExtendInfo buildExtendInfo() {
        // The values come from the fields, which a successful read may have replaced with the
        // file's header.
        if (!TextUtils.isEmpty(getFileName())) {
            return new StorageFileExtendInfo(getFileName(), mVersion, mFreshTime, mExpireTime);
        }

        return null;
    }


    public String read() {
        // Readers of one object can run together, even though read may delete the file under this
        // lock.
        mLock.readLock().lock();
        String result = null;
        StorageFileReader reader = null;
        try {
            // getPath is empty only when mStoragePath is empty.
            if (!TextUtils.isEmpty(getPath()) && !TextUtils.isEmpty(getFileName())) {
                File file = getRealFile();
                if (file == null) {
                    StorageLogger.e("File not exists");
                    return null;
                } else if (!file.exists()) {
                    StorageLogger.e("File " + file.getAbsolutePath() + " does not exists");
                    return null;
                } else if (isExpired()) {
                    //文件过期了，删除原来的文件，读取结果为null。
                    if (!file.delete()) {
                        StorageLogger.e("File " + file.getAbsolutePath() + " failed");
                    }
                    return null;
                }
                reader = new StorageFileReader(file);
                // The expiry test above used the object's current times; readExtendInfo now
                // overwrites them from the header, so isFresh below uses the file's own fresh
                // time.
                if (readExtendInfo(reader)) {
                    result = reader.readString();
                    String data = "StorageFile:Read key = " + mKey + " from " + file.getAbsolutePath() + " data = " + result;
                    StorageLogger.d(data);
                } else {
                    return null;
                }
                //未过期，已过新鲜时间，先读取到result，然后再删除文件
                if (!isFresh()) {
                    if (!file.delete()) {
                        StorageLogger.e("File " + file.getAbsolutePath() + " failed");
                    }
                }
            } else {
                StorageLogger.e("StorageFile path or file name is empty");
            }
        } catch (Exception ex) {
            // Any exception during the read yields null; the finally block closes the reader and
            // releases the lock.
            StorageLogger.e(ex.getMessage());
            result = null;
        } finally {
            if (reader != null) {
                reader.safeClose();
            }
            mLock.readLock().unlock();
        }
        return result;
    }

    /**
     * 先写入头部信息（标识、版本、新鲜度、有效期），再写入data
     */
    public boolean write(String data) {
        // The checks sit outside the try/finally, so each early return must unlock by itself.
        mLock.writeLock().lock();
        StorageFileWriter writer = null;
        if (TextUtils.isEmpty(getPath()) || TextUtils.isEmpty(getFileName())) {
            StorageLogger.e("StorageFile path or file name is empty");
            mLock.writeLock().unlock();
            return false;
        } else if (TextUtils.isEmpty(data)) {
            StorageLogger.e("StorageFile " + getPath() + "\\" + getFileName() + " data is empty");
            mLock.writeLock().unlock();
            return false;
        }
        File file = getRealFile();

        // The old file is removed and recreated, and writing sets a new last-modified time, which
        // restarts both the fresh and expire windows.
        if (file.exists()) {
            if (file.delete()) {
                StorageLogger.d("File " + file.getAbsolutePath() + " exist and delete");
            }
        }

        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        StorageLogger.e("Create file parent path " + file.getParentFile().getAbsolutePath() + " failed");
                        mLock.writeLock().unlock();
                        return false;
                    }
                }
                if (!file.createNewFile()) {
                    StorageLogger.e("Create file : " + file.getAbsolutePath() + " failed.");
                    mLock.writeLock().unlock();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            writer = new StorageFileWriter(file);
            // The header must precede the data in the order readExtendInfo reads it: an int tag,
            // then three longs for version, fresh time and expire time.
            appendExtendInfo(writer);
            writer.writeString(data);
            String prefix = "StorageFile:Put key = " + mKey + " value = " + data + " into file " + file.getAbsolutePath();
            StorageLogger.d(prefix + " success");
            // The finally block still closes the writer and releases the lock before true is
            // returned.
            return true;
        } catch (Exception e) {
            StorageLogger.e(e.getMessage());
        } finally {
            if (writer != null) {
                writer.safeClose();
            }
            mLock.writeLock().unlock();
        }
        return false;
    }

    private void appendExtendInfo(StorageFileWriter writer) {
        try {
            StorageFileExtendInfo info = buildExtendInfo();
            writer.writeInt(STORAGE_CACHE_TAG);
            writer.writeLong(info.getExtroinfo().getVersion());
            writer.writeLong(info.getExtroinfo().getFreshtime());
            writer.writeLong(info.getExtroinfo().getExpiretime());
            String m = "StorageFile:Put key = " + mKey + " append info version = " + info.getExtroinfo().getVersion() + " fresh time = " + info.getExtroinfo().getFreshtime() + " expired time = " + info.getExtroinfo().getExpiretime();
            String log = m + " into " + writer.getFile().getAbsolutePath();
            StorageLogger.d(log);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean readExtendInfo(StorageFileReader reader) {
        //read tag
        int tag = reader.readInt();
        //判断文件是否是指定的可解析的格式
        if (tag != STORAGE_CACHE_TAG) {
            // A file without the tag makes read return null, and the file is left in place.
            return false;
        }
        // These overwrite the fields, so later getters and isFresh or isExpired use the values
        // from the file.
        mVersion = reader.readLong();
        mFreshTime = reader.readLong();
        mExpireTime = reader.readLong();
        String m = "StorageFile:Read key = " + mKey + " from " + reader.getFile().getAbsolutePath() + " append info version = " + mVersion + " fresh time = " + mFreshTime + " expired time = " + mExpireTime;
        StorageLogger.d(m);
        return true;
    }

    public String getPath() {
        return buildReadPath();
    }

    public String getFileName() {
        return mKey + "." + SUFFIX;
    }


    public File getRealFile() {
        String fullPath = buildReadPath();
        return new File(fullPath, getFileName());
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public long getFreshTime() {
        return mFreshTime;
    }

    public Long getVersion() {
        return mVersion;
    }


    private String buildReadPath() {
        // Example: path "/data/cache" with index 17 gives "/data/cache/17"; an empty path gives
        // "", and read and write then refuse.
        return TextUtils.isEmpty(mStoragePath) ? "" : mStoragePath + File.separator + mIndex;
    }

    /**
     * 判断缓存文件是否过新鲜期，新鲜期未过说明缓存文件命中了
     */
    public boolean isFresh() {
        // Example: fresh time 60000 and a file modified 30 s ago give 30000 <= 60000, so it is
        // fresh. A missing file has lastModified 0, so the elapsed time is the whole current time.
        return System.currentTimeMillis() - getRealFile().lastModified() <= getFreshTime();
    }

    /**
     * 判断缓存文件是否过有效期，有效期未过标识缓存文件未过期
     */
    public boolean isExpired() {
        // Example: expire time 3600000 and a file modified two hours ago give 7200000 > 3600000,
        // so it is expired.
        return System.currentTimeMillis() - getRealFile().lastModified() > getExpireTime();
    }

    public boolean createNewFile() {
        File file = getRealFile();

        File parentDir = file.getParentFile();
        //如果相关文件夹的路径不存在且创建失败
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            StorageLogger.e("Create file parent dir " + parentDir.getAbsolutePath() + " failed");
            return false;
        }
        try {
            // File.createNewFile returns false when the file already exists.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void deleteOnExit() {
        // Registers the file for deletion when the JVM exits; it is not deleted now.
        getRealFile().deleteOnExit();
    }
}
