/*
 * Bridge object exposed to page JavaScript, where each annotated call is forwarded to the listener
 * given at construction and dropped when that listener is null.
 */
package com.zennomex.flowertravel.web.interfaces;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

public class NativeJsInterface {

    public interface NativeJsListener {
        void jump(String url);

        void action(String method, String params);
    }

    private NativeJsListener mListener;

    public NativeJsInterface(NativeJsListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void jump(String url) {
        if (mListener == null) {
            return;
        }
        mListener.jump(url);
    }

    @JavascriptInterface
    public void action(String method, String params) {
        // A null or empty method name is ignored, while params may be null or empty and is passed
        // on unchanged.
        if (mListener == null || TextUtils.isEmpty(method)) {
            return;
        }
        mListener.action(method, params);
    }

}
