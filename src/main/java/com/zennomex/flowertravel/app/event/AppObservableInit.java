/*
 * Holds a single AppObserveEvent, created on first access through the nested Holder class.
 * initialize subscribes it to app-update events and starts its token-expiry listener.
 */
package com.zennomex.flowertravel.app.event;

/**
 * app数据事件
 */
public class AppObservableInit {

    public static void initialize()
    {
        manager().versionUpdate();
        manager().startListenUser();
    }

    public static AppObserveEvent manager()
    {
        return AppObservableInit.Holder.mManager;
    }
    public static final class Holder {
        final static AppObserveEvent mManager = new AppObserveEvent();

        private Holder() {
        }
    }
}
