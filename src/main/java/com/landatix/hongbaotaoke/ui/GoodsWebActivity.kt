/*
 * Shows the url extra in a WebView with JavaScript and DOM storage on and the page fitted to the
 * screen width. Because a plain WebViewClient is set, links open inside the WebView. Back steps
 * through the history before closing, and the refresh icon reloads.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseActivity

/** An in-app web page (tutorials, FAQ) with a title bar, back and reload. */
class GoodsWebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, GoodsWebActivity::class.java)
                    .putExtra("url", url).putExtra("name", title)
            // NEW_TASK lets start() be called from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WebView

    override fun onGetResId(): Int = R.layout.activity_web_view

    override fun onInit() {
        findViewById<TextView>(R.id.tv_title_name).text = intent.getStringExtra("name")
        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        webView.loadUrl(intent.getStringExtra("url"))
        // Routed through onBackPressed, so the title-bar back arrow behaves like the system back
        // key.
        findViewById<View>(R.id.rl_title_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.iv_webview_update).setOnClickListener { webView.reload() }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else finish()
    }
}
