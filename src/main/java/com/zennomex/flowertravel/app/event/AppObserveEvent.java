package com.zennomex.flowertravel.app.event;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.bean.AppUpdate;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subscribes to app-wide events on RxDataManager's bus and delivers them on the main thread.
 */
public class AppObserveEvent {

    AppObserveEvent()
    {

    }

    private Subscription userListener;

    /**
     * Listens for NetworkErrorException events on the bus. A message of "token_error" logs the
     * user out. Runs at start and again at each sign-in; a listener that is still on is kept.
     */
    public void startListenUser()
    {
        if (userListener != null && !userListener.isUnsubscribed()) return;
        //监听 token 过期
        userListener = RxDataManager.getBus().observeEvents(NetworkErrorException.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetworkErrorException>() {
                    @Override
                    public void onNext(NetworkErrorException event) {

                        if(TextUtils.equals("token_error",event.getMessage())){
                            //token 已经过期
                            Me.logOut(App.mApp,true);
                            // Unsubscribes after the first token error, so further token errors do
                            // not trigger another logout; the next sign-in listens again.
                            unsubscribe();
                        }
                    }
                });
    }

    /**
     * 软件更新
     */
    void versionUpdate() {
        RxDataManager.getBus().observeEvents(AppUpdate.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<AppUpdate>() {
                    // Update events are received but currently ignored.
                    @Override
                    public void onNext(AppUpdate event) {
                    }
                });
    }

}
