/*
 * Lets the user paste a goods link or id, then resolves it in two network steps before opening the
 * shop-group screen. The text field is filled from the plain-text clipboard on init, on each
 * resume and again just before a lookup. getShopName sends the text as itemid to the coupon-detail
 * endpoint with the cached token; a reply with code 1001 passes its data.item_id to getTbSelling,
 * which fetches goods detail and, on code 200, starts CreatOrJoinOrSeeShopGroupActivity with both
 * raw JSON replies. One progress dialog spans both requests and is closed when the first fails or
 * the second replies.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

//创建店铺群
public class CreateShopGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv, goods_et;
    private ImageView back_iv, GetShopName_iv;
    private ClipboardManager clipboardmanager;
    private XProgressDialog dialog;
    /**
     * Last text read from the clipboard; each of the three clipboard reads overwrites it.
     */
    String content;
    private ImageView IntentTaoBao_tv;
    //请求类
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    @Override
    protected int onGetResId() {
        return R.layout.activity_createshopgroup;
    }

    @Override
    protected void onInit() {
        // Created once here and shared by both request callbacks; the isShowing checks stop show
        // and dismiss from being repeated.
        dialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        title_tv.setText("创建店铺群");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        goods_et = (TextView) findViewById(R.id.Goods_et);
        GetShopName_iv = (ImageView) findViewById(R.id.GetShopName_iv);
        GetShopName_iv.setOnClickListener(this);
        IntentTaoBao_tv = (ImageView) findViewById(R.id.IntentTaoBao_tv);
        IntentTaoBao_tv.setOnClickListener(this);
        // 获取系统剪贴板
        clipboardmanager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClipDescription returns null when the clipboard holds no clip, so the chain
        // throws and the catch leaves the field unchanged; only the first item of a plain-text
        // clip is used.
        try {
            if (EmptyUtils.isNotEmpty(clipboardmanager.getPrimaryClipDescription().
                    hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) &&
                    clipboardmanager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                content = clipboardmanager.getPrimaryClip().getItemAt(0).getText().toString();
                // Text of one character or less is ignored, so a copied "a" leaves the field as it
                // was, while "12345" replaces it.
                if (EmptyUtils.isNotEmpty(content) && content.length() > 1) {
                    goods_et.setText(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // The light-status-bar flag gives dark icons, which stay readable on the white title
            // bar set in onInit.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体图标，
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.GetShopName_iv://获取
                // An empty field makes the tap do nothing: no dialog is shown and no request is
                // sent.
                if (TextUtils.isEmpty(goods_et.getText().toString())) {
                    return;
                }
                getShopName();
                break;
            case R.id.IntentTaoBao_tv://启动搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Repeats the clipboard read, so a link copied in another app while this screen was
            // paused shows up on return.
            if (EmptyUtils.isNotEmpty(clipboardmanager.getPrimaryClipDescription().
                    hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) &&
                    clipboardmanager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                content = clipboardmanager.getPrimaryClip().getItemAt(0).getText().toString();
                if (EmptyUtils.isNotEmpty(content) && content.length() > 1) {
                    goods_et.setText(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the field from the clipboard once more, so the request uses the latest copied
     * text, then starts the first of the two lookups.
     */
    private void getShopName() {
        try {
            if (EmptyUtils.isNotEmpty(clipboardmanager.getPrimaryClipDescription().
                    hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) &&
                    clipboardmanager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                content = clipboardmanager.getPrimaryClip().getItemAt(0).getText().toString();
                if (EmptyUtils.isNotEmpty(content) && content.length() > 1) {
                    goods_et.setText(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog stays up after this method returns; it is closed in the callbacks below or in
        // getTbSelling.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // LinkedHashMap keeps the parameters in insertion order: type, itemid, token.
        Map<String, String> objectObjectMap = new LinkedHashMap<>();
        objectObjectMap.put("type", "1");
        // Every '#' is stripped before sending, so "#123#" is sent as "123".
        objectObjectMap.put("itemid", goods_et.getText().toString().replaceAll("#", ""));
        // The token is read from the load cache and falls back to an empty string when none is
        // stored.
        objectObjectMap.put("token", CacheData.getLoadCache(getApplicationContext()).getString("token", ""));
        HttpRequest.INSTANCE.BeginCrazyBuyDetailGet(UrlBean.INSTANCE.getCOUPON_DETAIL(), objectObjectMap, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    // The dialog is left open on this path because getTbSelling closes it when its
                    // own request ends.
                    if (object.optInt("code") == 1001) {//找到了商品
                        // optJSONObject returns null when data is missing, so the next call throws
                        // and the catch below closes the dialog.
                        String itemId = object.optJSONObject("data").optString("item_id");
                        getTbSelling(itemId, t);
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e("1111111111SearchResult", t);
                        ToastUtils.showShortToast(CreateShopGroupActivity.this, "未搜索到店铺");
                    }
                } catch (Exception e) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.net_request_failed));
            }
        }, false, false);
    }

    /*
     * 链接转换成itemId后调用,查询商品详情,成功后进入店铺群页面
     */
    private void getTbSelling(String itemId, String result) {
        try {
            // The item id is appended to the query as is, so an id of 123 gives the FENXIANG base
            // followed by /njia/goods/detail?itemId=123.
            httpRequestModel.onWechatGetHttpOkGo(CreateShopGroupActivity.this, UrlBean.INSTANCE.getFENXIANG() + "/njia/goods/detail?itemId=" + itemId, new RequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // The dialog is closed before parsing, so it goes away whatever the reply
                        // holds.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JSONObject object = new JSONObject(data);
                        // getInt and getString throw when code or message is absent, which lands
                        // in the catch below.
                        int code = object.getInt("code");
                        String message = object.getString("message");
                        if (code == 200) {
                            // Both raw replies are passed on: result from the coupon-detail call
                            // as GoodsDetailResult and data from this call as ShopDetailResult.
                            startActivity(new Intent(CreateShopGroupActivity.this, CreatOrJoinOrSeeShopGroupActivity.class)
                                    .putExtra("GoodsDetailResult", result)
                                    .putExtra("ShopDetailResult", data));
                        } else {
                            ToastUtils.showShortToast(CreateShopGroupActivity.this, message);
                        }
                    } catch (Exception e) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showShortToast(CreateShopGroupActivity.this, errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查应用是否安装
    public boolean isAppInstalled(Context context, String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes false; if the call returns normally the result is true.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }
}
