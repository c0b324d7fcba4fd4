package com.dradanor.osportplus.function.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppConstants;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

/**
 * Shows the web page whose URL comes in extra AppConstants.EXTRA_WEB_URL (privacy policy,
 * instructions). Links open inside the same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(AppConstants.EXTRA_WEB_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
