/*
 * In-app browser screen, opened through newIntent or start with "url" and "name" extras, that
 * loads the page with JavaScript, DOM storage, no cache and geolocation turned on. Each navigation
 * is checked first: coupon-detail pages are sent to another installed app's browser activity.
 * Links whose query holds an id-like parameter open the goods detail screen, and other links load
 * in place. The top bar title starts as the passed name and is replaced by the page title once
 * loading finishes. The right top-bar icon reloads the page, and back walks the page history
 * before closing the screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;

import java.util.LinkedList;
import java.util.List;

public class MWebViewActivity extends BaseActivity implements View.OnClickListener{


    private WebView webView;
    private String strUrl;
    private TextView tv_title_name;
    /**
     * Packs the page address under "url" and the top bar title under "name", the two extras onInit
     * reads.
     */
    public static Intent newIntent(Context from, String strUrl,String title) {
        Intent intent = new Intent(from, MWebViewActivity.class);
        intent.putExtra("url", strUrl);
        intent.putExtra("name",title);
        return intent;
    }
    public static void start(Context context, String strUrl, String title) {
        Intent intent = newIntent(context, strUrl,title);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected int onGetResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("NewApi")
    @Override
    protected void onInit() {

        // On API 23+ the status bar becomes transparent with dark icons, and the layout extends
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        findViewById(R.id.ll_top_bar_back).setOnClickListener(this);
        tv_title_name = (TextView)findViewById(R.id.top_bar_title);
        tv_title_name.setText(getIntent().getStringExtra("name"));
        ImageView im_refresh = (ImageView)findViewById(R.id.ll_top_bar_right);
        im_refresh.setImageResource(R.drawable.webview_update);
        // The tint mode is set from API 21. The tint list waits for API 23 because
        // Context.getColor(int) only exists from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            im_refresh.setImageTintMode(PorterDuff.Mode.MULTIPLY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                im_refresh.setImageTintList(ColorStateList.valueOf(getColor(R.color.title_bar_icon_tint_color)));
            }
        }
        im_refresh.setOnClickListener(this);
        //界面初始化
        webView = (WebView)findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        strUrl=getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webView.getSettings().setSaveFormData(false);         //不保存表单数据
        webView.getSettings().setDomStorageEnabled(true);         //启用或禁用DOM缓存
        webView.requestFocusFromTouch();                  //支持获取手势焦点
        webView.getSettings().setBlockNetworkImage(false);        //允许加载网络图像
        webView.getSettings().setDatabaseEnabled(true);           //启用或禁用数据库
        // Geolocation data is kept in the app-private "database" directory.
        final String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//设置数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setGeolocationEnabled(true);       //启用或禁用地理定位

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //网址图标
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            //授予地理定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the page's callback always gets an answer.
                // The last argument, false, means the choice is not remembered and the prompt
                // returns on the next request.
                new AlertDialog.Builder(MWebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        //加载网址
        webView.loadUrl(strUrl);
        webView.setWebViewClient(new WebViewClient() {

            //加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the passed title when the page title contains "http", as happens when a
                // page without a title shows its address instead.
                if(!view.getTitle().contains("http")){
                    tv_title_name.setText(view.getTitle());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Log.d("GoodsWebUrl",url);
                    // Matches the two coupon-detail URL prefixes anywhere in the address.
                    if(url.contains("https://uland.taobao.com/taolijin/edetail")||url.contains("https://uland.taobao.com/coupon/edetail")){

                        Intent intent = new Intent();
                        intent.setAction("Android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Explicit component in another app. If that app is missing, startActivity
                        // throws, the catch returns false, and the page loads in this WebView
                        // instead.
                        intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                        startActivity(intent);
                        return  true;
                    }
                    // Example: "…/item.htm?id=123456789&spm=a" gives the pairs (id, 123456789) and
                    // (spm, a). The key "id" with a 9-character value sets item_id, and the detail
                    // screen opens.
                    List<Pair<String, String>> mappings = parseFieldFromUrl(url);
                    for (int i = 0; i < mappings.size(); i++) {
                        Pair<String, String> mapping = mappings.get(i);
                        String key = mapping.first.toLowerCase();
                        String value = mapping.second;
                        // Keys "id", "itemid" and "item_id" are compared in lowercase. Values
                        // shorter than 9 characters are ignored, and if several match, the last
                        // one wins.
                        if (key.equals("id")&&value.length() >= 9) {
                            item_id = value;
                        }else if (key.equals("itemid")&&value.length() >= 9) {
                            item_id = value;
                        }else if (key.equals("item_id")&&value.length() >= 9) {
                            item_id = value;
                        }
                    }
                    // item_id is cleared after launching the detail screen, so a later navigation
                    // without an id does not reuse this one.
                    if (item_id!=null&&item_id.length() > 1) {
                        Log.d("itemid", item_id);
                        DetailBean detailBean = new DetailBean();
                        detailBean.setItemId(item_id);
                        startActivity(GoodsDetailActivity.newIntent(getBaseContext(),detailBean));
                        item_id = null;
                        return true;
                    } else {
                        // Returning false lets the WebView load the URL itself.
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            //从 Url 中获取field和value
            private  List<Pair<String, String>> parseFieldFromUrl(String url) {
                List<Pair<String, String>> mappings = new LinkedList<Pair<String, String>>();
                if (url == null) return mappings;
                url = url.trim();
                if (url.equals("")) return mappings;
                // Only the text between the first and second "?" is parsed. A pair with no "=" or
                // an empty value is skipped. "a=b=c" keeps only "b", and values are not
                // URL-decoded, so a "#fragment" stays attached to the last value.
                String params[] = url.split("\\?");
                if (params.length == 1) return mappings;
                String keyValues[] = params[1].split("&");
                for (String pair : keyValues) {
                    String keyValue[] = pair.split("=");
                    if (keyValue.length > 1) {
                        mappings.add(new Pair<String, String>(keyValue[0], keyValue[1]));
                    }
                }
                return mappings;
            }

        });
    }

    @Override
    protected void setStatusBarColor(int mStatusColor) {

    }

    /**
     * Holds the product id found during the current shouldOverrideUrlLoading call. It stays null
     * whenever no detail screen is pending.
     */
    String item_id;
    @Override
    public void onClick(View b) {
        switch (b.getId()){
            case R.id.ll_top_bar_right:
                webView.reload();
                break;
            case R.id.ll_top_bar_back:
                // Back steps through the page history while there is any, and closes the screen
                // only at the first page.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;
        }
    }
}
