/*
 * Shows a single web page that is loaded when the fragment first becomes visible and reloaded each
 * time the fragment resumes. The loading indicator follows the page-start, page-finish and
 * SSL-error callbacks of the web view client installed in initView.
 */
package com.norvivel.jinniu.union.fragments;

import android.graphics.Bitmap;
import android.util.Log;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.x5web.X5WebBaseView;
import com.norvivel.jinniu.union.x5web.X5WebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class InviteFragment extends BaseFragment {

    private X5WebBaseView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_layout;
    }

    private boolean mIsFirstVisible;

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.x5_container);
        // The client is installed as soon as the view is found, so every later load, including the
        // first, reports to the loading indicator.
        initListener();
    }

    private void initListener() {
        mWebView.setWebViewClient(new X5WebViewClient(mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the indicator, including reloads from onFragmentResume.
                // onPageFinished or an SSL error hides it again.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // The base client handles the error itself. Hiding the indicator here keeps it
                // from staying up when the page never finishes.
                hideLoading();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The URL is fixed and carries no user data, so it is the same on every load.
        mWebView.loadUrl("https://cdn.invite.example/apprentice@apprentice");
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
        // reload repeats whatever URL the web view currently holds, so a page the user navigated
        // to inside the view is the one reloaded.
        mWebView.reload();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
    }
}
