/*
 * Shows product search results for a query passed in by the starting intent. onInit reads the
 * intent extras, then inView binds the views and listeners, then getGoodsTab loads page 1. Tab
 * taps call getGoodsTab again with a sort key. Pull-to-refresh and load-more go through
 * updateGoodsTab and moreGoodsTab instead: both call getUrl first, because getUrl builds strUrl
 * from the shared fields type, shop_type, content, sort, page and is_share. The field list holds
 * every item shown, and the adapter is always cleared and refilled from it. page and totalPage
 * decide whether load-more sends a request.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAfterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Sort key sent to the server, where empty means default order; getGoodsTab stores it here so
     * that later search-endpoint URLs from getUrl keep the same order.
     */
    private String sort = "";
    /**
     * When 1, getUrl targets the search endpoint and getGoodsTab reads meta.last_page; otherwise
     * getUrl uses the coupon-tab endpoint and getGoodsTab reads meta.pagination.total_pages. It
     * starts from the "share" extra and becomes 1 after any edit of the search box.
     */
    private int is_share = 0;
    private NewGoodsLvAdapter goodsLvAdapter;
    private DisplayMetrics displayMetrics;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Mirrors the adapter: page-1 loads clear it before parsing, load-more appends to it, and then
     * the adapter is rebuilt from the whole list.
     */
    private List<GoodsBean> list;
    private EasyRecyclerView lv_list;
    private EditText et_search;
    private DecimalFormat decimalFormat;

    private String type;
    private String content;
    /**
     * onInit overwrites this default with the "shop_type" intent extra, so the literal only lasts
     * until then.
     */
    private String shop_type = "1";
    /**
     * Last page number reported by the server, compared with page before each load-more.
     */
    private int totalPage = 1;
    /**
     * Current page number, put into URLs by getUrl; reset to 1 by refresh, tab taps and search
     * edits.
     */
    private int page;
    private RefreshLayout refreshLayout;
    /**
     * Popup layout inflated from XML; its views get this activity as their click listener.
     */
    private View mMenuView1;
    private TextView tv_all;
    private ImageView iv_switch;
    private ImageView iv_cancel;
    private ImageView iv_more;
    private TextView tv_loca;

    /**
     * Built by getUrl and read right after by the OkGo request calls, so a stale value is never
     * sent as long as getUrl runs first.
     */
    private String strUrl = "";
    /**
     * When non-empty, getUrl inserts this text verbatim as an extra query segment in coupon-tab
     * URLs.
     */
    private String search_by = "";
    private int ui_cat;

    /**
     * Set to "2" by inView and sent only with search-endpoint URLs.
     */
    private String searchtype;

    /**
     * Resets paging to page 1 of 1, binds the views and wires the click, refresh and load-more
     * listeners. It needs content already read from the intent, because it copies it into the
     * search box.
     */
    private void inView() {
        ui_cat = 2;
        page = 1;
        totalPage = 1;
        searchtype = "2";


        findViewById(R.id.iv_back).setOnClickListener(this);

        et_search = findViewById(R.id.et_search);
        // This runs before onInit attaches the TextWatcher, so filling the box here does not set
        // is_share to 1.
        et_search.setText(content);

        refreshLayout = findViewById(R.id.refreshLayout);
        lv_list = findViewById(R.id.lv_list);

        iv_switch = findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        findViewById(R.id.ll_tab1).setOnClickListener(this);
        findViewById(R.id.ll_tab2).setOnClickListener(this);
        findViewById(R.id.ll_tab4).setOnClickListener(this);
        findViewById(R.id.ll_tab3).setOnClickListener(this);

        //PUP菜单栏
        mMenuView1 = getLayoutInflater().inflate(R.layout.pup_search_new_add, null);

        iv_cancel = mMenuView1.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        tv_all = mMenuView1.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_loca = mMenuView1.findViewById(R.id.tv_loca);
        tv_loca.setOnClickListener(this);

        // Measured with unspecified specs so the popup reports its natural size before it is
        // shown.
        mMenuView1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        goodsLvAdapter = new NewGoodsLvAdapter(this);
        // Tapping an item opens the detail screen with the item's id and type "1".
        goodsLvAdapter.setOnClickListener((GoodsBean bean) -> {
            Intent intent = new Intent(getApplicationContext(), GoodsDetailActivity.class);
            intent.putExtra("id", bean.getItem_id());
            intent.putExtra("type", "1");
            startActivity(intent);
        });
        // A grid with a span of 1, so items appear as a single column list.
        lv_list.setLayoutManager(new GridLayoutManager(this, 1));
        lv_list.setAdapter(goodsLvAdapter);

        // Pull-to-refresh goes back to page 1 and reloads through updateGoodsTab, which ends the
        // refresh animation in both of its callbacks.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            updateGoodsTab();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with page 2 and totalPage 3, page becomes 3 and is fetched; at page 3 of 3
            // a toast is shown instead.
            if (totalPage > page) {
                page += 1;
                moreGoodsTab();
            } else {
                ToastUtils.showShortToast(this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                // Ends the load-more animation here because no request will end it.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        // Tab taps reload page 1 with the chosen sort and then highlight that tab's label; the
        // iv_switch case only flips mSwitchIsOff and swaps its image, without sending any request.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_tab1: //默认排序
                getGoodsTab("");
                setIndicatorColor(R.id.tv_tab1);
                break;
            case R.id.ll_tab2: //销量
                getGoodsTab("volume");
                setIndicatorColor(R.id.tv_tab2);
                break;
            case R.id.ll_tab4: //价格
                getGoodsTab("coupon_price");
                setIndicatorColor(R.id.iv_switch);  //这里切换成iv_switch 就相当于不显示颜色
                break;
            case R.id.ll_tab3: //佣金
                getGoodsTab("commission_rate");
                setIndicatorColor(R.id.tv_tab3);
                break;
            case R.id.ll_tab5:
                getGoodsTab("price");
                setIndicatorColor(R.id.tv_tab5);
                break;
            case R.id.iv_switch:
                mSwitchIsOff = !mSwitchIsOff; //每次点击都改变左右状态
                // mSwitchIsOff starts true, so the first tap sets it false and shows the "open"
                // image.
                if (mSwitchIsOff) {
                    //关闭
                    iv_switch.setBackgroundResource(R.mipmap.h4_set_button_turnof);
                } else {
                    //开启
                    iv_switch.setBackgroundResource(R.mipmap.h4_set_button_open);

                }
                break;
        }
    }

    /**
     * Paints all five tab labels black, then paints the given id in the selected color. All of
     * this runs only on API 23 and up, where Context.getColor(int) exists; below that, no colors
     * change.
     */
    private void setIndicatorColor(final int itemText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((TextView) findViewById(R.id.tv_tab1)).setTextColor(getColor(R.color.black));
            ((TextView) findViewById(R.id.tv_tab3)).setTextColor(getColor(R.color.black));
            ((TextView) findViewById(R.id.tv_tab2)).setTextColor(getColor(R.color.black));
            ((TextView) findViewById(R.id.tv_tab5)).setTextColor(getColor(R.color.black));
            ((TextView) findViewById(R.id.tv_tab4)).setTextColor(getColor(R.color.black));
            View selected = findViewById(itemText);
            // The instanceof check lets a non-TextView id such as iv_switch clear every highlight
            // without a cast failure.
            if (selected instanceof TextView) {
                ((TextView) selected).setTextColor(getColor(R.color.tab_selected_color));
            }
        }
    }

    /**
     * Always asks for page 1 from the search endpoint through HttpRequest, whatever is_share is,
     * and replaces the list and adapter contents. It does not touch the refresh layout's
     * animations.
     */
    private void getGoodsTab(String sort) {
        this.sort = sort;
        // LinkedHashMap keeps the query parameters in insertion order.
        Map<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("type", "1");
        hashMap.put("q", content);
        hashMap.put("sort", sort);     //commission_rate：佣金,coupon_price：价格,volume：销量
        page = 1;
        hashMap.put("page", "1");
        // Only the volume sort asks for descending order; every other key is sent with no
        // sortedBy, leaving the order to the server.
        if (sort.contains("volume")) {   //销量是从大到小
            hashMap.put("sortedBy", "desc");
        }

        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getSEARCH(), hashMap, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String s) {
                Log.d("CouponTab", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // 1001 is the success code checked by all three loaders; any other code shows
                    // the server's message.
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject data1 = jsonObject.getJSONObject("data");
                        JSONObject meta = jsonObject.getJSONObject("data").getJSONObject("meta");
                        if (is_share == 1) {
                            totalPage = meta.getInt("last_page");
                        } else {
                            // getString returns the JSON text of the value, so reparsing works
                            // whether pagination arrives as a nested object or as an encoded
                            // string.
                            JSONObject pagination = new JSONObject(meta.getString("pagination"));
                            totalPage = pagination.getInt("total_pages");
                        }
                        JSONArray jsonArray = data1.getJSONArray("data");
                        // Cleared before parsing, so if an item throws partway through, list keeps
                        // only the items parsed so far while the adapter still shows the old page.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(object.getString("title"));
                            bean.setImg(object.getString("pic_url"));
                            bean.setItem_id(object.getString("item_id"));
                            bean.setCoupon(object.optString("coupon_price"));
                            // Prefixes the monthly volume with a fixed label.
                            bean.setPerson_num("\u6708\u9500" + object.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(object.getString("final_price")));
                            bean.setPrice(CacheData.deleteZeor(object.getString("price")));
                            bean.setType(object.optInt("type"));
                            bean.setShop_type(object.optInt("shop_type"));
                            bean.setCommission_rate(object.optInt("commission_rate"));  //佣金比例
                            // optString returns "" when finalCommission is missing, and
                            // parseFloat("") throws, so the catch below drops the whole page and
                            // shows the data-error toast.
                            bean.setFinalCommission(Float.parseFloat(object.optString("finalCommission")));
                            list.add(bean);
                        }
                        goodsLvAdapter.clear();
                        goodsLvAdapter.addAll(list);
                    } else {
                        ToastUtils.showShortToast(SearchAfterActivity.this, jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(SearchAfterActivity.this, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShortToast(SearchAfterActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }

    /**
     * Reloads the current URL, which is page 1 after a pull-to-refresh. It replaces the list and
     * adapter the same way getGoodsTab does, but parses only data.data and leaves totalPage
     * unchanged.
     */
    private void updateGoodsTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.d("CouponTab", response);
                // Finished before parsing, so the spinner stops even when the body fails to parse.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1001) {
                        // data and data.data are read as strings and reparsed, which accepts both
                        // nested objects and string-encoded JSON.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(object.getString("title"));
                            bean.setImg(object.getString("pic_url"));
                            bean.setItem_id(object.getString("item_id"));
                            bean.setCoupon(object.optString("coupon_price"));
                            bean.setPerson_num("\u6708\u9500" + object.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(object.getString("final_price")));
                            bean.setPrice(CacheData.deleteZeor(object.getString("price")));
                            bean.setType(object.optInt("type"));
                            bean.setShop_type(object.optInt("shop_type"));
                            bean.setCommission_rate(object.optInt("commission_rate"));  //佣金比例
                            bean.setFinalCommission(Float.parseFloat(object.optString("finalCommission")));
                            list.add(bean);
                        }
                        goodsLvAdapter.clear();
                        goodsLvAdapter.addAll(list);
                    } else {
                        ToastUtils.showShortToast(SearchAfterActivity.this, jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(SearchAfterActivity.this, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(SearchAfterActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }

    /**
     * Fetches the page the load-more listener has already incremented and appends its items to
     * list. It then rebuilds the adapter from the full list, so earlier pages stay visible.
     */
    private void moreGoodsTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // Finished first, so the load-more spinner stops whatever the parse result.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(data.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(object.getString("title"));
                            bean.setImg(object.getString("pic_url"));
                            bean.setItem_id(object.getString("item_id"));
                            bean.setCoupon(object.optString("coupon_price"));
                            bean.setPerson_num("\u6708\u9500" + object.getString("volume"));
                            bean.setPrice(CacheData.deleteZeor(object.getString("price")));
                            bean.setSelling_price(CacheData.deleteZeor(object.getString("final_price")));
                            bean.setType(object.optInt("type"));
                            bean.setShop_type(object.optInt("shop_type"));
                            bean.setCommission_rate(object.optInt("commission_rate"));  //佣金比例
                            bean.setFinalCommission(Float.parseFloat(object.optString("finalCommission")));
                            list.add(bean);
                        }
                        goodsLvAdapter.clear();
                        goodsLvAdapter.addAll(list);
                    } else {
                        ToastUtils.showShortToast(SearchAfterActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(SearchAfterActivity.this, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.finishLoadMore();
                ToastUtils.showShortToast(SearchAfterActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity, so their callbacks do not touch
        // views after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int onGetResId() {
        // Layout this activity supplies to BaseActivity.
        return R.layout.activity_search_after;
    }

    @Override
    protected void onInit() {
        displayMetrics = new DisplayMetrics();
        list = new ArrayList<>();
        int px = getResources().getDisplayMetrics().widthPixels;
        int px1 = getResources().getDimensionPixelOffset(R.dimen.padding6);

        // Two fixed decimals with half-up rounding, for example 3.456 formats as "3.46".
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        type = getIntent().getStringExtra("type");
        shop_type = getIntent().getStringExtra("shop_type");
        content = getIntent().getStringExtra("content");

        // An absent "share" extra gives 0, which selects the coupon-tab URL and the pagination
        // parsing.
        is_share = getIntent().getIntExtra("share", 0);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        inView();
        getGoodsTab(""); //默认获取全部

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                is_share = 1;
                if (EmptyUtils.isEmpty(s.toString())) {
                    content = "";
                    page = 1;
                } else {
                    content = s.toString();
                    page = 1;
                }
            }
        });

    }

    /**
     * Left empty, so this activity does nothing when asked to set a status bar color.
     */
    @Override
    protected void setStatusBarColor(int statusBarColor) {

    }

    /**
     * Builds strUrl from the current fields in one of three forms: the search endpoint when
     * is_share is 1, or the coupon-tab endpoint with or without search_by. Example: type "1",
     * shop_type "1", page 2 and empty search_by give
     * COUPON_TAB?search=type:1;shop_type:1&searchJoin=and&page=2&token=…; the token comes from the
     * cache, falling back to UrlBean's token.
     */
    private void getUrl() {
        if (is_share == 1) {
            strUrl = UrlBean.INSTANCE.getSEARCH() + "?type=" + type + "&q=" + content + "&sort=" + sort + "&page=" + page +
                    "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&searchtype=" + searchtype;

        } else if (EmptyUtils.isEmpty(search_by)) {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:" + type + ";shop_type:" + shop_type + "&searchJoin=and&page=" + page +
                    "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());

        } else {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:" + type + ";shop_type:" + shop_type + "&searchJoin=and&" +
                    search_by + "&page=" + page +
                    "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        }
    }

    /**
     * true means the switch shows the "off" image; only taps on iv_switch change it.
     */
    Boolean mSwitchIsOff= true;
}
