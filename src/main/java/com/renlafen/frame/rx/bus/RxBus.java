/*
 * Event bus over a Subject: post pushes events into it, and observe and observeEvents hand out
 * Observables of it.
 */
package com.renlafen.frame.rx.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线
 */
public class RxBus<T> {
    private final Subject<T, T> mSubject;

    private RxBus(Subject<T, T> subject) {
        mSubject = subject;
    }

    public static <T> RxBus<T> createSimple() {
        // PublishSubject delivers only events posted after subscribing; the serialized wrapper
        // keeps posts from several threads from overlapping.
        return new RxBus<>(new SerializedSubject<>(PublishSubject.<T>create()));
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        mSubject.onNext((T) event);
    }

    public Observable<T> observe() {
        return mSubject;
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    public <E> Observable<E> observeEvents(Class<E> eventClass) {
        // Filters with ofType, so a single bus of Object can carry many event classes.
        return mSubject.ofType(eventClass);
    }
}
