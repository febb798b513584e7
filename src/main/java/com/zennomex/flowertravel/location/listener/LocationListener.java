/*
 * Callback pair that delivers either a Baidu BDLocation fix or an error message.
 */
package com.zennomex.flowertravel.location.listener;

import com.baidu.location.BDLocation;

public interface LocationListener {
    void onReceiveLocation(BDLocation location);

    void onError(String message);
}
