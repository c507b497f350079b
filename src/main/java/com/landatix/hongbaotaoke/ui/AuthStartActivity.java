/*
 * Opens a Taobao authorization URL through the Baichuan trade SDK inside an embedded WebView, then
 * reads each loaded page looking for a JSON result. After every page load, mWebViewClient injects
 * a script that hands the page HTML to the InJavaScriptLocalObj bridge registered as "local_obj".
 * When that HTML contains the pre-wrapped block, its code and message are forwarded to
 * AuthResultActivity and this activity finishes. JavaScript and the bridge are set up before
 * openByUrl so the injected call can reach them.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*淘宝授权跳转界面*/
public class AuthStartActivity extends AppCompatActivity {
    WebView webView;
    public static Boolean isOpen = false;
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can start this screen; the URL travels
     * under "auth_url", which onCreate reads back.
     */
    public static Intent newIntent(Context context, String url){
        Intent intent = new Intent(context, AuthStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auth_url", url);
        return intent;
    }

    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_start);
        webView = findViewById(R.id.web);
        findViewById(R.id.textView33).setOnClickListener((v)->finish());
        mAuth = getIntent().getStringExtra("auth_url");
        Map<String, String> exParams = new HashMap<>();
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "local_obj" must match the window.local_obj call injected in onPageFinished, or
        // showSource is never reached.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");//自定义参数部分，可任意增删改

        // isv code参数
        exParams.put("isv_code", "appisvcode");

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // 设置页面打开方式
        alibcShowParams.setOpenType(OpenType.Native);// 跳手淘
        alibcShowParams.setClientType("taobao");//设置跳转手淘 默认参数
        alibcShowParams.setBackUrl("");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");
        HashMap<String, String> trackParams = new HashMap<String, String>();

        // Loads mAuth into webView with mWebViewClient, which is a field initializer and so
        // already set here; this makes the page-finished hook run for the auth pages. A failure
        // only shows a toast with the SDK's type and msg.
        AlibcTrade.openByUrl(this, "", mAuth,webView, mWebViewClient, new WebChromeClient(), alibcShowParams, taokeParams,
                trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }


                    @Override
                    public void onFailure(int type, String msg) {
                         ToastUtils.showShortToast(AuthStartActivity.this.getBaseContext(), "打开网页失败,错误码:" + type + "," + msg);
                    }

                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on to the SDK's CallbackContext so its login flows receive them.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back only steps through web history; leaving the screen goes through the close view.
        if (webView != null && webView.canGoBack()){
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    final class InJavaScriptLocalObj{
        /**
         * Runs on a WebView bridge thread, not the main thread.
         */
        @JavascriptInterface
        public void showSource(String html){
            android.util.Log.d("HTML", html);
            if(html.contains("<pre style=\"word-wrap: break-word; white-space: pre-wrap;\"")){
                android.util.Log.d("1001",html);
                try {
                    // Takes the first '{' through the first '}' inclusive, e.g.
                    // ...{"code":0,"message":"ok"}... gives {"code":0,"message":"ok"}. With no
                    // brace, indexOf returns -1, substring throws, and the catch below swallows
                    // it.
                    String subHtml = html.substring(html.indexOf("{"),html.indexOf("}") + 1);
                    android.util.Log.d("1001",subHtml);
                    JSONObject jsonObject = new JSONObject(subHtml);
                    // optInt yields 0 and optString yields an empty string when the key is absent.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");

                    startActivity(AuthResultActivity.Companion.newIntent(AuthStartActivity.this,code,message));
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    //页面加载完成后取出页面源码交给local_obj
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//页面中链接在当前WebView中继续加载
            // Returning false keeps every link inside this WebView, so onPageFinished fires for
            // each page of the flow.
            return false;
        }



        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) { //开始载入
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Runs after every finished load, redirects included, passing the full html innerHTML
            // wrapped in head tags as one string argument.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }



    };

}
