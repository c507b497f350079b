/*
 * Hosts a WebView tab that first loads the URL passed in its arguments and, when refresh runs,
 * switches to the VIP center page built from the cached token. onInit sets up the WebView and
 * loads the argument URL, refresh posts a delayed load, and onResume reloads whatever page is
 * current. The WebView is looked up by id on each access rather than held in a field, so every use
 * needs the fragment's view to exist.
 */
package com.landatix.hongbaotaoke.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseTabFragment
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.utils.CacheData

class FragmentWebView : BaseTabFragment() {
    override fun onResume() {
        super.onResume()
        // Every resume refetches the current page, and with LOAD_NO_CACHE set in onInit, nothing
        // is served from cache.
        requireView().findViewById<WebView>(R.id.webView).reload()
    }

    override fun refresh() {
        hasInit = true
        // The load runs 500 ms later on the WebView's handler. The check at run time skips it if
        // the fragment lost its view or context during the wait.
        webView?.postDelayed(object : Runnable {
            override fun run() {
                if (view == null || context == null) return
                var url = UrlBean.VIP_CENTER
                // VIP_CENTER is used as a format string, and the token fills its placeholder.
                var url1 = String.format(url, CacheData.getToken(context!!))
                webView?.loadUrl(url1)
            }
        }, 500)
    }

    // Looked up from the fragment's root view on every access
    private val webView: WebView?
        get() = requireView().findViewById(R.id.webView)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInit(view: View?) {
        // arguments!! requires a bundle to be set first, as oldInstance does. A missing "url" key
        // yields an empty string.
        var url = arguments!!.getString("url", "")
        // Mixed-content mode is only set on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView!!.settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView!!.settings.blockNetworkImage = false
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.useWideViewPort = true
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.saveFormData = false
        webView!!.settings.domStorageEnabled = true
        webView!!.requestFocusFromTouch()
        webView!!.webViewClient = WebViewClient()
        webView!!.webChromeClient = WebChromeClient()
        webView!!.loadUrl(url)
    }

    override fun onGetInstance(view: View?) {
    }

    override fun onGetViewResId(): Int {
        return R.layout.fragment_webview
    }

    companion object {
        var sHome: FragmentWebView? = null

        /**
         * The bundle is built only when the instance is first created, so later calls with another
         * url or title return the existing fragment with its first arguments.
         */
        fun oldInstance(url: String, title: String): FragmentWebView {
            if (sHome == null) {
                synchronized(FragmentMainHome::class.java) {
                    if (sHome == null) {
                        sHome = FragmentWebView()
                    }
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    bundle.putString("title", title)
                    sHome!!.arguments = bundle
                }
            }
            return sHome!!
        }
    }
}
