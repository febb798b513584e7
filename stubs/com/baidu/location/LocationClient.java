// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Each start() posts one fix of the position in {@link LocationSetting} to the main thread; stop() drops a pending one. */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners))
                listener.onReceiveLocation(location);
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here; the SDK keeps repeating fixes for a scan span of 1000 ms or
     * more.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }
}
