/*
 * Shows a web page in a WebView, taking the address from the launching Intent's action string
 * rather than from an extra. JavaScript and zoom are on, access from file URLs to other content is
 * off, and the custom client keeps link navigation inside the same view.
 */
package com.norvivel.jinniu.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity{

    private WebView webView;
    
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.web_acty_ne);
            initView();
        }
    
        protected void initView() {
            Intent intent = getIntent();
            // 要打开的地址放在Intent的action中
            String url = intent.getAction();
            
            webView = findViewById(R.id.webview); 
            WebSettings settings = webView.getSettings(); 
            settings.setJavaScriptEnabled(true);   
            settings.setAllowFileAccess(true);        
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setBuiltInZoomControls(true);     
            webView.loadUrl(url);       
            webView.setWebViewClient(new webViewClient ()); 
        }
    
        private class webViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {        
                // Loading the new address in this view and returning true stops the system from
                // handing the link to another app.
                view.loadUrl(url);        
                return true;    
            }
        }   
}
