// Stand-in for the IM UI kit class com.netease.nim.uikit.api.NimUIKit: a P2P session opens the
// app's own chat screen.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.zennomex.flowertravel.im.IMChatActivity;

public class NimUIKit {

    private static LocationProvider locationProvider;

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("accid", account);
        context.startActivity(intent);
    }
}
