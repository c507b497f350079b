/*
 * Hosts a WebView that the trade SDK drives, either opening the "auth_url" extra as a page or,
 * when the "type" extra is non-zero, opening a shop page for the "seller_id" extra. In the URL
 * branch the shared mWebViewClient intercepts each navigation and parses its query string with
 * parseFieldFromUrl. When it finds a long enough item id, it starts GoodsDetailActivity instead of
 * loading the page, and it also copies page titles into the header. The back arrow and back key
 * both walk the WebView history before closing, and onDestroy tears the trade SDK down.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodsWebViewActivity extends AppCompatActivity {
    WebView webView;
    String mAuth;
    public static Boolean isOpen = false;
    public static Boolean isMovedBack = false;
    /**
     * Item id found in the current URL, kept across the loop in shouldOverrideUrlLoading and reset
     * to null once the detail screen has been started.
     */
    String item_id;

    /**
     * No "type" extra is set here, so getIntExtra falls back to 0 and activities built this way
     * always take the openByUrl branch.
     */
    public static Intent newIntent(Context packageContext, String str, String title) {
        Intent intent = new Intent(packageContext, GoodsWebViewActivity.class);
        intent.putExtra("auth_url", str);
        intent.putExtra("title", title);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_web_view);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default
        // for http content inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);

        String title = getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        // The header back arrow steps back through page history first and closes the screen only
        // when there is nothing left to go back to.
        findViewById(R.id.title_left_image).setOnClickListener((View v) -> {
            if (webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        });
        findViewById(R.id.close_image).setOnClickListener((View v) -> finish());

        findViewById(R.id.iv_search).setOnClickListener((View v) -> webView.reload());

        mAuth = getIntent().getStringExtra("auth_url");

        Log.e("111111111",mAuth);

        // The default 0 opens mAuth as a page; any other value opens the shop page for seller_id.
        int type = getIntent().getIntExtra("type",0);
        if (type == 0){

            AlibcShowParams alibcShowParams1 = new AlibcShowParams();
            alibcShowParams1.setOpenType(OpenType.Auto);
            alibcShowParams1.setClientType("taobao");
            alibcShowParams1.setBackUrl("");
            //设置淘客参数
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("","","");
            alibcTaokeParams.setPid("mm_xxx_xxx_xxx");
            Map<String, String> trackParams = new HashMap<String, String>();
            // Passing mWebViewClient here is what turns on item-id interception and title updates;
            // the shop branch passes a plain WebViewClient and gets neither.
            AlibcTrade.openByUrl(this, "", mAuth, webView, mWebViewClient, new WebChromeClient(),
                    alibcShowParams1,alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            //打开电商组件成功
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //打开电商组件失败
                            ToastUtils.showShortToast(getBaseContext(),"打开网页失败,错误码:"+code+","+msg);
                        }
                    });

        }else{

            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setOpenType(OpenType.Native);
            alibcShowParams.setClientType("taobao");
            alibcShowParams.setBackUrl("");
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("","","");
            alibcTaokeParams.setPid("mm_xxx_xxx_xxx");
            Map<String, String> trackParams = new HashMap<String, String>();
            Log.e("seller_id",getIntent().getStringExtra("seller_id"));

            /**
             * 店铺页
             * 使用SDK提供的AlibcTrade.openByBizCode(...)方法打开店铺页面
             * Activity activity, Object page, WebView webView, WebViewClient webViewClient,
             * WebChromeClient webChromeClient, String bizCode,
             * AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> exParams,
             * AlibcTradeCallback callback
             */

            AlibcTrade.openByBizCode(this, new AlibcShopPage(getIntent().getStringExtra("seller_id")),
                    webView,
                    new WebViewClient(), new WebChromeClient(), "shop",
                    alibcShowParams,
                    alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            //交易成功回调
                            AlibcLogger.i("MainActivity", "open detail page success");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //交易失败回调
                            AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            // Of all failure codes, only -1 shows a message to the user; the rest
                            // are only logged.
                            if (code == -1) {
                                Toast.makeText(GoodsWebViewActivity.this, "唤端失败，失败模式为none", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the SDK's auth CallbackContext so that activities it started can
        // deliver their results.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has assigned webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the trade SDK's resources before the activity finishes its own teardown.
        AlibcTradeSDK.destory();
        super.onDestroy();

    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL, and
     * false lets it load normally.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        /*---------- Judge the url override ----------*/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                Log.d("url", url);

                // For example, "…?ID=123456789&x=1" gives pairs (ID,123456789) and (x,1); "ID"
                // lowercases to "id" and its 9-character value matches. Shorter values such as
                // "id=42" are ignored.
                List<Pair<String, String>> results = parseFieldFromUrl(url);
                for (int i = 0; i < results.size(); i++) {
                    Pair<String, String> pair = results.get(i);
                    String name = pair.first;
                    String value = pair.second;
                    name = name.toLowerCase();
                        // Each key that matches overwrites item_id, so if a URL carries several
                        // matching keys, the last one wins.
                        if (name.equals("id") && value.length()>=9) {
                            item_id = value;
                        } else if(name.equals("itemid") && value.length()>=9){
                            item_id = value;
                        }else if(name.equals("item_id") && value.length()>=9){
                            item_id = value;
                        }
                }
                // A match opens the native detail screen, and the URL is then consumed by the
                // final return true. With no match, false lets the page load as usual.
                if(item_id != null && item_id.length()>1){
                    Log.d("itemid",item_id);
                    isMovedBack = true;
                    DetailBean bean = new DetailBean();
                    bean.setItemId(item_id);
                    startActivity(GoodsDetailActivity.newIntent(getBaseContext(), bean));
                    // Clearing the field makes sure a later URL without an id is not redirected
                    // using this stale value.
                    item_id = null;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any parsing error also blocks the navigation.
                return true;
            }
            return true;
        }

        /*---------- Judge the page load over ----------*/
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // Skips titles that contain "http", such as a bare address, so the header keeps its
            // previous text.
            if(!title.contains("http")) {
                ((TextView) findViewById(R.id.tv_title)).setText(view.getTitle());
            }
        }
    };

    /**
     * Returns query pairs in URL order. Values are not URL-decoded, and it returns an empty list
     * for null, blank or query-less input.
     */
    public static List<Pair<String, String>> parseFieldFromUrl(String url) {
        List<Pair<String, String>> list = new LinkedList<>();

        if (url == null) {
            return list;
        }

        url = url.trim();
        if (url.equals("")) {
            return list;
        }

        // Only the text between the first and second '?' is read. "x?" splits to just ["x"],
        // because trailing empty strings are dropped, so it returns early.
        String[] tokens = url.split("\\?");
        if(tokens.length==1) {
            return list;
        }

        String[] pairs = tokens[1].split("&");
        for (String pair : pairs) {
            String[] kvpair = pair.split("=");
            // Skips pairs that have no value: "x?a=1&b&c=" yields only (a,1), since "b" and "c="
            // each split to one element. For "a=b=c", only (a,b) is kept.
            if (kvpair.length > 1) {
                list.add(new Pair<>(kvpair[0], kvpair[1]));
            }
        }
        return list;
    }
}
