/*
 * Declares the hooks a UI router host offers: start observing, post an event, and drop one
 * subscription.
 */
package com.renlafen.frame.ui.rv.ui.router;

import rx.Subscription;

public interface OnUIRouter
{
    void onObservable();
    void postEvent(Object o);
    void unsubscribeIfNotNull(Subscription subscription);
}
