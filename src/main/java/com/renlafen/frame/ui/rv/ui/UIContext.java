/*
 * Shared state for a page's components: the Android context, a data center, the container page and
 * a UIRouter that carries events. Components post objects through postEvent and subscribe by event
 * class through observable. Each subscription is registered with the router so that
 * unsubscribesIfNotNull or onDestroy can cancel them all at once. onDestroy also drops the
 * context, after which getActivity returns null.
 */
package com.renlafen.frame.ui.rv.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renlafen.frame.ui.rv.IPage;
import com.renlafen.frame.ui.rv.core.util.Util;
import com.renlafen.frame.ui.rv.ui.router.UIRouter;

import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有Component 的上下文
 *
 * @param <T> 数据中心
 */
public class UIContext<T> {

    /**
     * 绑定的上下文
     */
    private Context mContext;

    protected T mDataCenter;

    private IPage mContainerPage;

    private UIRouter mRouter;

    public UIContext(Builder<T> builder) {
        this.mContext = builder.context;
        this.mDataCenter = builder.dataCenter;
        this.mContainerPage = builder.containerPage;
        this.mRouter = new UIRouter();
    }

    public Context getContext() {
        return mContext;
    }

    public T getDataCenter() {
        return mDataCenter;
    }

    public IPage getContainerPage() {
        return mContainerPage;
    }

    public boolean isActivityDestroyed() {
        // A context that is not an Activity, or one that was cleared to null by onDestroy, counts
        // as destroyed.
        if (getActivity() == null) return true;

        return getActivity().isFinishing();
    }



    /**
     * 订阅事件，在主线程回调
     */
    public synchronized Subscription observable(Class<?> eventClass, Subscriber<?> subscriber) {
        Log.d("UIListContext", "UIListContext observable " + eventClass.getSimpleName());

        // Callbacks are moved to the main thread. The subscription is also added to the router for
        // bulk cancelling, and it is returned so the caller can cancel it alone.
        Subscription subscribe = mRouter.observeEvents(eventClass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        mRouter.addSubscription(subscribe);
        return subscribe;
    }

    /**
     * 同时订阅多个事件
     */
    public synchronized List<Subscription> observable(List<Class<?>> events, Subscriber<?> subscriber) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (events == null || events.isEmpty()) {
            return null;
        }

        List<Subscription> lists = new ArrayList<>(events.size());
        for (Class<?> event : events) {
            // The synchronized lock is reentrant, so calling the single-event overload while
            // already holding it does not block.
            lists.add(observable(event, subscriber));
        }

        return lists;
    }

    /**
     * 在指定线程上订阅事件
     */
    public synchronized Subscription observable(Class<?> eventClass, Subscriber<?> subscriber, Scheduler subScheduler, Scheduler obsScheduler) {

        // The caller picks both schedulers, and unlike the main-thread overload nothing is logged.
        Subscription subscribe = mRouter.observeEvents(eventClass)
                .subscribeOn(subScheduler)
                .observeOn(obsScheduler)
                .subscribe(subscriber);

        mRouter.addSubscription(subscribe);
        return subscribe;
    }

    /**
     * 发布事件
     */
    public synchronized void postEvent(final Object event) {
        // A null event is logged and dropped rather than posted.
        if (event == null) {
            Log.e("postEvent", "event can not be null");
            return;
        }

        Log.d("UIListContext", "UIListContext postEvent " + event.getClass().getSimpleName());
        mRouter.post(event);
    }

    public void unsubscribesIfNotNull() {
        mRouter.unsubscribesIfNotNull();
    }

    public void unsubscribeIfNotNull(Subscription subscription) {
        mRouter.unsubscribeIfNotNull(subscription);
    }

    /**
     * Can set a context again after onDestroy has cleared it.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public Activity getActivity() {
        Context context = mContext;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public void onDestroy() {
        mRouter.unsubscribesIfNotNull();
        // Clearing the context makes getActivity return null and isActivityDestroyed return true.
        // The data center and the page stay referenced.
        mContext = null;

    }

    public static abstract class Builder<T> {
        private Context context;
        private T dataCenter;
        private IPage containerPage;

        public Builder(@NonNull Context context) {
            // Only the context is required here. dataCenter and bindPage are optional, and their
            // @NonNull is not checked at runtime.
            this.context = Util.throwNotNull(context);
        }

        public Builder dataCenter(@NonNull T dataCenter) {
            this.dataCenter = dataCenter;
            return this;
        }

        public Builder bindPage(@NonNull IPage containerPage) {
            this.containerPage = containerPage;
            return this;
        }

        /**
         * Subclasses decide which UIContext to create; the UIContext constructor reads these
         * private fields.
         */
        public abstract UIContext build();

    }
}
