/*
 * Singleton that caches one SPRequest per preference file name and records the main process id
 * through a KvCache engine backed by a StorageFilePersistent. start stores this process's id under
 * a fixed key, and askForMainProcessId reads it back when the id is not yet known in this process.
 */
package com.renlafen.frame.rx.storage.module.sp;

import android.os.Process;
import android.text.TextUtils;

import com.renlafen.frame.rx.storage.KvCache;
import com.renlafen.frame.rx.storage.module.file.StorageFileConfig;
import com.renlafen.frame.rx.storage.module.file.StorageFilePersistent;
import com.renlafen.frame.rx.utils.RxSubscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SPRequestManager {

    private final static String MAIN_PROCESS = "MainProcess";
    /**
     * Static and shared by every caller in the process; empty names are never stored.
     */
    private static Map<String, SPRequest> mRequests = new ConcurrentHashMap<>();
    private int mMainProcessId = -1;
    private StorageFilePersistent mStorageFilePersistent;

    private static class InstanceHolder {
        private static SPRequestManager INSTANCE = new SPRequestManager();
    }
    private SPRequestManager() {}

    public static SPRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public Observable<Boolean> start() {
        mStorageFilePersistent = createMainProcessStorageFilePersistent();
        mMainProcessId = Process.myPid();
        // Work is scheduled on the io scheduler and results are delivered on the Android main
        // thread.
        return KvCache.prepareEngine(mStorageFilePersistent).putIntAsync(MAIN_PROCESS, mMainProcessId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public int askForMainProcessId() {
        // While the id is unknown this starts an asynchronous read and returns -1 at once; the
        // stored id shows up only on a later call, after onNext runs on the main thread.
        if(mMainProcessId == -1) {
            if(mStorageFilePersistent == null)
                mStorageFilePersistent = createMainProcessStorageFilePersistent();
            KvCache.prepareEngine(mStorageFilePersistent).getIntAsync(MAIN_PROCESS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    mMainProcessId = integer;
                }
            });
        }
        return mMainProcessId;
    }


    public SPRequest getRequest(String spName) {
        return TextUtils.isEmpty(spName)? null : mRequests.get(spName);
    }

    public void catchRequest(String spName, SPRequest request) {
        if (!TextUtils.isEmpty(spName) && request != null) {
            mRequests.put(spName, request);
        }
    }

    /**
     * Sets fresh and expire times to Long.MAX_VALUE, which are positive and so replace
     * StorageFilePersistent's defaults.
     */
    private StorageFilePersistent createMainProcessStorageFilePersistent() {
        return new StorageFilePersistent(
                new StorageFileConfig().setFreshTime(Long.MAX_VALUE).setExpireTime(Long.MAX_VALUE));
    }
}
