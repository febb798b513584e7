/*
 * Singleton that answers whether the device has an active, connected network; init must be called
 * once with any Context before isConnected.
 */
package com.renlafen.frame.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态监测
 */
public class NetworkHook {
    private static final NetworkHook INSTANCE = new NetworkHook();
    private Context mContext;

    private NetworkHook() {
    }

    public static void init(Context context) {
        // Keeps only the application context, so an Activity passed here is not retained.
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static NetworkHook getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as disconnected.
        return info != null && info.isConnected();
    }
}
