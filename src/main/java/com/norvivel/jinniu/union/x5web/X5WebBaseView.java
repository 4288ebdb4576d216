package com.norvivel.jinniu.union.x5web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view with JavaScript and DOM storage on.
 */
public class X5WebBaseView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
