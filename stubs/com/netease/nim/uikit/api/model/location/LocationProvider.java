// Stand-in for the IM UI kit interface com.netease.nim.uikit.api.model.location.LocationProvider.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);

    interface Callback {
    }
}
