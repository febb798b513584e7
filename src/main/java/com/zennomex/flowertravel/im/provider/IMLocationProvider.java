/*
 * Supplies the chat kit's location hooks. Requesting a location does nothing. Opening a map shows
 * a navigation dialog whose button converts the coordinates, hands them to MapJumpUtil, closes the
 * dialog and schedules MapJumpUtil's release.
 */
package com.zennomex.flowertravel.im.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.netease.nim.uikit.api.model.location.LocationProvider;

public class IMLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {

    }

    @Override
    public void openMap(Context context, final double longitude, final double latitude, final String address) {
        //显示导航提示
        final NavigationDialog dialog = new NavigationDialog((Activity) context);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocationUtil.transform takes latitude first, which is the reverse of openMap's
                // parameter order.
                MapJumpUtil.jumpToBDMap(LocationUtil.transform(latitude, longitude));
                dialog.disMiss();
                //释放导航帮助类
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MapJumpUtil.release();
                    }
                }, 2000);
            }
        });
        dialog.show();
    }
}
