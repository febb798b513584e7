/*
 * Collects engine settings through chained setters. In build, it fills every unset piece with a
 * default before creating RxHttpEngineImpl from the builder itself. build runs in a fixed order:
 * correct the timeout, create the request-observable factory, ensure the OkHttpClient has a
 * LogInterceptor, register the client with OkHttpHandler and the reporter with OOMReporter, start
 * network monitoring, then construct the engine. Because the engine is built from this builder,
 * the getters return the final values only after build has run.
 */
package com.renlafen.frame.network.rx;

import android.content.Context;

import com.renlafen.frame.network.NetworkHook;
import com.renlafen.frame.network.monitor.OOMReporter;
import com.renlafen.frame.network.rx.engine.RxHttpEngine;
import com.renlafen.frame.network.rx.engine.impl.RxHttpEngineImpl;
import com.renlafen.frame.network.rx.engine.okhttp.LogInterceptor;
import com.renlafen.frame.network.rx.engine.okhttp.OkHttpHandler;
import com.renlafen.frame.network.rx.engine.okhttp.RxOkhttpRequestObservableFactory;
import com.renlafen.frame.network.toolbox.ICommonHeader;

import java.util.Iterator;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Rx 请求引擎 的builder
 */
public class RxHttpEngineBuilder {
    /**
     * 30,000 ms. Used when no timeout is set, or when a zero or negative one is set before build.
     */
    public static final long DEFAULT_TIMEOUT = 30 * 1000;//默认超时时间 为毫秒 

    ///////////////////////// public /////////////////////////
    public static class Type {
        /**
         * setHttpEngine accepts one of these but stores nothing, so httpEngineType keeps its
         * initial value.
         */
        public static final int TYPE_VOLLEY = 0;
        public static final int TYPE_OKHTTP = 1;
    }
    ///////////////////////// private /////////////////////////

    private int httpEngineType = Type.TYPE_VOLLEY;
    private Context context;
    private ICommonHeader commonHeader;
    private long defaultTimeout = DEFAULT_TIMEOUT;
    private String defaultCacheDir;


    /**
     * Stays null unless a setter is called; build does not replace it with a default.
     */
    private Scheduler networkScheduler;

    private OkHttpClient mOkHttpClient;
    private OOMReporter.IReport mReporter;

    private RxRequestObservableFactoryCreator rxRequestObservableFactoryCreator;
    /**
     * Created inside build from the creator; null until build runs.
     */
    private RxRequestObservableFactory requestObservableFactory;

    public RxHttpEngineBuilder(Context context) {
        // Keeps only the application context, so the builder does not hold on to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
    }


    /**
     * application context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 默认文件缓存路径
     */
    public String getCacheDir() {
        return defaultCacheDir;
    }

    /**
     * 设置默认文件缓存路径
     */
    public RxHttpEngineBuilder setCacheDir(String cacheDir) {
        this.defaultCacheDir = cacheDir;
        return this;
    }

    /**
     * 公共请求头创建
     */
    public ICommonHeader getCommonHeader() {
        // Lazily creates the default provider on first read, so this getter does not return null,
        // even after setCommonHeader(null).
        if (commonHeader == null) {
            commonHeader = RxHttpDefaultCreator.creatDefaultCommonHeader();
        }
        return commonHeader;
    }

    /**
     * 设置公共请求头创建
     */
    public RxHttpEngineBuilder setCommonHeader(ICommonHeader commonHeader) {
        this.commonHeader = commonHeader;
        return this;
    }

    /**
     * 使用的http 引擎 如：okhttp 、volley（目前设置不生效）
     */
    public RxHttpEngineBuilder setHttpEngine(int httpEngineType) {
        // Returns the builder without storing the type.
        return this;
    }

    /**
     * 默认连接 读取超时时间
     */
    public long getTimeout() {
        return defaultTimeout;
    }

    /**
     * 设置默认连接 读取超时时间
     */
    public RxHttpEngineBuilder setTimeout(long defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
        return this;
    }


    /**
     * 设置网络请求的调度器，通过Schedulers.from(executor) 创建 <br>
     */
    public RxHttpEngineBuilder setNetworkScheduler(Executor networkExecutor) {
        // The executor is wrapped immediately. Whichever scheduler setter is called last wins.
        this.networkScheduler = Schedulers.from(networkExecutor);
        return this;
    }

