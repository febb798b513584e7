/*
 * Base activity that owns a CompositeSubscription; subscriptions passed to observeEvent are
 * cancelled together in onDestroy.
 */
package com.zennomex.flowertravel.common.base;

import androidx.appcompat.app.AppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础 Activity：observeEvent 登记的订阅在 onDestroy 时统一取消
 */
public abstract class IActivity extends AppCompatActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected void observeEvent(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unsubscribed, the composite immediately unsubscribes anything added later.
        mSubscriptions.unsubscribe();
    }
}
