/*
 * A WebView chrome client that keeps the context it was built with and passes full-screen
 * custom-view requests straight to the base WebChromeClient.
 */
package com.zennomex.flowertravel.web.client;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;

public class IWebChromeClient extends WebChromeClient {

    private Context mContext;


    public IWebChromeClient(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

}