    /**
     * 设置网络请求的调度器<br>
     */
    public RxHttpEngineBuilder setNetworkScheduler(Scheduler networkScheduler) {
        this.networkScheduler = networkScheduler;
        return this;
    }

    /**
     * 获取网络请求的调度器<br>
     * 可能为空
     */
    public Scheduler getNetworkScheduler() {
        return networkScheduler;
    }


    //////////////////////////
    public RxHttpEngineBuilder setRxRequestObservableFactory(RxRequestObservableFactoryCreator rxRequestObservableFactoryCreator) {
        this.rxRequestObservableFactoryCreator = rxRequestObservableFactoryCreator;
        return this;
    }

    public RxRequestObservableFactory getRequestObservableFactory() {
        return requestObservableFactory;
    }


    ////////////////////// * OkHttp * /////////////////////////
    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    /**
     * 设置okhttpclient 支持自定义<br>
     * 如果需要取消超时可以在创建okhttpclient时设置
     */
    public RxHttpEngineBuilder setOkHttpClient(OkHttpClient client) {
        this.mOkHttpClient = client;
        return this;
    }


    ////////////////////// * ReportLog * /////////////////////////

    public OOMReporter.IReport getOOMReporter() {
        return mReporter;
    }

    public RxHttpEngineBuilder setOOMReporter(OOMReporter.IReport reporter) {
        this.mReporter = reporter;
        return this;
    }


    /**
     * 创建RxHttpEngine
     */
    public RxHttpEngine build() {
        RxHttpEngineImpl impl;

        // Zero or negative timeouts fall back to the default, e.g. setTimeout(0) ends as 30000.
        if (defaultTimeout <= 0) {
            defaultTimeout = DEFAULT_TIMEOUT;
        }

        Scheduler networkScheduler = this.networkScheduler;


        if (rxRequestObservableFactoryCreator == null) {
            rxRequestObservableFactoryCreator = DEFAULT_REQUEST_FACTORY_CREATOR;
        }
        // The creator receives this builder. It runs before the OkHttpClient below is defaulted
        // and given its logger, so a factory that reads getOkHttpClient during create sees the
        // caller's value, possibly null.
        this.requestObservableFactory = rxRequestObservableFactoryCreator.create(this);

        if (mOkHttpClient == null) {
            mOkHttpClient = RxHttpDefaultCreator.creatDefaultOkHttpClient();
        }
        // Adds a LogInterceptor as a network interceptor only when none is present. Calling build
        // again, or passing a client that already has one, does not add a second logger.
        boolean hasLogger = false;
        Iterator<Interceptor> iterator = mOkHttpClient.networkInterceptors().iterator();
        while (iterator.hasNext()) {
            Interceptor interceptor = iterator.next();
            if (interceptor instanceof LogInterceptor) {
                hasLogger = true;
                break;
            }
        }
        if (!hasLogger) {
            // newBuilder copies the client's settings. The field then holds the copy, so
            // getOkHttpClient returns the client with the logger, not the caller's instance.
            mOkHttpClient = mOkHttpClient.newBuilder().addNetworkInterceptor(new LogInterceptor()).build();
        }
        // Registers the final client with the shared OkHttpHandler instance.
        OkHttpHandler.getInstance().setOkHttpClient(mOkHttpClient);


        if (mReporter == null) {
            mReporter = RxHttpDefaultCreator.creatDefaultOOMReporter();
        }
        // Registers the reporter with OOMReporter; the default reporter only writes a log line.
        OOMReporter.with(mReporter);

        //开启Http监测
        NetworkHook.init(getContext());

        // The engine gets the builder itself, so its view includes the defaults filled in above.
        impl = new RxHttpEngineImpl(this);

        return impl;
    }


    ///////////////////// 常量 ///////////////////////

    private static final RxRequestObservableFactoryCreator DEFAULT_REQUEST_FACTORY_CREATOR = new RxRequestObservableFactoryCreator() {

        // Used when setRxRequestObservableFactory was never called or was given null.
        @Override
        public RxRequestObservableFactory create(RxHttpEngineBuilder builder) {
            return new RxOkhttpRequestObservableFactory(builder);
        }
    };


    /**
     * Hook for a custom request-observable factory; build calls create once, passing this builder.
     */
    public interface RxRequestObservableFactoryCreator {

        RxRequestObservableFactory create(RxHttpEngineBuilder builder);
    }

}
