/*
 * Hosts the app's main screen: a five-tab bottom bar that swaps a fixed set of singleton fragments
 * inside one container, plus the start-up work that runs once the layout exists. onInit shows the
 * first fragment, registers for EventBus events, preloads category data, checks for updates,
 * connects the chat client, sets push alias and tags, and loads popup image links. On every
 * resume, onResume checks that the background service runs and sends the user to the guide, login,
 * phone binding or inviter binding screen until the cached account state is complete. Tab clicks,
 * GoFragmentEventBus events and a result code of 7 all share the index/currentTabIndex pair, which
 * keeps exactly one tab button selected. A clipboard-style text parser asks the server for coupon
 * details and builds a purchase dialog whose buttons open detail or web screens, with the page
 * depending on the returned type.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.IM.RefreshMessageEventBean;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.Cat;
import com.landatix.hongbaotaoke.bean.GoFragmentEventBus;
import com.landatix.hongbaotaoke.bean.MessagePreloadBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.DialogUpdate;
import com.landatix.hongbaotaoke.dialogs.NewPeopleHBDialog;
import com.landatix.hongbaotaoke.fragment.FragmentMainHome;
import com.landatix.hongbaotaoke.fragment.FragmentNoLogin;
import com.landatix.hongbaotaoke.fragment.HBFragmentMine;
import com.landatix.hongbaotaoke.fragment.HongBaoFragment;
import com.landatix.hongbaotaoke.fragment.WishPondFragment;
import com.landatix.hongbaotaoke.fragment.ZhangGuiFragment;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsManager;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsResultAction;
import com.landatix.hongbaotaoke.service.MyService;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.NotificationUtils;
import com.landatix.hongbaotaoke.utils.SpUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.utils.UrlUtil;
import com.landatix.hongbaotaoke.view.HomeImageDialog;
import com.landatix.hongbaotaoke.view.JqbDialog;
import com.landatix.hongbaotaoke.view.TTokenDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.valravel.soft.tbkcommon.network.GetJSONObjectCallBack;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main tabbed activity; its lifecycle hooks onGetResId and onInit are driven by BaseActivity, and
 * its fragments come from each fragment's static oldInstance factory, so they are reused and not
 * recreated on tab switches.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set to the current instance in onInit so that static code can reach it.
     */
    public static MainActivity mainActivity;
    /**
     * Becomes true once onInit has run.
     */
    public static boolean isRunning = false;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private HomeImageDialog homeImageDialog;
    private NewPeopleHBDialog dialog;
    /**
     * Link for the home popup image, picked at random from the list built in getImage and opened
     * when the image is tapped.
     */
    private String strUrl = "";
    /**
     * Created in onInit before getImage runs, so the network callback always finds a list to fill;
     * each entry maps "img" to a thumbnail and "url" to its link.
     */
    private LinkedList<Map<String, Object>> linkedList;
    JqbDialog jqbDialog;
    TTokenDialog mTTokenDialog;
    DialogUpdate mDlgUpdate;
    private DisplayMetrics dm;

    private static final int MSG_SET_ALIAS = 1001;
    private static final String TAG = "MainActivity";

    /**
     * Tab chosen by the latest navigation call, 0 to 4, matching the order of mTabs.
     */
    private int index;
    /**
     * Tab that is currently marked selected; each navigation path clears this one before it
     * selects index and then copies index into it.
     */
    private int currentTabIndex;
    /**
     * Bottom bar buttons, in order home, forum, super, mine, vip, so the array position equals the
     * tab index used throughout.
     */
    private Button[] mTabs;
    int counter = 0;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> itemImages = new ArrayList<>();

    /**
     * Details of the last parsed coupon item; the dialog builders in jqbDialog overwrite these
     * shared fields, and some click handlers read them later when the click happens.
     */
    String commission_rate;
    String content;
    String itemComment;
    String itemContent;
    String itemCoupon;
    String itemDiscountPrice;
    String itemId;
    String itemPic;
    String itemPrice;
    String itemTToken;
    String itemTitle;
    String itemUrl;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller that is not an Activity, such as a service or the
     * application context, start this screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int onGetResId() {
        // Sets adjust-pan before the layout id is returned, so the soft keyboard moves the window
        // instead of resizing it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_main;
    }

    /**
     * Empty override: the base class's status bar colouring does nothing for this screen.
     */
    @Override
    protected void setStatusBarColor(int color) {

    }


    /**
     * Registers the cached "tag" as the JPush alias and the cached "group_tag" as the only tag;
     * onInit calls it only when notifications are enabled.
     */
    public void setBasicSetup() {
        SharedPreferences sharedPreferences = CacheData.getLoadCache(TKApplication.getContext());
        String tag = sharedPreferences.getString("tag", "");
        String group_tag = sharedPreferences.getString("group_tag", "");
        Set<String> set = new HashSet<String>();
        // If group_tag was never cached, the set holds the empty default string.
        set.add(group_tag);
        JPushInterface.setAlias(this, 0, tag);
        JPushInterface.setTags(this, 0, set);
    }

    /**
     * Reports whether a service whose class name equals className is among the first 30 running
     * services the system returns; an empty name or an empty service list gives false right away.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 30 caps how many running services are checked, so a service past that count is not
        // found.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Match on the fully qualified class name, e.g.
            // "com.landatix.hongbaotaoke.service.MyService" as built in onResume.
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Explicit intent for MyService; onResume calls this only after isServiceRunning reports it
     * absent.
     */
    void startService() {
        Intent intent = new Intent(this, MyService.class);
        startService(intent);
    }

    @Override
    protected void onInit() {
        // The red-packet fragment is shown first, before any tab is clicked, while mTabs marks the
        // home button as selected.
        replaceFragment(HongBaoFragment.oldInstance());
        // Registration must come before getCatDatas and IMLogin, whose callbacks post events that
        // this activity or its fragments may handle.
        EventBus.getDefault().register(this);
        getCatDatas();
        checkUpdate();
        IMLogin();
        isRunning = true;
        // Push alias and tags are set only when notifications are allowed; otherwise this launch
        // only logs the state.
        if (NotificationUtils.isNotificationEnabled(this) == true) {
            Log.e("jpush", "onCreate: 通知权限 已开启");
            setBasicSetup();
        } else {
            Log.e("jpush", "onCreate: 通知权限 未开启");
        }
        // counter is set here but is not read by the code in this class; countStr uses its own
        // local counter.
        counter = 1;
        // Published before the later steps so static access works from this point on.
        mainActivity = MainActivity.this;
        linkedList = new LinkedList<>();
        // Asks for all manifest permissions through PermissionsManager; the result comes back in
        // onRequestPermissionsResult.
        requestPermissions();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The alias message goes out only when a tag is cached and set_tag is still 0;
        // mAliasCallback writes set_tag = 1 on success, so later launches skip this step.
        if (EmptyUtils.isNotEmpty(CacheData.getLoadCache(this).getString("tag", ""))) {
            if (CacheData.getLoadCache(this).getInt("set_tag", 0) == 0) {
                // Goes through mHandler so the same path can be repeated after a delay when JPush
                // answers 6002.
                mHandler.sendMessage(
                        mHandler.obtainMessage(MSG_SET_ALIAS, CacheData.getLoadCache(this).getString("tag", "")));
            }
        }
        // Button lookup has to follow layout inflation, which the base class does before onInit.
        mTabs = new Button[5];
        mTabs[0] = (Button) findViewById(R.id.btn_home);
        mTabs[1] = (Button) findViewById(R.id.btn_forum);
        mTabs[2] = (Button) findViewById(R.id.btn_super);
        mTabs[3] = (Button) findViewById(R.id.btn_mine);
        mTabs[4] = (Button) findViewById(R.id.btn_vip);
        mTabs[0].setSelected(true);
        // Loads the popup image links into linkedList and strUrl in the background.
        getImage();

        for (int j = 0; j <= 3; j++) {
            mTabs[index].setSelected(false);
        }

        //启动延迟
        new Thread(() -> {
            // Runs on a plain background thread so the 3.5 second wait does not block the UI
            // thread; the view change itself is sent back to the UI thread.
            try {
                // The welcome image stays on screen for 3500 ms after onInit and is then removed
                // from the layout with GONE.
                Thread.sleep(3500);
                runOnUiThread(() -> {
                    findViewById(R.id.iv_welcome_img).setVisibility(View.GONE);
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 预加载数据 分类tap
     */
    private void getCatDatas() {
        // Query for top-level categories (parent_id 0) with status 1 and type 1, sorted by "sort"
        // in descending order, with all conditions joined by AND.
        HttpParams params = new HttpParams();
        params.put("search", "parent_id:0", new boolean[0]);
        params.put("status", "1", new boolean[0]);
        params.put("type", "1", new boolean[0]);
        params.put("orderBy", "sort", new boolean[0]);
        params.put("sortedBy", "desc", new boolean[0]);
        params.put("searchJoin", "and", new boolean[0]);
        HttpRequestModel.getInstance().onGetHttpOkGo(this, UrlBean.INSTANCE.getCAT_TAB(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("预加载主页分类", json);
                Cat cat = new Gson().fromJson(json, Cat.class);
                // Posted as a sticky event, so a fragment that registers after the response
                // arrives still gets the parsed categories; errors are ignored and nothing is
                // posted.
                EventBus.getDefault().postSticky(new MessagePreloadBean(cat));
            }

            @Override
            public void onError(String ex) {

            }
        });
    }


    /**
     * Hides all six fragments that the tabs can show, including the target, so callers must show
     * the target after this in the same transaction.
     */
    void hideFragment(FragmentTransaction ft) {
        ft.hide(FragmentMainHome.oldInstance());
        ft.hide(ZhangGuiFragment.oldInstance());
        ft.hide(HongBaoFragment.oldInstance());
        ft.hide(WishPondFragment.oldInstance());
        ft.hide(HBFragmentMine.oldInstance());
        ft.hide(FragmentNoLogin.Companion.oldInstance());
    }

    /**
     * Adds the target to the container on its first use, hides every known fragment, then shows
     * the target, all in one transaction committed at the end.
     */
    void replaceFragment(Fragment targetFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added once and then only hidden or shown, so its view and state last
        // across tab switches.
        if (!targetFragment.isAdded()) {
            // Any exception from add is swallowed, and the hide/show steps still run.
            try {
                ft.add(R.id.fragment_container, targetFragment);
            } catch (Exception e) {
            }
        }
        // Transaction steps run in the order queued, so hiding the target here and then showing it
        // below leaves it visible.
        hideFragment(ft);
        // Marks the target as user-visible for fragments that load lazily on that hint.
        targetFragment.setUserVisibleHint(true);
        ft.show(targetFragment).commit();
    }

    /**
     * Counts how many times str occurs in str1 without overlap by cutting off everything up to and
     * including each match; e.g. countStr("￥abc￥", "￥") cuts twice and returns 2. The loop ends
     * only because each pass removes at least str.length() characters, and the markers used by
     * jqbDialog are all non-empty.
     */
    int countStr(String str1, String str) {
        int counter = 0;
        while (str1.contains(str)) {
            str1 = str1.substring(str1.indexOf(str) + str.length());
            counter++;
        }
        return counter;
    }

    /**
     * Turns pasted text that looks like a shared product token into a coupon lookup and a product
     * dialog; null, empty or unmatched text returns without a request.
     */
    private void jqbDialog(String msg) {
        if (msg == null || msg.isEmpty()) return;
        try {
            boolean contains = false;
            // Markers that may wrap a shared token; the text qualifies if any one of them occurs
            // exactly twice.
            String[] condition = {"€", "《", "￥", "$", "₰", "¥", "₴", "¢", "(", ")"};
            for (String chars : condition) {
                // The parenthesis clause does not depend on the marker, so text holding both "("
                // and ")" qualifies on the first pass; e.g. "€abc€" qualifies through the exact
                // count of 2, while "€a€b€" (3 times) must match some other marker.
                if (countStr(msg, chars) == 2 || (msg.contains("(") && msg.contains(")"))) {
                    contains = true;
                    break;
                }
            }
            if (!contains) return;
            // LinkedHashMap keeps the query keys in insertion order: type, itemid, token.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("type", "1");
            // The whole message, URL-decoded, goes as itemid; the server is left to pull the token
            // out of it.
            params.put("itemid", UrlUtil.INSTANCE.getURLDecoderString(msg));
            // Login token from the cache; an empty string is sent when the user has none.
            params.put("token", CacheData.getLoadCache(getApplicationContext()).getString("token", ""));

            // Asynchronous GET; the dialog is built in onSuccess and failures are ignored.
            HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCOUPON_DETAIL(), params, new GetJSONObjectCallBack() {

                @Override
                public void onSuccess(@Nullable JSONObject jsonObject) {
                    try {
                        JSONObject jsonObject1 = jsonObject;
                        // Only code 1001 builds a dialog; any other code, a null response or a
                        // missing field ends in the catch below with nothing shown.
                        if (jsonObject1.getInt("code") == 1001) {
                            final JSONObject data = jsonObject1.getJSONObject("data");
                            // data.type decides which JSON shape is read and which screens the
                            // dialog buttons open; types outside "1" to "8" match no case and
                            // nothing happens.
                            String type = data.optString("type");
                            switch (type) {
                                // Types 1, 3, 4, 7 and 8 read "itemobj" with couponPrice, num_iid,
                                // tbkprice, subtitle, pict_url, taoToken and short_url; getString
                                // throws if any is missing, and the whole branch is dropped.
                                case "1": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");
                                    itemDiscountPrice = itemobj.getString("couponPrice");
                                    itemCoupon = itemobj.getString("couponPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("num_iid");
                                    itemPrice = itemobj.getString("tbkprice");
                                    itemContent = itemobj.getString("subtitle");
                                    itemPic = itemobj.getString("pict_url");
                                    itemTToken = itemobj.getString("taoToken");
                                    // optInt gives 0 when the key is missing, and integer division
                                    // drops the remainder, so 1550 becomes "15" and 99 becomes
                                    // "0".
                                    commission_rate = data.optInt("commission_rate") / 100 + "";
                                    itemUrl = itemobj.getString("short_url");

                                    // Local dialog that shadows the jqbDialog field; the listeners
                                    // close it before starting the next screen.
                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();

                                            // itemId and itemTToken are instance fields read when
                                            // the button is pressed, so a later lookup that
                                            // overwrites them changes what this button opens.
                                            startActivity(new Intent(MainActivity.this, MCouponProuctActivity.class).putExtra("itemId", itemId).putExtra("Tao", itemTToken).putExtra("gold", data.optString("commission")));

                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                // "fromClip" marks the web page as opened from
                                                // pasted text; the short link saved in itemUrl is
                                                // the page to load.
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemUrl)
                                                        .putExtra("fromClip", true)
                                                        .putExtra("name", "now"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    // The first argument joins price and coupon kind with a colon,
                                    // e.g. "5.00:1", for the dialog to display.
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("couponType"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();

                                    break;
                                }
                                // Type 2 reads "vItem" with finalPrice, itemId, originPrice,
                                // content and pic, while types 5 and 6 read the same fields from
                                // "itemobj".
                                case "2": {
                                    final JSONObject itemobj = data.getJSONObject("vItem");

                                    itemDiscountPrice = itemobj.getString("finalPrice");
                                    itemCoupon = itemobj.getString("finalPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("itemId");
                                    itemPrice = itemobj.getString("originPrice");
                                    itemContent = itemobj.getString("content");
                                    itemPic = itemobj.getString("pic");
                                    itemTToken = itemobj.getString("taoToken");
                                    // Types 2, 5 and 6 take the commission from "jifen" and the
                                    // link from data.url instead of the item object, using the
                                    // same divide-by-100 rule.
                                    commission_rate = data.optInt("jifen") / 100 + "";
                                    itemUrl = data.optString("url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            // Detail for types 2, 5 and 6 opens the MViphua screen
                                            // with the item's page URL and the shop name from
                                            // data, read with optString so missing keys become
                                            // empty strings.
                                            startActivity(new Intent(MainActivity.this, MViphuaActivity.class)
                                                    .putExtra("itemId", itemobj.optString("itemId"))
                                                    .putExtra("url", itemobj.optString("pageUrl"))
                                                    .putExtra("name", data.optString("shopname")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                // Types 2 and 3 buy through the item's pageUrl and
                                                // tag the page "unow"; coupon types 1, 4 and 8 tag
                                                // it "now".
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.optString("pageUrl"))
                                                        .putExtra("name", "unow"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("type"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();
                                    break;
                                }
                                // Type 3 uses the coupon-style fields, but its buttons behave like
                                // the product-page types: detail opens MAllProductActivity and buy
                                // opens pageUrl.
                                case "3": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("couponPrice");
                                    itemCoupon = itemobj.getString("couponPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("num_iid");
                                    itemPrice = itemobj.getString("tbkprice");
                                    itemContent = itemobj.getString("subtitle");
                                    itemPic = itemobj.getString("pict_url");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("commission_rate") / 100 + "";
                                    itemUrl = itemobj.getString("short_url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            // pageUrl and itemId are read with optString when the
                                            // button is pressed, so keys absent from the item
                                            // object become empty strings.
                                            startActivity(new Intent(MainActivity.this, MAllProductActivity.class)
                                                    .putExtra("url", itemobj.optString("pageUrl"))
                                                    .putExtra("itemId", itemobj.optString("itemId"))
                                                    .putExtra("name", data.optString("shopname")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.optString("pageUrl"))
                                                        .putExtra("name", "unow"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("type"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();

                                    break;
                                }
                                // Type 4 matches type 8: coupon fields, detail opens the coupon
                                // product screen with the item's taoToken, and buy opens
                                // coupon_click_url.
                                case "4": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("couponPrice");
                                    itemCoupon = itemobj.getString("couponPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("num_iid");
                                    itemPrice = itemobj.getString("tbkprice");
                                    itemContent = itemobj.getString("subtitle");
                                    itemPic = itemobj.getString("pict_url");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("commission_rate") / 100 + "";
                                    itemUrl = itemobj.getString("short_url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, MCouponProuctActivity.class).putExtra("itemId", itemId).putExtra("Tao", itemobj.optString("taoToken")).putExtra("gold", data.optString("commission")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                // getString here throws when coupon_click_url is
                                                // missing; the catch prints it and no page opens,
                                                // and the dialog has already been dismissed.
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.getString("coupon_click_url"))
                                                        .putExtra("name", "now"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("couponType"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();

                                    break;
                                }
                                // Type 5 reads the same fields as type 2 from "itemobj"; its buy
                                // button opens the item's own "url" rather than pageUrl.
                                case "5": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("finalPrice");
                                    itemCoupon = itemobj.getString("finalPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("itemId");
                                    itemPrice = itemobj.getString("originPrice");
                                    itemContent = itemobj.getString("content");
                                    itemPic = itemobj.getString("pic");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("jifen") / 100 + "";
                                    itemUrl = data.optString("url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, MViphuaActivity.class)
                                                    .putExtra("itemId", itemobj.optString("itemId"))
                                                    .putExtra("url", itemobj.optString("pageUrl"))
                                                    .putExtra("name", data.optString("shopname")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.optString("url"))
                                                        .putExtra("name", "unow"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("type"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();
                                    break;
                                }
                                // Type 6 matches type 5 field for field, including the buy link
                                // taken from the item's "url".
                                case "6": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("finalPrice");
                                    itemCoupon = itemobj.getString("finalPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("itemId");
                                    itemPrice = itemobj.getString("originPrice");
                                    itemContent = itemobj.getString("content");
                                    itemPic = itemobj.getString("pic");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("jifen") / 100 + "";
                                    itemUrl = data.optString("url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, MViphuaActivity.class)
                                                    .putExtra("itemId", itemobj.optString("itemId"))
                                                    .putExtra("url", itemobj.optString("pageUrl"))
                                                    .putExtra("name", data.optString("shopname")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.optString("url"))
                                                        .putExtra("name", "unow"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("type"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();
                                    break;
                                }
                                // Type 7 matches type 3 except that its buy button opens
                                // short_url.
                                case "7": {
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("couponPrice");
                                    itemCoupon = itemobj.getString("couponPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("num_iid");
                                    itemPrice = itemobj.getString("tbkprice");
                                    itemContent = itemobj.getString("subtitle");
                                    itemPic = itemobj.getString("pict_url");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("commission_rate") / 100 + "";
                                    itemUrl = itemobj.getString("short_url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();

                                            startActivity(new Intent(MainActivity.this, MAllProductActivity.class)
                                                    .putExtra("url", itemobj.optString("pageUrl"))
                                                    .putExtra("itemId", itemobj.optString("itemId"))
                                                    .putExtra("name", data.optString("shopname")));

                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.optString("short_url"))
                                                        .putExtra("name", "unow"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("type"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();

                                    break;
                                }
                                // Type 8 matches type 4: coupon fields, coupon product detail
                                // screen, and a buy page from coupon_click_url.
                                case "8":{
                                    final JSONObject itemobj = data.getJSONObject("itemobj");

                                    itemDiscountPrice = itemobj.getString("couponPrice");
                                    itemCoupon = itemobj.getString("couponPrice");
                                    itemTitle = itemobj.getString("title");
                                    itemId = itemobj.getString("num_iid");
                                    itemPrice = itemobj.getString("tbkprice");
                                    itemContent = itemobj.getString("subtitle");
                                    itemPic = itemobj.getString("pict_url");
                                    itemTToken = itemobj.getString("taoToken");
                                    commission_rate = data.optInt("commission_rate") / 100 + "";
                                    itemUrl = itemobj.getString("short_url");

                                    JqbDialog jqbDialog = new JqbDialog(MainActivity.this);
                                    jqbDialog.setListener(new JqbDialog.IJqbDialogListener() {
                                        @Override
                                        public void detail(String msg) {
                                            jqbDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, MCouponProuctActivity.class).putExtra("itemId", itemId).putExtra("Tao", itemobj.optString("taoToken")).putExtra("gold", data.optString("commission")));
                                        }

                                        @Override
                                        public void buy(String msg) {
                                            jqbDialog.dismiss();

                                            try {
                                                startActivity(new Intent(MainActivity.this, MWebViewActivity.class)
                                                        .putExtra("url", itemobj.getString("coupon_click_url"))
                                                        .putExtra("name", "now"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    jqbDialog.setDetail(itemDiscountPrice + ":" + data.optString("couponType"), itemTitle, itemPrice, itemPic, commission_rate);
                                    jqbDialog.show();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSON errors and the null-response case for every branch, so a
                        // bad response only prints a stack trace.
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored and no message reaches the user.
                @Override
                public void onFailure(@Nullable Exception ex) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClick handler for the bottom buttons; it maps each button id to a tab index and fragment,
     * then moves the selection highlight from currentTabIndex to index.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                index = 0;
                replaceFragment(FragmentMainHome.oldInstance());
                break;
            case R.id.btn_forum:
                index = 1;
                replaceFragment(WishPondFragment.oldInstance());
                break;
            case R.id.btn_mine:
                index = 3;
                // Without a token, the "mine" tab shows the not-logged-in fragment in place of the
                // account page, and the tab still counts as selected.
                if (AccountUtil.INSTANCE.hasToken(getApplication())) {
                    replaceFragment(HBFragmentMine.oldInstance());
                } else {
                    replaceFragment(FragmentNoLogin.Companion.oldInstance());
                }
                break;
            case R.id.btn_super:
                index = 2;
                replaceFragment(ZhangGuiFragment.oldInstance());
                break;
            case R.id.btn_vip:
                index = 4;
                // The vip tab shows the red-packet fragment only when logged in; otherwise it
                // opens the login screen, while the fragment on screen stays the same.
                if (AccountUtil.INSTANCE.hasToken(getBaseContext())) {
                    replaceFragment(HongBaoFragment.oldInstance());
                } else {
                    startActivity(LoginActivity.newIntent(getBaseContext()));
                }
                break;
        }
        // The highlight moves even when login was opened instead, so the vip button becomes
        // selected over the unchanged fragment.
        mTabs[currentTabIndex].setSelected(false);
        //当前按钮选中
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Lets other screens or fragments switch tabs by posting GoFragmentEventBus on the main
     * thread; indexes 0 to 4 map exactly as in onTabClicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoFragment(GoFragmentEventBus event) {
        switch (event.getIndex()) {
            case 0: {
                index = 0;
                replaceFragment(FragmentMainHome.oldInstance());
                break;
            }
            case 1: {
                index = 1;
                replaceFragment(WishPondFragment.oldInstance());
                break;
            }
            case 2: {
                index = 2;
                replaceFragment(ZhangGuiFragment.oldInstance());
                break;
            }
            case 3: {
                index = 3;
                if (AccountUtil.INSTANCE.hasToken(getApplication())) {
                    replaceFragment(HBFragmentMine.oldInstance());
                } else {
                    replaceFragment(FragmentNoLogin.Companion.oldInstance());
                }
                break;
            }
            case 4: {
                index = 4;
                if (AccountUtil.INSTANCE.hasToken(getBaseContext())) {
                    replaceFragment(HongBaoFragment.oldInstance());
                } else {
                    startActivity(LoginActivity.newIntent(getBaseContext()));
                }
                break;
            }
        }
        // For an index outside 0 to 4, index keeps its previous value, so this just selects the
        // current tab again.
        mTabs[currentTabIndex].setSelected(false);
        //当前按钮选中
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 means a child screen asked to come back to a tab; the home fragment is
        // always shown, but the highlight follows the "index" extra, default 0.
        if (resultCode == 7) {
            index = data.getIntExtra("index", 0);
            replaceFragment(FragmentMainHome.oldInstance());
            mTabs[currentTabIndex].setSelected(false);
            //当前按钮选中
            mTabs[index].setSelected(true);
            currentTabIndex = index;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so both the service check and the onboarding
        // redirects repeat until their conditions hold.
        super.onResume();
        //检查服务正常
        if (!isServiceRunning(this, String.format("%s.service.MyService", "com.landatix.hongbaotaoke"))) {
            // Restarts MyService whenever it is missing from the running list, e.g. after the
            // system stopped it.
            startService();
        }
        // Until the "first_open" flag is true, every resume opens the guide screen instead of the
        // account checks.
        if (SpUtils.getBoolean(this, "first_open")) {
            // The token default is UrlBean's TOKEN, so a missing cached token falls back to that
            // value before the emptiness test.
            if (!TextUtils.isEmpty(CacheData.getLoadCache(TKApplication.getContext()).
                    getString("token", UrlBean.INSTANCE.getTOKEN()))) {
                int bindPhone = CacheData.getLoadCache(this).getInt("bind_phone", 0);
                int bindInviter = CacheData.getLoadCache(this).getInt("bind_inviter", 0);
                // Onboarding order: bind a phone first, then an inviter; each check passes only
                // when its cached flag equals 1, and flag 1 tells the opened screen it came from
                // here.
                if (bindPhone != 1) {
                    startActivity(new Intent(this, HBRegisterActivity.class).putExtra("flag", 1));
                } else if (bindInviter != 1) {
                    startActivity(new Intent(this, BindInvitActivity.class).putExtra("flag", 1));
                } else if (CacheData.getLoadCache(this).getInt("new_people", 1) == 0) {
                    // The null check limits the newcomer dialog to one per activity instance, even
                    // across many resumes.
                    if (dialog == null) {
                        dialog = new NewPeopleHBDialog();
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), "NewPeopleHBDialog");
                    }
                }
            } else {
                startActivity(LoginActivity.newIntent(getBaseContext()));
            }
        } else {
            // GuideActivity is expected to set first_open; until then each resume opens it again.
            startActivity(new Intent(this, GuideActivity.class));
        }

    }

    /**
     * Receives EventBusModel events on the main thread; for login_state with arg1 1 it only writes
     * a debug log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusModel eventBusModel) {
        if (eventBusModel.getObj() == "login_state") {
            if (eventBusModel.getArg1() == 1) {
                Log.d("qer", "login success");
            }
        }
    }

    /**
     * Marked for API 23 and above, where runtime permissions exist; both result callbacks are
     * empty, so a denial does not change the flow here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    /**
     * Forwards the system result to PermissionsManager, which calls the action passed in
     * requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Tears down what onInit set up: EventBus, pending HTTP calls, queued handler messages,
        // the trade SDK and push.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels OkGo requests tagged with this activity, such as the ones from getCatDatas and
        // getImage, so their callbacks don't run after destruction.
        OkGo.getInstance().cancelTag(this);
        if (mHandler != null) {
            // A null token removes every pending message, including a one-minute alias retry.
            mHandler.removeCallbacksAndMessages(null);
        }
        AlibcTradeSDK.destory();
        JPushInterface.stopPush(this);
    }

    /**
     * JPush result for setAliasAndTags: code 0 saves set_tag = 1 so onInit stops asking, and 6002
     * queues a retry; other codes are dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferences sp = CacheData.getLoadCache(MainActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("set_tag", 1);
                    editor.apply();
                    break;
                // Falls through to default, which only breaks, so the retry below is the only
                // action for 6002.
                case 6002:
                    // retry setting the alias after one minute
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                default:
                    break;
            }
        }
    };
    /**
     * Handles MSG_SET_ALIAS on the main looper by sending the alias from msg.obj and the cached
     * group_tag to JPush together, with mAliasCallback reporting the result.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case MSG_SET_ALIAS:
                // set alias
                Set<String> set = new HashSet<>();
                set.add(CacheData.getLoadCache(MainActivity.this).getString("group_tag", ""));
                // The alias comes from the message, so the delayed retry sends the same alias that
                // JPush returned in the callback.
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, set, mAliasCallback);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing here
        // since it is not overridden.
        return false;
    });

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;

    /**
     * Double-press back: a press more than 2000 ms after the last hint shows the hint again, and a
     * press within 2000 ms sends the task to the background instead of finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // e.g. a press at t=10000 shows the hint and stores 10000; a press at t=11500 is 1500
            // ms later and moves the task back, while one at t=12500 shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShortToast(MainActivity.this, "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
            }
            // Returning true consumes the back key, so the default back handling does not run for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Other back paths also send the task to the background, so the activity is not destroyed.
        super.moveTaskToBack(false);
    }

    /**
     * Hides the navigation bar on API 19 and above with sticky-free immersive flags, keeping the
     * layout stable behind the system bars.
     */
    @Override
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);

        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // LAYOUT_STABLE with the two LAYOUT flags lays content out as if the bars were hidden,
            // so the layout does not jump when they appear or disappear.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            // A translucent navigation bar lets content draw behind it when the bar comes back.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void setCustomConfig() {
    }

    /**
     * Fetches the home popup entries, adds each thumb/url pair to linkedList, and picks one link
     * at random as strUrl.
     */
    private void getImage() {
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getHOME_DIALOG_IMG(), new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        // The response nests the list twice: a "data" string holding an object
                        // whose own "data" string holds the JSON array.
                        JSONArray access_token = new JSONArray(object.getString("data"));
                        for (int i = 0; i < access_token.length(); i++) {
                            JSONObject obj = access_token.optJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            map.put("img", obj.getString("thumb"));
                            map.put("url", obj.getString("url"));
                            linkedList.add(map);
                        }
                        // Nothing is picked for an empty list, and strUrl keeps its previous
                        // value.
                        if (linkedList.size() > 0) {
                            // Math.random() lies in [0,1), so the product stays below size minus
                            // one before the cast truncates it; with one entry it is 0, and entry
                            // 0 is chosen.
                            double randtimes = Math.random() * (linkedList.size() - 1);
                            int rand = (int) randtimes;
                            try {
                                strUrl = linkedList.get(rand).get("url").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String ex) {

            }
        });
    }

    /**
     * Builds the non-cancellable popup for image src; tapping the image opens strUrl in the web
     * screen and the cancel view only closes it.
     */
    private void homeImageDialog(String src) {
        homeImageDialog = new HomeImageDialog(this, src);
        homeImageDialog.setCancelable(false);
        homeImageDialog.settImageShow(view -> {
            homeImageDialog.dismiss();

            startActivity(new Intent(MainActivity.this, MWebViewActivity.class).putExtra("name", "百度一下").putExtra("url", strUrl));
        });
        homeImageDialog.setCancel(view -> {
            homeImageDialog.dismiss();
        });
        Window dialogWindow = homeImageDialog.getWindow();
        WindowManager.LayoutParams m = dialogWindow.getAttributes();

        // 设置透明度为1.0
        m.alpha = 1.0f;

        // The dialog takes nine tenths of the screen width, e.g. 972 px on a 1080 px wide screen,
        // and is centred.
        m.width = getResources().getDisplayMetrics().widthPixels * 9 / 10;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(m);
        homeImageDialog.show();
    }


    //升级接口
    synchronized void checkUpdate() {
        // synchronized locks on this activity during the call; the response goes to
        // UpdateCheckListener with this activity passed in.
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCHECK_UPDATE(), null, new UpdateCheckListener(this));
    }

    //融云登陆
    private void IMLogin() {
        // Connects to the chat service only when a login token exists, using the cached
        // "rongcloudsig" connection token.
        if (!TextUtils.isEmpty(CacheData.getLoadCache(TKApplication.getContext()).
                getString("token", UrlBean.INSTANCE.getTOKEN()))) {
            RongIM.connect(CacheData.getLoadCache(this).getString("rongcloudsig", ""), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("RongIMconnect", "--onSuccess" + userid);
                    // A plain post, not sticky: only subscribers registered at this moment see the
                    // refresh request.
                    EventBus.getDefault().post(new RefreshMessageEventBean(true));

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // A failed chat connection shows a long toast and logs the error code; a wrong
                    // token calls onTokenIncorrect, which does nothing.
                    ToastUtils.showLongToast(MainActivity.this, "登录失败");
                    Log.d("RongIMconnect", "--onError" + e);
                }

            });
        }
    }
}
