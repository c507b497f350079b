/*
 * Loads the url extra in a WebView with JavaScript and DOM storage on, keeping navigation inside
 * it through a plain WebViewClient.
 */
package com.landatix.hongbaotaoke.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

/** 商品网页：extras url, name (标题) */
public class MViphuaActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_web;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * System back walks the WebView history first and leaves only from the first page. The
     * title-bar back button finishes at once instead.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
