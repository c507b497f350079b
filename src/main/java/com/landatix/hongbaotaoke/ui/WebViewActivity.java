/*
 * Shows a web page in an embedded WebView under a title bar, taking the page URL and the title
 * text from Intent extras. Callers build the Intent with newIntent or launch it with start, and
 * onInit reads the same "url" and "name" extras back, configures the WebView and loads the page.
 * The title-bar back button steps back through the WebView history and closes the activity only
 * when there is no history left. The refresh icon reloads the current page.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String strUrl;
    private RelativeLayout rl_title;
    private TextView tv_title_name;

    @Override
    protected int onGetResId() {
        return R.layout.activity_web_view;
    }

    /**
     * The extra keys "url" and "name" must stay in step with the keys onInit reads.
     */
    public static Intent newIntent(Context context, String strUrl, String strName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", strUrl);
        intent.putExtra("name", strName);
        return intent;
    }

    public static void start(Context context, String strUrl, String strName) {
        Intent intent = newIntent(context, strUrl, strName);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context that is
        // not an Activity, such as an application context, so start works from either.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hideBottomUIMenu runs on every resume, not once in onInit, so it is applied again each
        // time the screen comes back to the foreground.
        hideBottomUIMenu();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onInit() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        getStatusBarHeight(this);
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(getIntent().getStringExtra("name"));
        ImageView iv_webview_update = (ImageView) findViewById(R.id.iv_webview_update);
        iv_webview_update.setImageResource(R.drawable.webview_update);
        // Setting the tint mode needs API 21. The tint list is set only on API 23 (M) and up
        // because Context.getColor(int) exists from M.
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            iv_webview_update.setImageTintMode(PorterDuff.Mode.MULTIPLY);
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            iv_webview_update.setImageTintList(ColorStateList.valueOf(getColor(R.color.title_bar_icon_tint_color)));
        }
        iv_webview_update.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.webview);
        strUrl = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // With LOAD_NO_CACHE, every load, including the reload from the refresh icon, goes to the
        // network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport together with overview mode makes the page lay out at its own viewport
        // width and zoom out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(false); // 设置不保存表单数据
        webView.getSettings().setDomStorageEnabled(true); //using localStorage
        webView.requestFocusFromTouch();
        webView.loadUrl(strUrl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void setStatusBarColor(int colorCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_title_back:
                // Back first pops the WebView's own history. For example, after following two
                // links, two taps go back to the first page and a third tap finishes the activity.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;

            case R.id.iv_webview_update:
                webView.reload();
                break;

            default:
                break;
        }
    }

    /**
     * Estimates the status bar height as 25dp in pixels, rounded up. For example, density 2.75
     * gives 68.75, which becomes 69.0.
     */
    private double getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        return Math.ceil(25.0f * density);
    }
}
