package com.norvivel.jinniu.union.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ui.itoolbar.IToolBar;
import com.gyf.immersionbar.ImmersionBar;

/**
 * In-app H5 page: the "title" extra in a title bar with a back control, the "url" extra in a
 * WebView with JavaScript on. "from_part" pages (part-time and quiz apps) get a white bar with
 * dark status-bar text; "everyDayPaper" (the daily red packet) is opened for a result.
 */
public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;
    protected IToolBar mToolBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mToolBar = findViewById(R.id.title);
        mWebView = findViewById(R.id.webview);
        mToolBar.setTitle(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("from_part", false)) {
            ImmersionBar.with(this).statusBarColor(R.color.global_white_color).statusBarDarkFont(true).init();
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url.trim());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("everyDayPaper", false)) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
