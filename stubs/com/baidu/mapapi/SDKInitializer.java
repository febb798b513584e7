// Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The stand-ins need no start-up. */
    public static void initialize(Context context) {
    }
}
