/*
 * Base for a screen component that shares a UIContext with other components. It finds its own view
 * by id inside the container page, reads the shared data center, and posts or subscribes to events
 * through the context. Subscriptions made with observable are collected in a set and cancelled
 * together in onDestroy. Lifecycle methods are empty hooks for subclasses.
 */
package com.renlafen.frame.ui.rv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renlafen.frame.ui.rv.IPage;
import com.renlafen.frame.ui.rv.core.util.Util;
import com.renlafen.frame.ui.rv.ui.router.OnUIRouter;

import java.util.HashSet;

import rx.Subscriber;
import rx.Subscription;

/**
 * 所有支持 lifeCycle 的 Component
 */
public abstract class UIComponent<T> implements UIComponentLifeCycle, OnUIRouter {

    /**
     * 添加事件等到 SET 方便 onDestroy 进行统一移除
     */
    private HashSet<Subscription> mSubs;

    private UIContext<T> mUIContext;

    private View mView;


    public UIComponent(UIContext<T> uiContext) {
        mSubs = new HashSet<>();

        this.mUIContext = Util.throwNotNull(uiContext);

        // init and onObservable run inside this constructor, before any subclass field
        // initializers have run, so overrides must not rely on subclass fields.
        init();

        initData();
    }

    protected void init(){

    }

    private void initData() {
        onObservable();
    }

    public UIContext<T> getHYContext() {
        return mUIContext;
    }

    public View getView() {
        // A found view is cached. A null result is looked up again on the next call, for example
        // while a Fragment has no view yet.
        if (mView != null)
            return mView;

        IPage page = mUIContext.getContainerPage();
        // The three checks are independent, not else-if, so a later match overwrites an earlier
        // one. A page matching none of them leaves mView null.
        if (page instanceof Activity)
            this.mView = ((Activity) page).findViewById(onViewId());
        if (page instanceof Fragment && ((Fragment) page).getView() != null)
            this.mView = ((Fragment) page).getView().findViewById(onViewId());
        if (page instanceof View) {
            this.mView = ((View) page).findViewById(onViewId());
        }
        return mView;
    }

    public abstract int onViewId();

    public Context getContext() {
        return mUIContext.getContext();
    }

    public T getDataCenter() {
        return mUIContext.getDataCenter();
    }

    @Override
    public void onProcess() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        // Each subscription is cancelled through the context, and the set is then cleared so that
        // a second onDestroy does nothing.
        if (!mSubs.isEmpty()) {
            for (Subscription sub : mSubs) {
                unsubscribeIfNotNull(sub);
            }
            mSubs.clear();
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void postEvent(Object o) {
        getHYContext().postEvent(o);
    }

    @Override
    public final void unsubscribeIfNotNull(Subscription subscription) {
        getHYContext().unsubscribeIfNotNull(subscription);
    }

    @Override
    public void onObservable() {

    }

    protected final <E> void observable(Class<E> eventClass, Subscriber<E> subscriber) {
        // The returned subscription is remembered here so that onDestroy can cancel it.
        mSubs.add(getHYContext().observable(eventClass, subscriber));
    }

}
