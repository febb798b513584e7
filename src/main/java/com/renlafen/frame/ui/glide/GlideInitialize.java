/*
 * Exposes a static initialize hook that takes a Context and has an empty body.
 */
package com.renlafen.frame.ui.glide;

import android.content.Context;

public class GlideInitialize {

    public static void initialize(Context context){
    }
}
