/*
 * Builds a url by appending query parameters to a parsed base url; appendQueryParameter returns
 * this so calls can be chained.
 */
package com.renlafen.frame.network.toolbox;

import android.net.Uri;

/**
 * url 与 query 拼接
 */
public class IUri {
    private final Uri.Builder builder;

    public IUri(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public IUri appendQueryParameter(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String getEncodedUrl() {
        // Android's Uri.Builder encodes the appended keys and values.
        return builder.build().toString();
    }
}
