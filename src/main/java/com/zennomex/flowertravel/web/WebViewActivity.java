/*
 * Shows the page whose address arrives as the "url" extra in a WebView and mirrors its loading
 * state and title on the screen. The WebViewClient turns page start, finish and error into the
 * ClientListener calls, which switch the LoadingView between loading, normal and error states, and
 * the chrome client passes the page title to the title bar. Script in the page reaches the
 * activity through the "native" object: jump hands a Uri to Router only while the shown page is on
 * the start address's host, and action("close") finishes the screen.
 */
package com.zennomex.flowertravel.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.web.client.IWebChromeClient;
import com.zennomex.flowertravel.web.interfaces.ClientListener;
import com.zennomex.flowertravel.web.interfaces.NativeJsInterface;
import com.renlafen.frame.router.Router;
import com.renlafen.frame.util.StateBarUtils;

/**
 * 打开网页（extra "url"）。页面可通过 js 对象 "native" 调 jump(应用内跳转 uri) 和 action("close")
 */
public class WebViewActivity extends AppCompatActivity implements ClientListener, NativeJsInterface.NativeJsListener {

    private WebView webView;
    private TextView title;
    private LoadingView mLoadingView;
    /**
     * Set by onReceivedError and cleared at each page start. A failed load therefore keeps the
     * error view when onPageFinished follows, instead of switching to the normal view.
     */
    private boolean mError;

    /**
     * Static starter. The "url" extra it puts is the address onCreate loads and the one
     * isTrustedPage compares against.
     */
    public static void jump(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        title = findViewById(R.id.title);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The LoadingView's retry click reloads the current page, which passes through
        // onPageStarted again and shows the loading state.
        mLoadingView = new LoadingView(getWindow(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Added before loadUrl so that the first page can already call native.jump and
        // native.action.
        webView.addJavascriptInterface(new NativeJsInterface(this), "native");
        webView.setWebChromeClient(new IWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                receiveTitle(t);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mError = false;
                onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mError) onLoadSuccess();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mError = true;
                WebViewActivity.this.onError();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onLoadStart() {
        mLoadingView.statuesToInLoading();
    }

    @Override
    public void onError() {
        mLoadingView.statuesToError();
    }

    @Override
    public void onLoadSuccess() {
        mLoadingView.statuesToNormal();
    }

    @Override
    public void receiveTitle(String t) {
        title.setText(t);
    }

    @Override
    public void jump(final String url) {
        // WebView calls script-interface methods off the UI thread, while webView.getUrl has to
        // run on it, so the host check is posted to the UI thread first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isTrustedPage()) return;
                Router.jump(WebViewActivity.this, Uri.parse(url));
            }
        });
    }

    /**
     * Compares hosts only, ignoring letter case, so hosts that differ only in case pass. It
     * returns false for a null current or start URL, or for a current URL without a host.
     */
    private boolean isTrustedPage() {
        String current = webView.getUrl();
        String start = getIntent().getStringExtra("url");
        if (current == null || start == null) return false;
        Uri c = Uri.parse(current);
        Uri s = Uri.parse(start);
        return c.getHost() != null && c.getHost().equalsIgnoreCase(s.getHost());
    }

    @Override
    public void action(String method, String params) {
        // Only the "close" method does anything; any other method name and its params are ignored.
        if ("close".equals(method)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
