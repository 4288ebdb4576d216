/*
 * Shows a web page in a WebView, taking its address from the launching intent's "url" extra.
 * JavaScript is on, and an SDK bridge is exposed to the page as "android". The client is attached
 * before loading so that page start and finish drive the loading indicator. onDestroy stops the
 * download service and releases the bridge.
 */
package com.norvivel.jinniu.union.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.xianwan.sdklibrary.service.DownFileService;
import com.xianwan.sdklibrary.utils.AndroidInterface;

public class AiBianXianActivity extends BaseActivity {

    private WebView webView;
    private String mUrl;
    private AndroidInterface mXwJavaScript;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_bian_xian);
        webView = findViewById(R.id.webview);
        // If the extra is absent, mUrl is null and goes to loadUrl unchanged.
        mUrl = getIntent().getStringExtra("url");
        initListener();
        initData();
    }

    private void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
                // Hides the indicator that onPageStarted showed, since this load is cancelled
                // rather than finished.
                hideLoading();
            }
        });
    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        mXwJavaScript = new AndroidInterface(webView, this);
        // The page's scripts reach the bridge under the name "android", so that string must match
        // what they call.
        webView.addJavascriptInterface(mXwJavaScript, "android");
        webView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, DownFileService.class));

        // This relies on initData having run in onCreate, because mXwJavaScript is only assigned
        // there.
        mXwJavaScript.onDestroy();
        mXwJavaScript = null;
        super.onDestroy();
    }
}
