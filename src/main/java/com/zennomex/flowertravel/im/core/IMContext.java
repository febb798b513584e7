/*
 * Ties the framework's UIContext to IMDataCenter as its data type. Callers get a Builder from
 * newBuilder(context), and build() passes that builder to the IMContext constructor.
 */
package com.zennomex.flowertravel.im.core;

import android.content.Context;

import com.renlafen.frame.ui.rv.ui.UIContext;

public class IMContext extends UIContext<IMDataCenter> {
    public IMContext(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends UIContext.Builder<IMDataCenter> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public IMContext build() {
            return new IMContext(this);
        }
    }
}
