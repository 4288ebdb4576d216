/*
 * Shows a sign-in web page whose URL carries the stored login token as a query parameter. The
 * token is read from StoreUtils when the fragment first becomes visible and read again on every
 * resume. The resume step rebuilds the URL and compares it with the web view's current URL to
 * choose between reload and a fresh load. The client installed in initView shows the loading
 * indicator while pages load.
 */
package com.norvivel.jinniu.union.fragments;

import android.graphics.Bitmap;
import android.util.Log;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.base.BaseFragment;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.x5web.X5WebBaseView;
import com.norvivel.jinniu.union.x5web.X5WebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class InviteNewFragment extends BaseFragment{

    private X5WebBaseView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_layout;
    }

    private boolean mIsFirstVisible;

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.x5_container);
        // Installed before any load, so the first page and every resume load drive the loading
        // indicator.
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
                // Shows the indicator for each load, including the loadUrl or reload triggered on
                // resume.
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
                // Hides the indicator even though the page did not finish, so it does not stay on
                // screen.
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

        // The token is read at first visibility. A token stored later is picked up on resume.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // The token is appended without encoding. Under Java string concatenation, a null token
        // becomes the text "null" in the URL.
        mWebView.loadUrl("https://cdn.invite.example/question_a/sign.html?token=" + token);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
        // Reloads the current URL while the stored token is the one in it; a token stored since
        // (a login, or a logout) loads the page again with it.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String url = "https://cdn.invite.example/question_a/sign.html?token=" + token;
        // The comparison is on the whole string. If the user has navigated inside the page to
        // another URL, this fails, and the token page is loaded again instead of being reloaded.
        if (url.equals(mWebView.getUrl())) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
    }
}
