/*
 * Static helpers for RxJava subscription lifecycle and threading. They reuse or replace a
 * CompositeSubscription, unsubscribe while tolerating null, and build single-thread schedulers
 * through SingleThreadSchedulerFactory. They also supply one shared transformer that subscribes on
 * the io scheduler and observes on the Android main thread.
 */
package com.renlafen.frame.rx.utils;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    /**
     * An unsubscribed CompositeSubscription unsubscribes anything added to it later, so callers
     * get a fresh one instead.
     */
    public static CompositeSubscription createCompositeSubscriptionIfNeed(CompositeSubscription currentSubscriptions) {
        if (currentSubscriptions == null || currentSubscriptions.isUnsubscribed()) {
            return new CompositeSubscription();
        } else {
            return currentSubscriptions;
        }
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public static Scheduler createSingleThreadScheduler() {
        return SingleThreadSchedulerFactory.create(null);
    }

    public static Scheduler createSingleThreadScheduler(String prefix) {
        return SingleThreadSchedulerFactory.create(prefix);
    }

    /**
     * The io-mainThread StandardTransformer.
     *
     * @param <T> the transforming type
     * @return the io-mainThread StandardTransformer
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        // The one raw transformer is shared by every element type; the unchecked cast holds
        // because it only switches schedulers and never changes item types.
        return (Observable.Transformer<T, T>) ioToMainTransformer;
    }

    @SuppressWarnings("rawtypes")
    private static Observable.Transformer ioToMainTransformer = new Observable.Transformer<Observable, Observable>() {
        @Override
        public Observable call(Observable tObservable) {
            return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };
}
