/*
 * Process-wide singleton that wires together the framework's storage, HTTP engine and event bus.
 * The instance is created lazily through the holder class on the first getInstance, prepareNet,
 * getHttpEngine or getBus call, and creating it plants the KvTree logger. The main process calls
 * prepareStorageInMainProcess, which runs KvCache.init and returns its Observable, while other
 * processes only register their context. The create*Persistent factories wrap a
 * SharedPreferences-backed or file-backed persistent in a KvCacheEngine via KvCache.prepareEngine.
 * The HTTP engine can be installed once, and reading it before then throws.
 */
package com.renlafen.frame.rx;

import android.content.Context;

import com.renlafen.frame.network.rx.engine.RxHttpEngine;
import com.renlafen.frame.rx.bus.RxBus;
import com.renlafen.frame.rx.storage.KvCache;
import com.renlafen.frame.rx.storage.log.ILog;
import com.renlafen.frame.rx.storage.log.tree.KvTree;
import com.renlafen.frame.rx.storage.module.file.StorageFileConfig;
import com.renlafen.frame.rx.storage.module.file.StorageFilePersistent;
import com.renlafen.frame.rx.storage.module.sp.SPName;
import com.renlafen.frame.rx.storage.module.sp.SPPersistent;
import com.renlafen.frame.rx.storage.module.sp.SPRequestConfig;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

public class RxDataManager {
    /**
     * Static and shared across callers, and overwritten by whichever prepareStorage method runs
     * last.
     */
    private static Context mContext;
    /**
     * compareAndSet from null lets exactly one prepareNet call win, even when calls race.
     */
    private final AtomicReference<RxHttpEngine> mHttpEngineHook = new AtomicReference<>();
    private final RxBus<Object> mBus = RxBus.createSimple();

    private RxDataManager() {
        // 初始化全局日志
        ILog.plant(new KvTree());
    }

    /**
     * SingleTon Holder.
     */
    private static final class Holder {
        /**
         * Holder idiom: the JVM initialises INSTANCE once, thread-safely, on first access to
         * Holder, so the constructor's logger setup runs only then.
         */
        private static final RxDataManager INSTANCE = new RxDataManager();
    }

    public static RxDataManager getInstance() {
        return Holder.INSTANCE;
    }

    // -------------------------------------初始化-----------------------------------------

    public Observable<Boolean> prepareStorageInMainProcess(Context context) {
        // Stores the application context, so the static field does not hold on to an Activity.
        mContext = context.getApplicationContext();
        return KvCache.init(context);
    }

    public void prepareStorageInSubProcess(Context context) {
        mContext = context;
        // Only registers the context. The KvCache.init done in the main process does not run here.
        KvCache.registContext(context);
    }

    // -----------------------------------------------------------------------------------

    /**
     * KVCache SP配置
     * @param config config
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createSPPersistent(SPRequestConfig config) {
        return KvCache.prepareEngine(SPPersistent.load(config));
    }

    /**
     * KVCache SP配置 默认
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createSPPersistent() {
        // Same as passing a fresh default SPRequestConfig to the config overload.
        return KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig()));
    }

    /**
     * KVCache SP配置 配置SPName
     * @param spName spName
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createSPPersistent(SPName spName) {
        return KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig().setName(spName)));
    }

    /**
     * KVCache SP配置 自定义SPName
     * @param customName customName
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createSPPersistent(String customName) {
        return KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig().setCustomName(customName)));
    }

    /**
     * KvCache 文件存储器 自定义配置
     * @param config config
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createFilePersistent(StorageFileConfig config) {
        return KvCache.prepareEngine(new StorageFilePersistent(config));
    }

    /**
     * KvCache 文件存储器 默认配置
     * @return KVCacheEngine 引擎类
     */
    public KvCache.KvCacheEngine createFilePersistent() {
        return KvCache.prepareEngine(new StorageFilePersistent(new StorageFileConfig()));
    }

    // -------------------------------------初始化-----------------------------------------

    public static RxDataManager prepareNet(RxHttpEngine httpEngine) {
        // Any second call throws, even with the same engine. For example, prepareNet(a) followed
        // by prepareNet(a) fails, because the reference is no longer null.
        if (!Holder.INSTANCE.mHttpEngineHook.compareAndSet(null, httpEngine)) {
            throw new IllegalStateException("RxHttpEngine has set.");
        }
        return Holder.INSTANCE;
    }

    public static RxHttpEngine getHttpEngine() {
        // Reading before prepareNet throws rather than returning null.
        if (Holder.INSTANCE.mHttpEngineHook.get() == null) {
            throw new RuntimeException("RxHttpEngine must be init before use.");
        }
        return Holder.INSTANCE.mHttpEngineHook.get();
    }



    public static RxBus<Object> getBus() {
        // Created along with the instance, so every caller in the process shares one bus.
        return Holder.INSTANCE.mBus;
    }

}
