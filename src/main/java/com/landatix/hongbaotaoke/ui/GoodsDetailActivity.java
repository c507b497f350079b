/*
 * Shows one product's detail page. onInit reads the item id and platform type from the launching
 * intent. getTbDetail and getTbSelling then fetch the product and shop data and fill the banner,
 * price, coupon, commission, score and description views. The raw detail response is kept in
 * goodsDetailResult and re-parsed by the click handlers, which gate the coupon, share and wish
 * actions on mIsOauth, a cached token and the member level before handing off to a platform
 * opener, the share screen or another activity. Favourite state lives in favourites, where 0 means
 * not collected and any other value is the collection id used for deletion. Image saving runs on
 * background threads that report back through mHandler, and onDestroy cancels tagged requests,
 * unregisters from EventBus and clears pending messages.
 */
package com.landatix.hongbaotaoke.ui;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.githang.statusbar.StatusBarCompat;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.RecommendGoodAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.Code;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.ShareBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth;
import com.landatix.hongbaotaoke.dialogs.LoadingProgress;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.FileUtil;
import com.landatix.hongbaotaoke.utils.GlideImageLoader;
import com.landatix.hongbaotaoke.utils.MyScrollView;
import com.landatix.hongbaotaoke.utils.Router;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CommomDialog;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.rallerel.valravel.toastplus.ToastPlus;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so inView can pass this to many views and route their taps
 * through one switch. It implements MyScrollView.OnScrollListener so the scroll offset drives the
 * top header and the status bar colour.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener {

    WebView mWebView;
    /**
     * Banner and share image URLs. Index 0 is the poster image from the launching bean (or
     * mFirstPic), and the item's detail images follow. The list is rebuilt on each successful
     * detail load, handed to ShareBean, and walked by the tv_save_banner download.
     */
    ArrayList<String> arrayList;
    Banner banner_top;
    LinearLayout ll_coupon;
    private LinearLayout ll_image;
    private LinearLayout ll_image_show;
    private ImageView shopHead;
    TextView tv_goods_title, tv_price, tv_pay_price, tv_discount, tv_time, tv_income, tv_pay_money, tv_share_small_money, tv_coupon_price_up;
    private TextView tv_tuijian, tv_share_btn, tv_coupon_btn, tv_open_vip;
    ImageView iv_collection;
    private ImageView iv_tb_icon, iv_tb_level;
    private TextView tv_sales_num;
    TextView CunKuan_tv, HC_tv, YueZuan_tv, shop_name, tv_sale_num;
    private LinearLayout JoinShopGroup_ll;
    private RelativeLayout rl_main_top, rl_top;
    private TextView tv_detail, tv_guess_tab;
    private TextView tv_tb_title, tv_baby, tv_guess;
    private LinearLayout ShopInfo_LinearLayout;
    TextView tv_sourcePrice;
    private TextView tv_tb_comment1, tv_tb_comment2, tv_tb_comment3;
    private TextView tv_tb_comment1_num, tv_tb_comment2_num, tv_tb_comment3_num;
    private MyScrollView myScrollView;
    private LinearLayout ll_tuijian;
    private RelativeLayout rl_pay, rl_share;
    private TextView jump_into_shop;
    private RelativeLayout rl_tb;
    private LinearLayout ll_fenge;
    private TextView makeWish_tv;
    private TextView tv_remain_coupon;
    RecommendGoodAdapter mRecommendAdapter;
    RecyclerView mRecyclerView;
    /**
     * Shared request helper whose OkGo calls receive this activity. onDestroy cancels OkGo
     * requests tagged with this activity.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Full-screen progress dialog used around the wish, share and collection requests. Every
     * handler checks isShowing before show and dismiss, so repeated taps or late callbacks neither
     * stack it nor dismiss a closed one.
     */
    private XProgressDialog mDialog;
    ProgressDialog mProgressDialog;
    /**
     * Interpolates from transparent to white for the status bar as onScroll reports offsets.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private Drawable drawable;

    /**
     * strId and type come from the launching DetailBean or from the plain "id" and "type" extras.
     * type is the platform code that the click handlers compare as the strings "1", "2" and "3".
     * mFirstPic is the bean's image, used as the first banner entry.
     */
    String strId, type, mFirstPic;

    /**
     * 宝贝标题、主图、ItemID、月销量、原价、券后价
     */
    String title, pic_url, item_id = "", volume, costPrice, price, final_price;
    /**
     * Whole coupon amount taken from coupon_money. It stays 0 when price_quan is 0, and the
     * coupon_start_fee check reads 0 as no coupon.
     */
    int coupon_price = 0;
    /**
     * Coupon link read from the stored detail response just before a platform opener runs. opeTb
     * reads this field instead of taking a parameter, so it must be set first.
     */
    private String taokeurl;

    /**
     * columnWidth sizes the square shop icon in inView, so onInit computes it before calling
     * inView.
     */
    private int columnWidth, columnWidth1;
    LoadingProgress mProgress;
    private SpannableString spanString;
    private ImageSpan span;
    /**
     * Current banner page. It is updated only by pageChangeListener, which is attached only when
     * the launching intent carries an "image" extra.
     */
    private int banner_index;

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Cases share one block scope, so a local such as token declared in one case is visible in
        // later cases and must be assigned there before use.
        switch (v.getId()) {
            case R.id.JoinShopGroup_ll:
                // Needs both raw responses: goodsDetailResult from getTbDetail and
                // shopDetailResult from getTbSelling. Until both have arrived, the tap does
                // nothing.
                if (goodsDetailResult != null && shopDetailResult != null) {
                    Intent intent = new Intent(this, CreatOrJoinOrSeeShopGroupActivity.class);
                    intent.putExtra("GoodsDetailResult", goodsDetailResult);
                    intent.putExtra("ShopDetailResult", shopDetailResult);
                    startActivity(intent);
                }
                break;
            case R.id.MakeWish_tv:
                // A missing or empty cached token sends the user to login and ends the click.
                String token = CacheData.getLoadCache(getBaseContext()).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(LoginActivity.newIntent(getBaseContext()));
                    return;
                }
                int level_id = CacheData.getLoadCache(this).getInt("level_id", 0);
                // Only cached level_id values above 1 may make a wish. 0, which is the default
                // when nothing is cached, and 1 get the refusal toast in the else branch.
                if (level_id > 1) {
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("token", token);
                    // Fetches the invite template with the user's token. On code OK, data.url
                    // becomes the share_url extra of the wish screen. A non-OK code toasts the
                    // server message, and a failed request toasts the generic network error.
                    HttpRequest.INSTANCE.BeginCrazyBuyDetailGet(UrlBean.INSTANCE.getINVITE_TEMPLATE(), params, new IReceivedListener<String>() {
                        @Override
                        public void onSucceed(String responseString) {
                            try {
                                JSONObject object = new JSONObject(responseString);
                                int code = object.optInt("code");
                                String message = object.optString("message");
                                if (code == Code.CODE_OK.getValue()) {
                                    JSONObject data = object.optJSONObject("data");
                                    // item_id starts as an empty string and becomes strId only
                                    // after getTbDetail succeeds. Before that, the dialog closes
                                    // without opening the wish screen.
                                    if (!TextUtils.isEmpty(item_id)) {
                                        // introduce is forwarded when present; otherwise the fixed
                                        // placeholder text goes in its place, so the wish screen
                                        // always receives that extra.
                                        if (introduce != null) {
                                            startActivity(new Intent(GoodsDetailActivity.this, WishWriteDeclarationActivity.class).
                                                    putExtra("item_id", item_id).putExtra("introduce", introduce).putExtra("final_price", final_price).
                                                    putExtra("title", title).putExtra("Short_title", Short_title).putExtra("pic_url", pic_url)
                                                    .putExtra("share_url", data.getString("url")));
                                        } else {
                                            startActivity(new Intent(GoodsDetailActivity.this, WishWriteDeclarationActivity.class).
                                                    putExtra("item_id", item_id).putExtra("final_price", final_price).putExtra("title", title)
                                                    .putExtra("Short_title", Short_title).putExtra("pic_url", pic_url).putExtra("share_url", data.getString("url"))
                                                    .putExtra("introduce", "无"));
                                        }
                                    }
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                } else {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    ToastUtils.showLongToast(getBaseContext(), message);
                                }
                            } catch (Exception e1) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showLongToast(getBaseContext(), e1.getMessage());
                            }

                        }

                        @Override
                        public void onFailed() {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            ToastUtils.showLongToast(getBaseContext(), R.string.net_request_failed);
                        }
                    }, false, true);
                } else {
                    ToastUtils.showShortToast(this, "您还不是星级掌柜，无法许愿哦~");
                }
                break;
            case R.id.fl_hongbao:
                // rl_top becomes visible only after a full scroll (scale 1 in onScroll), so this
                // back button closes the page only while that header is shown.
                if (rl_top.getVisibility() == View.VISIBLE) {
                    finish();
                }
                break;
            case R.id.iv_main_back:
                // Same guard for the main header: the page closes only while rl_main_top is
                // visible.
                if (rl_main_top.getVisibility() == View.VISIBLE) {
                    finish();
                }
                break;
            case R.id.ll_collection:
                // favourites 0 means not collected, and any other value is the collection id, so
                // this tap toggles between adding and deleting. getTbDetail also disables clicks
                // on this view while the item is collected.
                if (favourites == 0) {
                    try {
                        goodsCollection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    deleteCollection();
                }
                break;
            case R.id.tv_coupon_btn:
                // No detail response yet means there is no coupon_url to open, so the tap is
                // ignored.
                if (goodsDetailResult == null) {
                    return;
                }
                // Without platform authorization (loginStatus from the detail response), a dialog
                // offers two paths: cancel still opens the item, and confirm starts authorization.
                if (!mIsOauth) {
                    authDialog = new DialogRelationAuth(this);
                    authDialog.setCancelable(false);
                    authDialog.setOnCancelClickListener(v1 -> {
                        try {
                            // Cancel re-parses the stored response for data.coupon_url and
                            // dispatches on type: "1" goes to opeTb, "2" to openJd and "3" to
                            // openPdd; any other type opens nothing. The dialog is dismissed even
                            // when parsing throws.
                            taokeurl = new JSONObject(goodsDetailResult).optJSONObject("data").optString("coupon_url");
                            if (type.equals("1")) {
                                //淘宝
                                opeTb();
                            } else if (type.equals("2")) {
                                //京东
                                openJd(taokeurl);
                            } else if (type.equals("3")) {
                                //拼多多
                                openPdd(taokeurl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        authDialog.dismiss();
                    });
                    authDialog.setOnConfirmClickListener(v12 -> {
                        try {
                            // Confirm reads data.oauthUrl. When the AlibcLogin session has no
                            // openId, the SDK login runs first, and login opens AuthStartActivity
                            // whether it succeeds or fails; otherwise AuthStartActivity starts
                            // directly.
                            String url = new JSONObject(goodsDetailResult).optJSONObject("data").optString("oauthUrl");
                            Session session = AlibcLogin.getInstance().getSession();
                            if (session.openId == null || session.openId.length() < 1) {
                                login(url);
                            } else {
                                try {
                                    startActivity(AuthStartActivity.newIntent(getBaseContext(), url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    // Centres the dialog at nine tenths of the screen width. On a 1080-pixel
                    // screen this gives 1080 * 9 / 10 = 972 pixels; multiplying before dividing
                    // keeps integer truncation to the last step.
                    Window dialogWindow = authDialog.getWindow();
                    WindowManager.LayoutParams params = dialogWindow.getAttributes();
                    params.alpha = 1.0f;
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    params.width = dm.widthPixels * 9 / 10;
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setAttributes(params);
                    authDialog.show();
                    // Returns so the authorized path below does not run while the dialog is up.
                    // onResume dismisses the dialog if it is still showing when the user comes
                    // back.
                    return;
                } else {
                    // Authorized users also need a cached app token before the item is opened. The
                    // dispatch below is the same as the dialog's cancel path, but parse errors are
                    // toasted instead of only printed.
                    if (TextUtils.isEmpty(CacheData.getLoadCache(getBaseContext()).getString("token", ""))) {
                        startActivity(LoginActivity.newIntent(getBaseContext()));
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(goodsDetailResult);
                        taokeurl = object.optJSONObject("data").optString("coupon_url");
                        if (type.equals("1")) {
                            //淘宝
                            opeTb();
                        } else if (type.equals("2")) {
                            //京东
                            openJd(taokeurl);
                        } else if (type.equals("3")) {
                            //拼多多
                            openPdd(taokeurl);
                        }
                    } catch (Exception e1) {
                        ToastUtils.showLongToast(getBaseContext(), e1.getMessage());
                    }
                }
                break;
            case R.id.tv_share_btn:
                // Unauthorized users go straight to mAuthUrl, which is set only when getTbDetail
                // parses a successful detail response.
                if (!mIsOauth) {
                    Router.INSTANCE.goAuth(this, mAuthUrl);
                    return;
                }
                // Assigns the token local declared in the MakeWish_tv case; the shared switch
                // scope allows this, and the assignment comes before any read.
                token = CacheData.getLoadCache(getBaseContext()).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(LoginActivity.newIntent(getBaseContext()));
                    return;
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                // itemid sends item_id, which stays an empty string until getTbDetail succeeds.
                Map<String, String> params1 = new LinkedHashMap<>();
                params1.put("itemid", item_id);
                params1.put("type", type);
                params1.put("token", token);

                HttpRequest.INSTANCE.BeginCrazyBuyDetailGet(UrlBean.INSTANCE.getGOODS_SHARE6(), params1, new IReceivedListener<String>() {
                    @Override
                    public void onSucceed(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int code = object.optInt("code");
                            String message = object.optString("message");
                            if (code == Code.CODE_OK.getValue()) {
                                JSONObject data = object.optJSONObject("data");
                                // The share model mixes data from this response (title, prices,
                                // id, coupon, url, content, comment) with state held by the
                                // activity: the banner list, type, and the taokouling and
                                // commission values saved by getTbDetail.
                                ShareBean model = new ShareBean();
                                model.setImages(arrayList);
                                model.setTitle(data.optString("title"));
                                model.setPrice(data.optString("price"));
                                model.setFinalPrice(data.optString("final_price"));
                                model.setItemId(data.optString("item_id"));
                                model.setCouponAmount(data.optString("coupon_price"));
                                // getJSONObject throws when share is missing; the catch then
                                // closes the dialog and toasts the exception message.
                                JSONObject share = data.getJSONObject("share");
                                model.setUrl(share.optString("url"));
                                model.setContent(share.optString("content"));
                                model.setComment(share.optString("comment"));
                                model.setType(type);
                                model.setTToken(taokouling);
                                model.setCommission(commission);
                                ActivityShare.Companion.start(getBaseContext(), model);
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            } else {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showLongToast(getBaseContext(), message);
                            }
                        } catch (Exception e1) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            ToastUtils.showLongToast(getBaseContext(), e1.getMessage());
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showLongToast(getBaseContext(), R.string.net_request_failed);
                    }
                }, false, true);

                break;

            // Same flow as the tv_coupon_btn case. Nothing happens without a detail response; the
            // authorization dialog appears when not authorized; otherwise the token is checked and
            // the item opens by type.
            case R.id.ll_coupon:
                if (goodsDetailResult == null) {
                    return;
                }
                if (!mIsOauth) {
                    authDialog = new DialogRelationAuth(this);
                    authDialog.setCancelable(false);
                    authDialog.setOnCancelClickListener(v1 -> {
                        try {
                            taokeurl = new JSONObject(goodsDetailResult).optJSONObject("data").optString("coupon_url");
                            if (type.equals("1")) {
                                //淘宝
                                opeTb();
                            } else if (type.equals("2")) {
                                //京东
                                openJd(taokeurl);
                            } else if (type.equals("3")) {
                                //拼多多
                                openPdd(taokeurl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        authDialog.dismiss();
                    });
                    authDialog.setOnConfirmClickListener(v12 -> {
                        try {
                            String url = new JSONObject(goodsDetailResult).optJSONObject("data").optString("oauthUrl");
                            Session session = AlibcLogin.getInstance().getSession();
                            if (session.openId == null || session.openId.length() < 1) {
                                login(url);
                            } else {
                                try {
                                    startActivity(AuthStartActivity.newIntent(getBaseContext(), url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    Window dialogWindow = authDialog.getWindow();
                    WindowManager.LayoutParams params = dialogWindow.getAttributes();
                    params.alpha = 1.0f;
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    params.width = dm.widthPixels * 9 / 10;
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setAttributes(params);
                    authDialog.show();
                    return;
                } else {
                    if (TextUtils.isEmpty(CacheData.getLoadCache(getBaseContext()).getString("token", ""))) {
                        startActivity(LoginActivity.newIntent(getBaseContext()));
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(goodsDetailResult);
                        taokeurl = object.optJSONObject("data").optString("coupon_url");
                        if (type.equals("1")) {
                            //淘宝
                            opeTb();
                        } else if (type.equals("2")) {
                            //京东
                            openJd(taokeurl);
                        } else if (type.equals("3")) {
                            //拼多多
                            openPdd(taokeurl);
                        }
                    } catch (Exception e1) {
                        ToastUtils.showLongToast(getBaseContext(), e1.getMessage());
                    }
                }
                break;
            case R.id.tv_save_banner:
                // Starts one background download per banner image, passing the index and the last
                // index, so only the thread for the final image posts the saved toast. An empty
                // list starts nothing.
                for (int i = 0; i < arrayList.size(); i++) {
                    downloadImage(arrayList.get(i), i, arrayList.size() - 1);
                }
                break;
        }
    }

    /**
     * Rebuilt on each unauthorized coupon tap. onResume dismisses it when it is still showing.
     */
    DialogRelationAuth authDialog;
    /**
     * goodsDetailResult holds the raw detail body, which getTbDetail stores before checking its
     * code; the click handlers re-parse it. mAuthUrl is baseInfo.url from that body.
     */
    String goodsDetailResult, mAuthUrl;
    /**
     * Raw shop response from getTbSelling. It is passed together with goodsDetailResult to the
     * shop group screen.
     */
    private String shopDetailResult;
    /**
     * Mirrors baseInfo.loginStatus. Boolean.parseBoolean yields true only for "true" in any letter
     * case, so any other or missing value keeps authorization off.
     */
    Boolean mIsOauth = false;

    /**
     * Opens the link through the KeplerApiManager web view service only when checkHasInstalledApp
     * finds the target package. Otherwise a toast asks the user to install the app and nothing
     * opens. A KeplerBufferOverflowException is only printed.
     */
    private void openJd(String taokeurl) {
        if (CacheData.checkHasInstalledApp(GoodsDetailActivity.this, "com.jingdong.app.mall")) {
            try {
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(taokeurl, new KeplerAttachParameter());
            } catch (KeplerBufferOverflowException e) {
                e.printStackTrace();
            }
        } else {
            ToastPlus.Companion.show(getApplicationContext(), "检测到您的手机没有安装京东,请先安装!", 17, false);
        }
    }

    /**
     * When the target package is installed, the link is rewritten into a custom-scheme deep link
     * for ACTION_VIEW. Otherwise the link opens unchanged in MWebViewActivity.
     */
    private void openPdd(String taokeurl) {
        if (CacheData.checkHasInstalledApp(GoodsDetailActivity.this, "com.xunmeng.pinduoduo")) {
            // Keeps the text after the last slash, so a link ending in "/goods/abc123" gives
            // "abc123". With no slash, lastIndexOf returns -1 and the +1 keeps the whole string.
            taokeurl = taokeurl.substring(taokeurl.lastIndexOf("/") + 1);
            taokeurl = String.format("pinduoduo://com.xunmeng.pinduoduo/%s", taokeurl);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(taokeurl));
            startActivity(intent);
        } else {
            // taokeurl was reassigned only in the installed branch, so this fallback receives the
            // link exactly as passed in.
            Intent intent = new Intent(GoodsDetailActivity.this, MWebViewActivity.class);
            intent.putExtra("name", "拼多多");
            intent.putExtra("url", taokeurl);
            startActivity(intent);
        }
    }

    AlertDialog alertDialog;

    /**
     * 调用淘宝SDK打开淘宝页面
     */
    private void opeTb() {
        // The loading dialog stays up until dismissProgress runs. That happens in onResume when
        // the user returns, and in getTbDetail after a response with code 1001 or another code.
        mProgress = new LoadingProgress(getBaseContext());
        mProgress.showDialog("正在跳转手淘...");

        //设置页面打开方式
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("");

        //物料方式打开商品，传入渠道信息，管理淘宝客订单
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");

        HashMap<String, String> trackParams = new HashMap<>();

        Log.e("11111111111taokeurl", taokeurl);
        // Opens taokeurl, set by the click handler just before this call, with the show, taoke and
        // empty tracking parameters. Success is only logged, and failure code -1 also shows a
        // toast.
        AlibcTrade.openByUrl(this, "", taokeurl, null,
                new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("taokeurl", "open detail page success");
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        AlibcLogger.e("MainActivity", "code=" + i + ", msg=" + s);
                        if (i == -1) {
                            Toast.makeText(GoodsDetailActivity.this, "唤端失败，失败模式为none", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The null check lets onResume and getTbDetail call this even when opeTb never created
     * mProgress.
     */
    void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismissDialog();
        }
    }

    /**
     * Store id parsed by getTbSelling and used by jump_into_shop to build the store page address.
     */
    private String shopId;

    /**
     * 设置滚动状态监听事件
     */
    @Override
    public void onScroll(int y) {

        //背景渐变效果
        Log.d("scroll", y + "");
        // Maps the offset onto 0 to 1 over the first 200 units of scroll. y = 100 gives 0.5, y =
        // 300 clamps to 1, and negative overscroll clamps to 0.
        float scale = (float) y / 200;
        if (scale > 1) {
            scale = 1f;
        }
        if (scale < 0) {
            scale = 0f;
        }
        // The top header appears only at full scale, that is for y of 200 or more; any smaller
        // offset hides it.
        if (scale == 1) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        // Blends each ARGB channel by scale, so 0.5 gives a colour halfway between transparent and
        // white.
        int evaluate = (int) argbEvaluator.evaluate(scale, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.color_white));
        // Below 0.1 (offsets under 20) the bar is set plainly transparent instead of to the nearly
        // transparent blend.
        if (scale < 0.1f) {
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));
        } else {
            StatusBarCompat.setStatusBarColor(this, evaluate);
        }
    }

    /**
     * 处理图片保存结果
     */
    private Handler mHandler = new Handler(msg -> {
        // The Handler is built while the activity is constructed on the main thread, so messages
        // posted from the download threads run there. what 10 follows a batch of banner downloads,
        // 1001 follows a single poster download, and -1 follows a failed poster download.
        // Returning false also lets the Handler's own handleMessage run, which is not overridden
        // here.
        switch (msg.what) {
            case 10:
                ToastPlus.Companion.show(getBaseContext(), "图片已保存到相册!", 17, true);
                break;
            case -1:
                dimissDialog();
                ToastUtils.showShortToast(GoodsDetailActivity.this, "保存图片失败");
                break;
            case 1001:
                dimissDialog();
                ToastUtils.showShortToast(GoodsDetailActivity.this, "图片已保存到相册");
                break;
        }
        return false;
    });

    /**
     * Downloads one image on a new thread, moves it into the temp directory under a timestamp
     * name, registers it with the media store and broadcasts a scan, then posts 1001 one second
     * later. The listed exceptions post -1 instead.
     */
    private void downImage(String url) {
        new Thread(() -> {
            try {
                // Glide's downloadOnly(...).get() blocks until the original-size file is cached,
                // which is why this runs off the main thread.
                File file = Glide.with(TKApplication.getContext())
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (file != null) {
                    // 获取图片MimeType
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads just the header, which fills outMimeType without
                    // allocating a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    String type = options.outMimeType;

                    // Image MIME types begin with "image/", so substring(6) keeps the subtype:
                    // "image/jpeg" gives "jpeg" and a name like "<millis>.jpeg". A header that
                    // cannot be read leaves outMimeType empty, and the placeholder text becomes
                    // the extension.
                    if (TextUtils.isEmpty(type)) {
                        type = "未能识别的图片";
                    } else {
                        type = type.substring(6);
                    }

                    // 重命名文件
                    String filename = System.currentTimeMillis() + "." + type;
                    // 保存到指定路径
                    File newFile = new File(UrlBean.INSTANCE.getTEMP_DIR(), filename);

                    // 移动文件
                    FileUtil.INSTANCE.move(file, newFile);

                    // 通知系统刷新图库
                    MediaStore.Images.Media.insertImage(TKApplication.getContext().getContentResolver(),
                            newFile.getAbsolutePath(), filename, null);
                    Uri fileUri = Uri.fromFile(newFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    TKApplication.getContext().sendBroadcast(intent);
                    Message msg = new Message();
                    msg.what = 1001;
                    // The toast comes one second after the broadcast. onDestroy removes this
                    // message if the activity goes away first.
                    mHandler.sendMessageDelayed(msg, 1000L);
                }
            } catch (InterruptedException | ExecutionException | FileNotFoundException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 订阅者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceived(EventBusModel message) {
        // Refreshes the details when an EventBus post carries obj "state_auth" with what 1, so
        // loginStatus and the rest of the page are read again. ThreadMode.MAIN lets the request
        // start on the main thread.
        if (message.getObj() == "state_auth" && message.getWhat() == 1) {
            getTbDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onInit. A leftover
        // authorization dialog is closed, the details are fetched again so mIsOauth is current,
        // and any opeTb loading dialog is dismissed.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
        getTbDetail();
        dismissProgress();
    }

    /**
     * Text from baseInfo.taopwd, passed to the share model.
     */
    private String taokouling;

    /**
     * Raw commission string from the detail response. It is sent with a collection request and set
     * on the share model.
     */
    String commission;
    /**
     * Forwarded to the wish screen; when null, a placeholder is sent instead.
     */
    String introduce;
    String Short_title;
    /**
     * 0 when the item is not collected, otherwise the server's collection id. It is set by
     * getTbDetail, goodsCollection and deleteCollection.
     */
    int favourites;

    /**
     * 子布局视图id查找
     */
    public void inView() {
        // Binds views and click listeners. This must run after onInit computes columnWidth,
        // because the shop icon is sized from it.
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);

        ShopInfo_LinearLayout = (LinearLayout) findViewById(R.id.ShopInfo_LinearLayout);
        YueZuan_tv = (TextView) findViewById(R.id.YueZuan_tv);
        HC_tv = (TextView) findViewById(R.id.HC_tv);
        CunKuan_tv = (TextView) findViewById(R.id.CunKuan_tv);
        makeWish_tv = (TextView) findViewById(R.id.MakeWish_tv);
        makeWish_tv.setOnClickListener(this);
        tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);

        findViewById(R.id.iv_main_back).setOnClickListener(this);
        findViewById(R.id.fl_hongbao).setOnClickListener(this);
        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.tv_save_banner).setOnClickListener(this);
        JoinShopGroup_ll = (LinearLayout) findViewById(R.id.JoinShopGroup_ll);
        JoinShopGroup_ll.setOnClickListener(this);
        rl_tb = (RelativeLayout) findViewById(R.id.rl_tb);

        iv_tb_icon = (ImageView) findViewById(R.id.iv_tb_icon);
        // A square of columnWidth, a twelfth of the screen width (90 pixels on a 1080-pixel
        // screen).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        iv_tb_icon.setLayoutParams(layoutParams);
        tv_sourcePrice = (TextView) findViewById(R.id.tv_sourcePrice);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);

        tv_guess_tab = (TextView) findViewById(R.id.tv_guess_tab);
        tv_baby = (TextView) findViewById(R.id.tv_baby);
        tv_guess = (TextView) findViewById(R.id.tv_guess);
        tv_detail = (TextView) findViewById(R.id.tv_detail);


        iv_tb_level = (ImageView) findViewById(R.id.iv_tb_level);
        tv_tb_comment1 = (TextView) findViewById(R.id.tv_tb_comment1);
        tv_tb_comment2 = (TextView) findViewById(R.id.tv_tb_comment2);
        tv_tb_comment3 = (TextView) findViewById(R.id.tv_tb_comment3);
        tv_tb_comment1_num = (TextView) findViewById(R.id.tv_tb_comment1_num);
        tv_tb_comment2_num = (TextView) findViewById(R.id.tv_tb_comment2_num);
        tv_tb_comment3_num = (TextView) findViewById(R.id.tv_tb_comment3_num);

        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_price = (TextView) findViewById(R.id.tv_price);

        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.pic_webview);
        banner_top = (Banner) findViewById(R.id.banner_top);

        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_discount = (TextView) findViewById(R.id.tv_coupon_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_share_btn = (TextView) findViewById(R.id.tv_share_btn);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        tv_share_btn.setOnClickListener(this);
        tv_coupon_btn = (TextView) findViewById(R.id.tv_coupon_btn);
        tv_coupon_btn.setOnClickListener(this);
        rl_main_top = (RelativeLayout) findViewById(R.id.rl_main_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        myScrollView = (MyScrollView) findViewById(R.id.scr_home);
        myScrollView.setOnScrollListener(this);

        ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        jump_into_shop = (TextView) findViewById(R.id.jump_into_shop);
        tv_share_small_money = (TextView) findViewById(R.id.tv_share_small_money);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_coupon_price_up = (TextView) findViewById(R.id.tv_coupon_price_up);
        ll_fenge = (LinearLayout) findViewById(R.id.ll_fenge);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shopHead = (ImageView) findViewById(R.id.shopHead);
        // Opens the store page for shopId in MWebViewActivity, titled with the shop name currently
        // shown. shopId is filled by getTbSelling.
        jump_into_shop.setOnClickListener(v -> {
            Log.e("1111111111111", "shopId:" + shopId + "#####seller_id:" + seller_id);
            String mBaseUrl = "https://store.taobao.com/";
            String url = mBaseUrl + "?shop_id=" + shopId;
            startActivity(MWebViewActivity.newIntent(getBaseContext(), url, shop_name.getText().toString()));
        });



        // Non-cancellable progress dialog used by getShareImg.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("请稍等...");
        mProgressDialog.setCancelable(false);
        // The upper collection icon asks for confirmation through CommomDialog before deleting;
        // only a confirmed choice dismisses the dialog and calls deleteCollection. When favourites
        // is 0, it adds directly.
        findViewById(R.id.iv_collection_up).setOnClickListener(v -> {
            if (favourites == 0) {
                try {
                    goodsCollection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                CommomDialog dialog = new CommomDialog(GoodsDetailActivity.this, R.style.ShowDialog, "确定取消收藏?",
                        (dialog1, confirm) -> {
                            if (confirm) {
                                dialog1.dismiss();
                                deleteCollection();
                            }
                        }).setTitle("提示");
                dialog.show();
            }
        });
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
    }

    DetailBean mBean;

    /**
     * 调用请求商品详情接口方法
     */
    private void getTbDetail() {
        // Falls back to UrlBean's default token when none is cached, so the detail request always
        // carries one. The id, type and token go in the query string.
        String token = CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        String url = UrlBean.INSTANCE.getMGOODS_DETAIL() + "?itemid=" + strId + "&type=" + type + "&token=" + token;
        HttpRequest.INSTANCE.BeginCrazyBuyDetailGet(url, null, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String responseString) {
                // Stored before the code check, so any successful body, even one carrying an error
                // code, satisfies the null checks in the click handlers.
                goodsDetailResult = responseString;
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.optInt("code");
                    // 1001 is treated as success here. Everything below expects data and
                    // data.baseInfo to be present, and a missing one throws into the catch.
                    if (code == 1001) {
                        JSONObject obj = object.optJSONObject("data");
                        JSONObject baseInfo = obj.optJSONObject("baseInfo");
                        mIsOauth = Boolean.parseBoolean(baseInfo.optString("loginStatus"));
                        mAuthUrl = baseInfo.optString("url");
                        commission = obj.optString("commission");
                        favourites = obj.optInt("favourites");
                        seller_id = baseInfo.optString("seller_id");
                        // item_id becomes the requested id only here. Collection, share, wish and
                        // recommendation requests send this value.
                        item_id = strId;
                        title = baseInfo.optString("item_name");
                        pic_url = baseInfo.optString("item_image");
                        volume = baseInfo.optString("sell_num");
                        // Two-decimal coupon price text, so price_quan 19.9 gives "19.90".
                        // costPrice keeps Java's double text, so a price of 29 becomes "29.0".
                        final_price = String.format("%.2f", baseInfo.optDouble("price_quan"));
                        costPrice = baseInfo.optDouble("price") + "";
                        taokouling = baseInfo.optString("taopwd");

                        TextView tv_remain_coupon = (TextView) findViewById(R.id.tv_remain_coupon);
                        TextView tv_coupon_full_count = (TextView) findViewById(R.id.tv_coupon_full_count);

                        Short_title = baseInfo.optString("shortTitle");
                        // The short title wins when it is not empty; otherwise the full item name
                        // is shown.
                        if (!TextUtils.isEmpty(Short_title)) {
                            tv_tb_title.setText(Short_title);
                        } else {
                            tv_tb_title.setText(title);
                        }

                        String level_img = baseInfo.optString("sellerIcon");
                        Glide.with(GoodsDetailActivity.this).load(level_img).into(iv_tb_level);
                        // A seller icon equal to this fixed address hides the shop avatar and
                        // name; any other icon shows them.
                        if (level_img.equals("http://s.yanxuan.163.com/style/images/shop/v3/icon_mc.png")) {
                            shopHead.setVisibility(View.GONE);
                            shop_name.setVisibility(View.GONE);
                        } else {
                            shopHead.setVisibility(View.VISIBLE);
                            shop_name.setVisibility(View.VISIBLE);
                        }

                        // price_quan 0 means no coupon. Only the original price is shown, struck
                        // through, and the coupon label, timer, amount and threshold views are
                        // hidden.
                        if (baseInfo.optDouble("price_quan") == 0) {
                            //没有优惠券相关的设置
                            tv_coupon_price_up.setText("¥ " + CacheData.deleteZeor(baseInfo.optDouble("price") + ""));
                            tv_share_small_money.setText(CacheData.deleteZeor(baseInfo.optString("price")));
                            tv_pay_money.setText(CacheData.deleteZeor(baseInfo.optString("price")));
                            tv_time.setVisibility(View.GONE);
                            tv_income.setText("");
                            ll_coupon.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_pay_price.setText("¥" + costPrice);
                            tv_discount.setVisibility(View.GONE);
                            tv_sourcePrice.setVisibility(View.VISIBLE);
                            tv_sourcePrice.setText("¥" + costPrice);
                            // Sets strike-through together with anti-aliasing, replacing the
                            // view's previous paint flags.
                            tv_sourcePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            tv_remain_coupon.setVisibility(View.GONE);
                            tv_coupon_full_count.setVisibility(View.GONE);
                        } else {
                            // optInt truncates the amount, so a coupon_money of 5.8 becomes 5. The
                            // field copy feeds the collection request and the coupon_start_fee
                            // check.
                            int coupon_price1 = baseInfo.optInt("coupon_money");
                            coupon_price = coupon_price1;
                            tv_remain_coupon.setText("可领券 ￥" + coupon_price);
                            // Subtracts the whole coupon from the original price, so price 29.9
                            // and coupon 10 give "券后价: ￥ 19.90".
                            tv_share_small_money.setText("券后价: ￥ " + String.format("%.2f", baseInfo.optDouble("price") - coupon_price1));
                            tv_pay_money.setText(CacheData.deleteZeor(baseInfo.optDouble("price_quan") + ""));
                            tv_coupon_price_up.setText("¥ " + CacheData.deleteZeor(baseInfo.optString("price")));
                            tv_time.setVisibility(View.VISIBLE);
                            // optJSONObject returns null when coupon_rest_time is absent, so the
                            // chained call throws and the catch shows the failure toast.
                            tv_time.setText("剩" + obj.optJSONObject("coupon_rest_time").optString("H") + "小时" + obj.optJSONObject("coupon_rest_time").optString("i") + "分");
                            tv_income.setText("");
                            ll_coupon.setVisibility(View.VISIBLE);
                            tv_price.setText("原价￥" + CacheData.deleteZeor(String.valueOf(costPrice)));
                            tv_price.setVisibility(View.VISIBLE);
                            tv_pay_price.setText("¥" + final_price);
                            tv_coupon_full_count.setText("满" + baseInfo.optDouble("originalPrice") + "可用");
                            tv_coupon_full_count.setVisibility(View.VISIBLE);
                            tv_discount.setText("券" + coupon_price1 + "元");
                            tv_discount.setVisibility(View.VISIBLE);
                            tv_sourcePrice.setVisibility(View.GONE);
                            tv_remain_coupon.setVisibility(View.VISIBLE);
                        }
                        // Any non-zero favourites shows the collected image on both icons and
                        // disables ll_collection clicks; 0 restores the default image and
                        // clickability.
                        if (favourites != 0) {
                            findViewById(R.id.ll_collection).setClickable(false);
                            iv_collection.setImageResource(R.mipmap.collection_have);
                            ((ImageView) findViewById(R.id.iv_collection_up)).setImageResource(R.mipmap.collection_have);
                        } else {
                            findViewById(R.id.ll_collection).setClickable(true);
                            iv_collection.setImageResource(R.mipmap.collection_no);
                            ((ImageView) findViewById(R.id.iv_collection_up)).setImageResource(R.mipmap.collection_no);
                        }
                        // Income is the commission to two decimals. Types "2" and "3" append the
                        // extra reward text.
                        if (obj.has("commission")) {
                            if (!type.equals("2") && !type.equals("3")) {
                                tv_income.setText("收益￥" + String.format("%.2f", obj.optDouble("commission")));
                            } else {
                                tv_income.setText("收益￥" + String.format("%.2f", obj.optDouble("commission")) + "/得0.9%奖励");
                            }
                        }
                        // When coupon_start_fee is present, the coupon label is applied again: a
                        // non-zero coupon shows it and zero hides it.
                        if (obj.has("coupon_start_fee")) {
                            if (coupon_price != 0) {
                                tv_discount.setVisibility(View.VISIBLE);
                                tv_discount.setText("券 " + coupon_price + "元");
                            } else {
                                tv_discount.setVisibility(View.GONE);
                            }
                        }

                        tv_guess.setText("相似推荐");
                        tv_detail.setText("推荐理由");
                        tv_baby.setText("宝贝详情");
                        mWebView.setVisibility(View.VISIBLE);
                        ll_tuijian.setVisibility(View.VISIBLE);

                        // The list is cleared and rebuilt on every successful load, so the
                        // repeated calls from onResume and onReceived do not duplicate images.
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.clear();

                        // 第一张图用于海报
                        if (mBean != null) {
                            arrayList.add(mBean.getImg());
                        } else {
                            arrayList.add(mFirstPic);
                        }

                        // A missing iteminfo_images makes optJSONArray return null, so the length
                        // call throws into the catch.
                        if (obj.optJSONArray("iteminfo_images").length() > 0) {
                            JSONArray jsonArray = obj.optJSONArray("iteminfo_images");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                arrayList.add(jsonArray.optString(i));
                            }
                        }

                        // 设置轮播图
                        banner_top.setBannerStyle(1);
                        banner_top.setImageLoader(new GlideImageLoader());
                        banner_top.setImages(arrayList);
                        banner_top.isAutoPlay(true);
                        banner_top.setDelayTime(5000);
                        banner_top.start();

                        // details is a JSON array carried as a string. When present, it becomes
                        // img tags (skipping its first entry) loaded into the WebView; otherwise
                        // the WebView keeps its earlier content.
                        String detail_desc = obj.optString("details");
                        ll_fenge.setVisibility(View.VISIBLE);
                        if (detail_desc != null && !detail_desc.equals("")) {
                            JSONArray detailArray = new JSONArray(detail_desc);
                            List<String> detail_desc_array = new ArrayList<>();
                            for (int i = 0; i < detailArray.length(); i++) {
                                detail_desc_array.add(detailArray.optString(i));
                            }
                            getTbImage(generateHtml(detail_desc_array));
                        }
                        mWebView.getLayoutParams().height = 9991;
                        mWebView.requestLayout();

                        dismissProgress();
                        // Recommendations are requested only after details succeed, because they
                        // send the item_id set above.
                        getGoodsTab();
                    } else {
                        // A non-OK code closes any opeTb loading dialog and shows the server's
                        // message.
                        dismissProgress();
                        ToastUtils.showShortToast(GoodsDetailActivity.this, object.optString("message"));
                    }
                } catch (Exception e) {
                    // Any parse or view error shows the generic failure toast; goodsDetailResult
                    // has already been stored.
                    e.printStackTrace();
                    ToastUtils.showShortToast(GoodsDetailActivity.this, "商品详情获取失败，请检查网络设置");
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShortToast(GoodsDetailActivity.this, "网络详情接口错误，请检查网络");
            }
        }, false, false);
    }

    /**
     * 加载商品详情图片
     *
     * @param url
     */
    final void getTbImage(String url) {
        // Places the generated HTML wherever the ITEM_IMAGES_DETAILS template holds its format
        // specifier, then loads the resulting URL in the WebView.
        String uri = String.format(UrlBean.INSTANCE.getITEM_IMAGES_DETAILS(), url);
        initWebView(uri);
    }

    public void login(String url) {
        // Shows the SDK login and then opens AuthStartActivity with url on success and on failure
        // alike, so authorization continues either way.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                startActivity(AuthStartActivity.newIntent(GoodsDetailActivity.this, url));
            }

            @Override
            public void onFailure(int i, String s) {
                startActivity(AuthStartActivity.newIntent(GoodsDetailActivity.this, url));
            }
        });
    }

    /**
     * 收藏操作接口,收藏的类型（type 1 - 淘宝 2 - 京东 3 - 拼多多）
     */
    private void goodsCollection() {
        // Posts the displayed item's title, image, id, volume, original price, coupon, final
        // price, type and commission with the token. getTbDetail fills these fields, so before it
        // succeeds they are unset.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("title", title);
        params.put("pic_url", pic_url);
        params.put("item_id", item_id);
        params.put("volume", volume);
        params.put("price", costPrice);
        params.put("coupon_price", coupon_price);
        params.put("final_price", final_price);
        params.put("type", type);
        params.put("commission", commission);
        params.put("token", CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()));
        HttpRequest.INSTANCE.BeginPost(UrlBean.INSTANCE.getCOLLECTION_TAB(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt and getString throw when code or message is missing, which lands in
                    // the catch and its data error toast.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 1001) {
                        ImageView iv_collection_up = (ImageView) findViewById(R.id.iv_collection_up);
                        iv_collection = (ImageView) findViewById(R.id.iv_collection);
                        iv_collection_up.setImageResource(R.mipmap.collection_have);
                        iv_collection.setImageResource(R.mipmap.collection_have);
                        // data is re-parsed from its string form, so it can arrive as a nested
                        // object or as JSON text. Its id becomes favourites, which
                        // deleteCollection needs.
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        favourites = object.getInt("id");
                        ToastUtils.showShortToast(GoodsDetailActivity.this, message);
                    } else {
                        // The failure toast appends the code after the message: message "失败" with
                        // code 2 gives "失败错误码:2".
                        ToastUtils.showShortToast(GoodsDetailActivity.this.getBaseContext(), String.format("%s错误码:%s", message, code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(GoodsDetailActivity.this, "数据异常");
                } finally {
                    // The finally block closes the dialog on success, on a non-OK code and on
                    // parse errors alike.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtils.showShortToast(GoodsDetailActivity.this, "网络异常");
            }
        }, true);
    }

    /**
     * 取消收藏接口
     */
    private void deleteCollection() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // Sends a DELETE to the collection path with favourites as the id, so favourites 57 gives
        // ".../57?token=...". Both callers reach this only when favourites is non-zero.
        httpRequestModel.onDeleteHttpOkGo(this, UrlBean.INSTANCE.getCOLLECTION_TAB() + "/" + favourites + "?token=" + CacheData.getLoadCache(this).getString("token", ""),
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String message = jsonObject.getString("message");
                            int code = jsonObject.getInt("code");
                            if (code == 1001) {
                                // Resetting to 0 makes the next tap add the item again.
                                favourites = 0;
                                ImageView iv_collection_up = (ImageView) findViewById(R.id.iv_collection_up);
                                iv_collection = (ImageView) findViewById(R.id.iv_collection);
                                iv_collection_up.setImageResource(R.mipmap.collection_no);
                                iv_collection.setImageResource(R.mipmap.collection_no);
                                ToastUtils.showShortToast(GoodsDetailActivity.this, message);
                            } else {
                                ToastUtils.showShortToast(GoodsDetailActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(GoodsDetailActivity.this, "数据异常");
                        } finally {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {

                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(GoodsDetailActivity.this, "网络异常");
                    }
                });
    }

    /**
     * 添加历史记录接口
     */
    private void addHistory() {
        HttpParams params = new HttpParams();
        params.put("title", title);
        params.put("pic_url", pic_url);
        params.put("item_id", item_id);
        params.put("volume", volume);
        params.put("price", price);
        params.put("coupon_price", coupon_price);
        params.put("final_price", final_price);
        params.put("type", type);
        params.put("token", CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()));
    }

    /**
     * 初始化WebViewClient
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        //设置在WebView内部加载页面
        mWebView.setWebViewClient(new MyWebViewClient());

        //设置WebView属性、启动JavaScript脚本
        WebSettings settings = mWebView.getSettings();
        // Mixed-content mode exists from API 21 onward. ALWAYS_ALLOW lets http resources load
        // inside an https page; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page width to the view, and every zoom
        // control is off, so the detail images keep that scale.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);

        //调用WebView加载页面
        mWebView.loadUrl(url);
    }

    /**
     * Setting any WebViewClient keeps link navigation inside mWebView instead of handing it to
     * another app. This client also re-measures the view when a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // UNSPECIFIED in both directions lets the WebView measure its full content size
            // without a parent limit.
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * 请求商品图片海报图
     */
    private void getShareImg(String image) {
        // Shows the blocking dialog and asks the server for a poster of image for this item, then
        // hands the returned pic_url to downImage. The finally block closes the dialog once the
        // response is handled, while the download continues on its own thread.
        mProgressDialog.show();
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getGOODS_SHARE() + "?pic_url=" + image + "&item_id=" + item_id + "&type=" + type + "&token=" + CacheData.getLoadCache(this).getString("token", ""),
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("ShareImage", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            int code = object.getInt("code");
                            if (code == 1001) {
                                JSONObject dataObj = object.optJSONObject("data");
                                String img = dataObj.optString("pic_url");

                                downImage(img);
                            } else {
                                dimissDialog();
                                ToastUtils.showShortToast(GoodsDetailActivity.this, object.getString("message"));
                            }
                        } catch (Exception e) {
                            dimissDialog();
                            e.printStackTrace();
                        } finally {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dimissDialog();
                    }
                });
    }

    /**
     * 请求相似推荐商品
     */
    final void getGoodsTab() {
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getHOME_GUESS() + "?token=" + CacheData.getLoadCache(this).getString("token", "") + "&itemid=" + item_id,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 1001) {
                                JSONArray array = new JSONArray(object.getString("data"));
                                // The adapter is cleared before parsing, and items are added only
                                // after the loop. Any item that throws, for example on a missing
                                // title or price, leaves the list empty. Float.parseFloat also
                                // throws when a commission field is absent, because optString then
                                // gives an empty string.
                                mRecommendAdapter.clear();
                                List list = new LinkedList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    GoodsBean bean = new GoodsBean();
                                    bean.setTitle(item.getString("title"));
                                    bean.setImg(item.getString("pic_url"));
                                    bean.setItem_id(item.getString("item_id"));
                                    // coupon_price is read as a whole number, so 5.8 shows as
                                    // "¥5".
                                    bean.setCoupon("¥" + item.optInt("coupon_price"));
                                    bean.setPerson_num("月销" + item.getString("volume"));
                                    // An empty final_price shows "0"; otherwise deleteZeor formats
                                    // the value.
                                    bean.setSelling_price(EmptyUtils.isEmpty(item.optString("final_price")) ? "0"
                                            : CacheData.deleteZeor(item.getString("final_price")));
                                    bean.setType(item.optInt("type"));
                                    bean.setPrice(CacheData.deleteZeor(item.getString("price")));
                                    bean.setShop_type(item.optInt("shop_type"));
                                    bean.setFinalCommission(Float.parseFloat(item.optString("finalCommission")));
                                    bean.setCommission_rate(Float.parseFloat(item.optString("commission_rate")));
                                    list.add(bean);
                                }
                                mRecommendAdapter.addAll(list);
                            } else {
                                ToastUtils.showShortToast(GoodsDetailActivity.this, object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(GoodsDetailActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(GoodsDetailActivity.this, "网络异常");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown cancels this activity's OkGo requests, destroys the trade SDK, and undoes the
        // EventBus registration made in onInit.
        OkGo.getInstance().cancelTag(this);
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);
        // Removes any pending messages, including the delayed 1001 toast, so none is handled after
        // the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 定义Activity创建Intent方法
     */
    public static Intent newIntent(Context context, DetailBean bean) {
        // The bean travels as a Serializable extra under "bean", the key onInit reads back with
        // getSerializableExtra.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("bean", bean);
        return intent;
    }

    public static void launch(Context context, DetailBean bean) {
        // Starts the page from any Context by way of newIntent.
        context.startActivity(newIntent(context, bean));
    }

    /**
     * 初始化方法
     */
    @Override
    protected void onInit() {
        // The registration pairs with the unregister in onDestroy, and onReceived depends on it.
        EventBus.getDefault().register(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));

        // The bean path supplies id, type and first image. The fallback reads plain "id" and
        // "type" extras and leaves mFirstPic null, which then becomes the first banner entry.
        mBean = (DetailBean) getIntent().getSerializableExtra("bean");
        if (mBean != null) {
            strId = mBean.getItemId();
            type = mBean.getType() + "";
            mFirstPic = mBean.getImg();
        } else {
            strId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
        }

        arrayList = new ArrayList<>();

        mRecommendAdapter = new RecommendGoodAdapter(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recommend1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRecommendAdapter);
        // A recommendation opens another detail page with type fixed at 1, whatever this page's
        // type is.
        mRecommendAdapter.setOnClickListener(bean -> {
            DetailBean model = new DetailBean();
            model.setItemId(bean.getItem_id());
            model.setImg(bean.getImg());
            model.setType(1);
            GoodsDetailActivity.launch(GoodsDetailActivity.this, model);
        });


        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // columnWidth is a twelfth of the screen width. columnWidth1 is half of what remains after
        // two padding6 margins: a 1080 width with padding 24 gives (1080 - 48) / 2 = 516.
        columnWidth = (int) (screenWidth / 12);
        columnWidth1 = (int) ((screenWidth - (getResources().getDimensionPixelOffset(R.dimen.padding6) * 2)) / 2);

        createDialog();

        // Called after the widths are computed, so the shop icon gets its size.
        inView();

        // Optional preview: an "image" extra, with title and prices, fills the banner and texts
        // before the network replies. getTbDetail later clears and rebuilds arrayList. Only this
        // path attaches pageChangeListener.
        if (getIntent().hasExtra("image")) {
            arrayList.add(getIntent().getStringExtra("image"));
            String title = getIntent().getStringExtra("title");
            String price_quan = getIntent().getStringExtra("price");
            String final_price = getIntent().getStringExtra("finalprice");
            Log.e("123123", "123++" + title + price_quan + final_price);
            try {
                banner_top.setBannerStyle(1);
                banner_top.setImageLoader(new GlideImageLoader());
                banner_top.setImages(arrayList);
                banner_top.isAutoPlay(true);
                banner_top.setOnPageChangeListener(pageChangeListener);
                banner_top.setDelayTime(5000);

                banner_top.start();


                tv_pay_price.setText(final_price);
                tv_sourcePrice.setText(price_quan);
                tv_goods_title.setText(title);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The detail and shop requests run independently; onResume requests the details again
        // right after this.
        getTbDetail();
        getTbSelling();
    }

    String seller_id;

    /**
     * Only onPageSelected does anything, recording the page in banner_index.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            banner_index = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 获取店铺评分信息
     */
    private void getTbSelling() {
        try {
            // Requests the shop data from the FENXIANG base with the raw strId as itemId. The body
            // is stored in shopDetailResult before parsing, so it is kept even when parsing later
            // fails.
            httpRequestModel.onWechatGetHttpOkGo(this, UrlBean.INSTANCE.getFENXIANG() + "/njia/goods/detail?itemId=" + strId, new RequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("1111111111111Shop", "item_id:" + strId + "\n###" + data);
                    shopDetailResult = data;
                    try {
                        JSONObject json = new JSONObject(data);
                        // data and shopInfo are re-parsed from their string forms, so each can be
                        // a nested object or JSON text. getString throws when either is missing.
                        JSONObject json_data = new JSONObject(json.getString("data"));
                        JSONObject shopInfo = new JSONObject(json_data.getString("shopInfo"));
                        shopId = shopInfo.getString("shopId");

                        rl_tb.setVisibility(View.VISIBLE);

                        tv_tb_comment1.setText("宝贝描述");
                        // Scores are divided by 100 and cut to two decimals: "485" gives 4.85, and
                        // "48.675" gives 0.48675, which rounds down to 0.48. Division by 100
                        // always terminates, so BigDecimal.divide does not throw here.
                        tv_tb_comment1_num.setText(new BigDecimal(shopInfo.getString("itemScore")).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString());
                        tv_tb_comment2.setText("卖家服务");
                        tv_tb_comment2_num.setText(new BigDecimal(shopInfo.getString("serviceScore")).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString());
                        tv_tb_comment3.setText("物流服务");
                        tv_tb_comment3_num.setText(new BigDecimal(shopInfo.getString("deliveryScore")).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString());

                        // The group entry becomes visible only after all three scores parse. A
                        // failure, or a request error (which onError ignores), leaves the views as
                        // the layout set them.
                        JoinShopGroup_ll.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one full-width img tag per URL starting from index 1, so the first entry is never
     * shown: three URLs give two tags, and one or none give an empty string. htmlEncode escapes
     * quotes, so a URL cannot close the single-quoted src.
     */
    private String generateHtml(List<String> images) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < images.size(); i++) {
            String url = TextUtils.htmlEncode(images.get(i));
            sb.append("<img src='" + url + "'" + "width='100%'" + "/></br>");
        }
        return sb.toString();
    }

    @Override
    protected int onGetResId() {
        // Layout that BaseActivity inflates for this page.
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to CallbackContext, and super is not called.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存图片
     *
     * @param url      图片链接
     * @param index    当前图片下标
     * @param maxIndex 最大图片下标
     */
    void downloadImage(String url, int index, int maxIndex) {
        // Same pipeline as downImage, but every exception is only printed and no failure message
        // is posted. Only the thread for maxIndex posts what 10. The threads run independently, so
        // that toast may come before earlier images finish saving.
        new Thread(() -> {
            try {
                File file = Glide.with(TKApplication.getContext())
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                if (file != null) {
                    // 获取图片MimeType
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    String type = options.outMimeType;

                    if (TextUtils.isEmpty(type)) {
                        type = "未能识别的图片";
                    } else {
                        type = type.substring(6);
                    }

                    // 重命名文件
                    String filename = System.currentTimeMillis() + "." + type;
                    // 保存到指定路径
                    File newFile = new File(UrlBean.INSTANCE.getTEMP_DIR(), filename);

                    // 移动文件
                    FileUtil.INSTANCE.move(file, newFile);

                    // 通知系统刷新图库
                    MediaStore.Images.Media.insertImage(TKApplication.getContext().getContentResolver(),
                            newFile.getAbsolutePath(), filename, null);
                    Uri fileUri = Uri.fromFile(newFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    TKApplication.getContext().sendBroadcast(intent);

                    // Matching the last index: for four images, only the thread with index 3 posts
                    // the saved message.
                    if (index == maxIndex) {
                        mHandler.sendMessage(mHandler.obtainMessage(10));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

}
