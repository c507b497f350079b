/*
 * Collects a wish declaration for one product and submits it. onInit reads the product fields from
 * the launching Intent. Tapping the complete button checks that the declaration is non-empty, then
 * calls goMakeWish. goMakeWish builds a GET query from the cached token, those fields and the
 * declaration, each URL-encoded, and sends it through the shared HttpRequestModel. A reply with
 * code 1001 opens WishProgressActivity and closes this screen; any other reply only shows the
 * server's message.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 写许愿宣言
 */
public class WishWriteDeclarationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_iv;
    private LinearLayout Title_LinearLayout, Search_LinearLayout;
    private TextView title_tv, CompleteWish_tv;
    private EditText declaration_et;
    /**
     * Product fields copied from the Intent extras; any extra that was not supplied stays null.
     */
    private String item_id, introduce, final_price, title, Short_title, pic_url, share_url;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishwritedeclaration;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("请填写许愿宣言");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        declaration_et = findViewById(R.id.Declaration_et);
        CompleteWish_tv = findViewById(R.id.CompleteWish_tv);
        CompleteWish_tv.setOnClickListener(this);


        Intent intent = getIntent();
        item_id = intent.getStringExtra("item_id");
        introduce = intent.getStringExtra("introduce");
        final_price = intent.getStringExtra("final_price");
        title = intent.getStringExtra("title");
        Short_title = intent.getStringExtra("Short_title");
        pic_url = intent.getStringExtra("pic_url");
        share_url = intent.getStringExtra("share_url");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//设置状态栏背景色
            View decorView = getWindow().getDecorView();
            //内容延伸到状态栏下
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.CompleteWish_tv:
                // TextUtils.isEmpty rejects only an empty string, so a declaration of spaces alone
                // is still submitted.
                if (!TextUtils.isEmpty(declaration_et.getText().toString())){   //判断EditText是否为空
                    goMakeWish();   //许愿接口
                }else {
                    ToastUtils.showShortToast(WishWriteDeclarationActivity.this, "请填写许愿宣言");
                }
                break;
        }
    }

    //对参数值做URL编码，避免特殊字符破坏请求参数
    private static String encode(String value) {
        try {
            // String.valueOf turns null into the text "null", so a missing extra is sent as that
            // word; if encoding throws, the raw text is returned unencoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void goMakeWish() {
        // The token comes from the load cache and defaults to an empty string; it is the first
        // parameter after "?", with the others joined by "&".
        httpRequestModel.onGetHttpOkGo(WishWriteDeclarationActivity.this , UrlBean.INSTANCE.getMAKEWISH() + "?token=" + encode(CacheData.getLoadCache(WishWriteDeclarationActivity.this).getString("token", "")) +
                "&item_id=" + encode(item_id) + "&final_price=" + encode(final_price) + "&title=" + encode(title) + "&short_title=" + encode(Short_title) + "&pic_url=" + encode(pic_url)
                + "&introduce=" + encode(introduce) + "&declaration=" + encode(declaration_et.getText().toString()) + "&share_url=" + encode(share_url), new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // The server message is shown for every reply that parses, whether or not it
                    // succeeded.
                    ToastUtils.showShortToast(WishWriteDeclarationActivity.this, jsonObject.getString("message"));
                    // Only 1001 counts as success; finishing here keeps the back button from
                    // returning to the filled form.
                    if (code == 1001){
                        startActivity(new Intent(WishWriteDeclarationActivity.this, WishProgressActivity.class));
                        finish();
                    }
                }catch (Exception e){
                    // Malformed JSON or a missing code or message field lands here and shows a
                    // generic data-error toast.
                    e.printStackTrace();
                    ToastUtils.showShortToast(WishWriteDeclarationActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String message) {
                // The callback's message is not shown; a fixed network-error text is used instead.
                ToastUtils.showShortToast(WishWriteDeclarationActivity.this, "网络异常");
            }
        });
    }
}
