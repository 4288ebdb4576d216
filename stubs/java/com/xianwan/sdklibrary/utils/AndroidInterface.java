// Stand-in for the XianWan task-wall SDK: the JavaScript bridge of its task pages.
package com.xianwan.sdklibrary.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class AndroidInterface {
    private WebView webView;
    private Activity activity;

    public AndroidInterface(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @JavascriptInterface
    public void Browser(String url) {
        if (webView != null) {
            webView.post(() -> webView.loadUrl(url));
        }
    }

    public void onDestroy() {
        webView = null;
        activity = null;
    }
}
