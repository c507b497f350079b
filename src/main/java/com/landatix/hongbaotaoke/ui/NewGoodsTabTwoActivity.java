/*
 * Shows a paged list of coupon goods for one category and lets the user re-sort it or switch
 * between grid and list layouts; the category's query parameters, title and header image arrive as
 * intent extras. onInit sets up shared state, wires the views in inView, builds the sort dropdown
 * in inData and then calls getGoodsTab for page 1. Every request builds strUrl from pamer, the
 * current cat_by sort fragment, page and a cached token. Its callback then rebuilds the shared
 * list that feeds both adapters. getGoodsTab serves a new sort and resets totalPage,
 * updateGoodsTab serves pull-to-refresh, and moreGoodsTab appends the next page on load-more.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ChildHomeCatTabAllAdapter;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.adapter.NewHomeGoodsAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ListViewForScrollView;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewGoodsTabTwoActivity extends BaseActivity implements View.OnClickListener {

    private DecimalFormat decimalFormat;//格式化小数
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4, tv_jiange;
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    /**
     * Toggle flags for the tab bars: all is 1 while the sort dropdown is open, xiaol and price
     * record which direction the next tap on the sales or price tab will request (0 means
     * descending next), and ui_cat is 1 for grid layout and 2 for list layout.
     */
    private int all = 0, price = 0, xiaol = 0, ui_cat;
    private MyGridView gridView;
    private RecyclerView lv_list;
    //数据适配器
    private LinkedList<GoodsBean> list;
    /**
     * Entries of the sort dropdown; each map holds a display name, a short label for the first tab
     * and a cat query fragment, where an empty cat falls back to the default id-descending order.
     */
    private LinkedList<Map<String, Object>> linkedList;
    private NewHomeGoodsAdapter homeGoodsAdapter;
    private NewGoodsLvAdapter goodsTabAdapter;
    private ChildHomeCatTabAllAdapter childHomeCatTabAllAdapter;
    private LinearLayout ll_loading, ll_nodata;
    private ImageView loading_img;
    private ListViewForScrollView lv_all;
    /**
     * Pixel widths derived in onInit from the screen width; columnWidth is handed to the grid
     * adapter in inView, so it must be computed before inView runs.
     */
    private int columnWidth, columnWidth_lv;
    private RefreshLayout refreshLayout;
    /**
     * page is the last page requested; totalPage is read from the server's pagination block in
     * getGoodsTab and caps load-more.
     */
    private int page, totalPage = 1;
    /**
     * strUrl is rebuilt before every request; cat_by holds the current orderBy/sortedBy fragment,
     * or is empty for the default order; pamer is the category query string taken from the intent.
     */
    private String strUrl = "", cat_by, pamer;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    private void inView() {
        // Start in grid layout on page 1, with a single known page until the first response
        // reports total_pages.
        ui_cat = 1;
        page = 1;
        totalPage = 1;
        findViewById(R.id.ll_lin1).setOnClickListener(this);
        findViewById(R.id.ll_lin2).setOnClickListener(this);
        findViewById(R.id.ll_lin3).setOnClickListener(this);
        findViewById(R.id.ll_lin4).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        //标题
        TextView tv_title = findViewById(R.id.tv_name);
        // The title here and the header image below come from the launching intent's name and img
        // extras.
        tv_title.setText(getIntent().getStringExtra("name"));
        //选项
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab3 = findViewById(R.id.tv_tab3);
        tv_tab4 = findViewById(R.id.tv_tab4);
        iv_tab1 = findViewById(R.id.iv_tab1);
        iv_tab2 = findViewById(R.id.iv_tab2);
        iv_tab3 = findViewById(R.id.iv_tab3);
        iv_tab4 = findViewById(R.id.iv_tab4);
        lv_all = findViewById(R.id.lv_all);
        tv_jiange = findViewById(R.id.tv_jiange);
        //刷新
        refreshLayout = findViewById(R.id.smart);
        //加载
        ll_loading = findViewById(R.id.ll_loading);
        loading_img = findViewById(R.id.loading_img);
        // The loading image's drawable must be an AnimationDrawable for this cast to succeed; it
        // is started once here, and afterwards only the ll_loading container is shown or hidden
        // around requests.
        AnimationDrawable animationDrawable_jz = (AnimationDrawable) loading_img.getDrawable();
        animationDrawable_jz.start();
        //列表
        gridView = findViewById(R.id.gv_goods);
        lv_list = findViewById(R.id.rv_recommended);
        //是否没有商品
        ll_nodata = findViewById(R.id.ll_nodata);
        //刷新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page with the current sort; it shows no
                // loading overlay and leaves totalPage as it is.
                page = 1;
                updateGoodsTab();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more only while pages remain: with totalPage 3, page goes 1 to 2 to 3, and
                // at page 3 the toast shows and the footer is closed here, since no request will
                // close it.
                if (totalPage > page) {
                    page = page + 1;
                    moreGoodsTab();
                } else {
                    ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "没有更多数据");
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //设置适配器
        goodsTabAdapter = new NewGoodsLvAdapter(this);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        lv_list.setAdapter(goodsTabAdapter);
        // list must already exist here, which is why onInit creates it before calling inView; the
        // grid adapter gets this list object, and the callbacks later clear and refill it in
        // place, then notify the adapter.
        homeGoodsAdapter = new NewHomeGoodsAdapter(this, list, 1, columnWidth);
        gridView.setAdapter(homeGoodsAdapter);
        ImageView iv_left = findViewById(R.id.iv_bg);
        GlideUtil.setGlide(this, getIntent().getStringExtra("img"), iv_left);
    }

    private void inData() {
        // Sort options in dropdown order; a position reported by lv_all clicks indexes straight
        // into this list and is passed on to setNotiy.
        linkedList = new LinkedList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("name", "综合");
        map1.put("short", "综合");
        map1.put("cat", "");
        linkedList.add(map1);
        Map<String, Object> map0 = new HashMap<>();
        map0.put("name", "优惠券面值由高到低");
        map0.put("short", "优惠券面");
        map0.put("cat", "orderBy=coupon_price&sortedBy=desc");
        linkedList.add(map0);
        Map<String, Object> map = new HashMap<>();
        map.put("name", "佣金金额由高到低");
        map.put("short", "佣金金额");
        map.put("cat", "orderBy=commission_rate&sortedBy=desc");
        linkedList.add(map);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("name", "佣金金额由低到高");
        map2.put("short", "佣金金额");
        map2.put("cat", "orderBy=commission_rate&sortedBy=asc");
        linkedList.add(map2);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("name", "上新");
        map3.put("short", "上新");
        // Like the first entry, this one has an empty cat, so choosing it also requests the
        // default id-descending order.
        map3.put("cat", "");
        linkedList.add(map3);
        //实例化适配器
        childHomeCatTabAllAdapter = new ChildHomeCatTabAllAdapter(this, linkedList, 0);
        lv_all.setAdapter(childHomeCatTabAllAdapter);
        // The dropdown starts hidden; the first tab's click handler opens and closes it.
        lv_all.setVisibility(View.GONE);
        lv_all.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks are ignored unless the dropdown is showing. A choice closes it, resets the
            // all flag and the arrow, copies the option's cat into cat_by and its short label onto
            // the first tab, then reloads from page 1.
            if (lv_all.getVisibility() == View.VISIBLE) {
                childHomeCatTabAllAdapter.setNotiy(position);
                lv_all.setVisibility(View.GONE);
                all = 0;
                iv_tab1.setRotation(0);
                cat_by = linkedList.get(position).get("cat").toString();
                tv_tab1.setText(linkedList.get(position).get("short").toString());
                getGoodsTab();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The first tab only opens or closes the sort dropdown and fetches nothing; it resets
            // the sales and price toggles so that their next tap starts again at descending.
            case R.id.ll_lin1:
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab4.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                price = 0;
                xiaol = 0;
                iv_tab2.setRotation(0);
                iv_tab3.setRotation(0);
                if (all == 0) {
                    all = 1;
                    iv_tab1.setRotation(180);
                    lv_all.setVisibility(View.VISIBLE);
                } else {
                    all = 0;
                    iv_tab1.setRotation(0);
                    lv_all.setVisibility(View.GONE);
                }
                break;
            // The sales tab alternates direction on each tap: the first tap sends volume desc with
            // the arrow at 0 degrees, the next sends volume asc with the arrow turned 180. It also
            // resets the price toggle and puts the dropdown back on its first entry, both the
            // label and the selection.
            case R.id.ll_lin2:
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab4.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                price = 0;
                all = 0;
                tv_tab1.setText("综合");
                lv_all.setVisibility(View.GONE);
                if (childHomeCatTabAllAdapter != null) {
                    childHomeCatTabAllAdapter.setNotiy(0);
                }
                iv_tab1.setRotation(0);
                iv_tab3.setRotation(0);
                if (xiaol == 0) {
                    xiaol = 1;
                    iv_tab2.setRotation(0);
                    cat_by = "orderBy=volume&sortedBy=desc";
                    getGoodsTab();
                } else {
                    xiaol = 0;
                    iv_tab2.setRotation(180);
                    cat_by = "orderBy=volume&sortedBy=asc";
                    getGoodsTab();
                }
                break;
            // The price tab works like the sales tab with price in place of volume. Example: a
            // price tap sends desc, a second tap sends asc, then a sales tap resets price to 0, so
            // the next price tap sends desc again. It leaves the first tab's label text as it is.
            case R.id.ll_lin3:
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_tab4.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                xiaol = 0;
                all = 0;
                if (childHomeCatTabAllAdapter != null) {
                    childHomeCatTabAllAdapter.setNotiy(0);
                }
                lv_all.setVisibility(View.GONE);
                iv_tab1.setRotation(0);
                iv_tab2.setRotation(0);
                if (price == 0) {
                    price = 1;
                    iv_tab3.setRotation(0);
                    cat_by = "orderBy=price&sortedBy=desc";
                    getGoodsTab();
                } else {
                    price = 0;
                    iv_tab3.setRotation(180);
                    cat_by = "orderBy=price&sortedBy=asc";
                    getGoodsTab();
                }
                break;
            // The layout toggle only swaps which view is visible and the tab icon; no request is
            // made.
            case R.id.ll_lin4:
                if (ui_cat == 1) {
                    ui_cat = 2;
                    iv_tab4.setImageResource(R.drawable.child_home_lv);
                    gridView.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    ui_cat = 1;
                    iv_tab4.setImageResource(R.drawable.child_home_gv);
                    gridView.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void getGoodsTab() {
        // A new sort always restarts from page 1 and shows the full loading overlay.
        page = 1;
        ll_loading.setVisibility(View.VISIBLE);
        // When cat_by is empty per EmptyUtils, the default orderBy=id&sortedBy=desc is sent.
        // Example with a price-ascending sort on page 1:
        // COUPON_TAB?<pamer>&orderBy=price&sortedBy=asc&page=1&token=<token>, where the token is
        // the cached token entry, or UrlBean's TOKEN when none is cached.
        if (EmptyUtils.isEmpty(cat_by))
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&orderBy=id&sortedBy=desc&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        else
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&" + cat_by + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String suc) {
                Log.d("CouponTab", suc);
                ll_loading.setVisibility(View.GONE);
                //json解析
                try {
                    JSONObject jsonObject = new JSONObject(suc);
                    // Only code 1001 counts as success; any other code shows the server's message
                    // and the empty view.
                    if (jsonObject.getInt("code") == 1001) {
                        // data, meta and pagination are read as strings and parsed again, so each
                        // must be present; a missing key throws and lands in the catch below.
                        JSONObject obj = new JSONObject(jsonObject.getString("data"));
                        JSONObject meta = new JSONObject(obj.getString("meta"));
                        JSONObject portrait = new JSONObject(meta.getString("pagination"));
                        // Among the three loaders, only this one updates totalPage, which
                        // load-more compares against page.
                        totalPage = portrait.getInt("total_pages");
                        JSONArray datas1 = new JSONArray(obj.getString("data"));
                        // Clearing in place keeps the same object that the grid adapter was built
                        // with.
                        list.clear();
                        for (int i = 0; i < datas1.length(); i++) {
                            JSONObject data = datas1.optJSONObject(i);
                            GoodsBean entity = new GoodsBean();
                            entity.setTitle(data.getString("title"));
                            entity.setImg(data.getString("pic_url"));
                            entity.setItem_id(data.getString("item_id"));
                            // optInt truncates a fractional coupon, so 5.9 shows as ¥5, and a
                            // missing key gives ¥0. title, pic_url, item_id, volume, final_price
                            // and price use getString and throw if absent, which sends the whole
                            // page to the catch.
                            entity.setCoupon("¥" + data.optInt("coupon_price"));
                            entity.setPerson_num("月销" + data.getString("volume"));
                            entity.setSelling_price(CacheData.deleteZeor(data.getString("final_price")));
                            entity.setType(data.optInt("type"));
                            entity.setPrice(CacheData.deleteZeor(data.getString("price")));
                            entity.setShop_type(data.optInt("shop_type"));
                            // Commission is shown with two decimals and half-up rounding, so 3.456
                            // becomes 3.46; a missing or empty value shows 0.0.
                            entity.setOther_price(EmptyUtils.isEmpty(data.optString("finalCommission")) ? "0.0" : decimalFormat.format(data.optDouble("finalCommission")));
                            list.add(entity);
                        }
                        //设置adapter
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                        // The list adapter is refilled through clear and addAll, while the grid
                        // adapter is only notified that list has changed.
                        goodsTabAdapter.clear();
                        goodsTabAdapter.addAll(list);
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {
                ll_loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape as getGoodsTab, but for pull-to-refresh: the listener has just set page
     * to 1, and no loading overlay is shown.
     */
    private void updateGoodsTab() {
        if (EmptyUtils.isEmpty(cat_by))
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&orderBy=id&sortedBy=desc&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        else
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&" + cat_by + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String suc) {
                Log.d("CouponTab", suc);
                // The refresh header is closed first so that it ends on every success path,
                // including parse failures.
                refreshLayout.finishRefresh();
                //json解析
                try {
                    JSONObject jsonObject = new JSONObject(suc);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject obj = new JSONObject(jsonObject.getString("data"));
                        // Pagination is not read here, so totalPage keeps its value from the last
                        // getGoodsTab response.
                        JSONArray datas1 = new JSONArray(obj.getString("data"));
                        list.clear();
                        for (int i = 0; i < datas1.length(); i++) {
                            JSONObject data = datas1.optJSONObject(i);
                            GoodsBean entity = new GoodsBean();
                            entity.setTitle(data.getString("title"));
                            entity.setImg(data.getString("pic_url"));
                            entity.setItem_id(data.getString("item_id"));
                            entity.setCoupon("¥" + data.optInt("coupon_price"));
                            entity.setPerson_num("月销" + data.getString("volume"));
                            entity.setSelling_price(CacheData.deleteZeor(data.getString("final_price")));
                            entity.setType(data.optInt("type"));
                            entity.setPrice(CacheData.deleteZeor(data.getString("price")));
                            entity.setShop_type(data.optInt("shop_type"));
                            entity.setOther_price(EmptyUtils.isEmpty(data.optString("finalCommission")) ? "0.0" : decimalFormat.format(data.optDouble("finalCommission")));
                            list.add(entity);
                        }
                        //设置adapter
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            // The visible view follows the layout toggle: ui_cat 1 shows the grid,
                            // and 2 shows the list.
                            if (ui_cat == 1) {
                                lv_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            } else {
                                lv_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                        goodsTabAdapter.clear();
                        goodsTabAdapter.addAll(list);
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {
                // The header is closed on failure as well, so that each refresh gesture ends.
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the page that the load-more listener has just advanced to and appends its items to
     * list.
     */
    private void moreGoodsTab() {
        if (EmptyUtils.isEmpty(cat_by))
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&orderBy=id&sortedBy=desc&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        else
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?" + pamer + "&" + cat_by + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String suc) {
                // The footer is closed before parsing so that every outcome ends the load-more
                // gesture.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", suc);
                //json解析
                try {
                    JSONObject jsonObject = new JSONObject(suc);
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject obj = new JSONObject(jsonObject.getString("data"));
                        JSONArray datas1 = new JSONArray(obj.getString("data"));
                        // Items are appended without clearing, so list grows page by page; if each
                        // page returns 20 items, list holds 60 after page 3.
                        for (int i = 0; i < datas1.length(); i++) {
                            JSONObject data = datas1.optJSONObject(i);
                            GoodsBean entity = new GoodsBean();
                            entity.setTitle(data.getString("title"));
                            entity.setImg(data.getString("pic_url"));
                            entity.setItem_id(data.getString("item_id"));
                            entity.setCoupon("¥" + data.optInt("coupon_price"));
                            entity.setPerson_num("月销" + data.getString("volume"));
                            entity.setSelling_price(CacheData.deleteZeor(data.getString("final_price")));
                            entity.setType(data.optInt("type"));
                            entity.setPrice(CacheData.deleteZeor(data.getString("price")));
                            entity.setShop_type(data.optInt("shop_type"));
                            entity.setOther_price(EmptyUtils.isEmpty(data.optString("finalCommission")) ? "0.0" : decimalFormat.format(data.optDouble("finalCommission")));
                            list.add(entity);
                        }
                        //设置adapter
                        goodsTabAdapter.clear();
                        goodsTabAdapter.addAll(list);
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        // A non-1001 code here only shows a toast; the views and the no-data state
                        // stay as they were.
                        ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String err) {
                refreshLayout.finishLoadMore();
                ToastUtils.showShortToast(NewGoodsTabTwoActivity.this, "网络异常");
            }
        });
    }

    @Override
    protected int onGetResId() {
        return R.layout.new_goods_tab_two;
    }

    @Override
    protected void onInit() {
        // Column width example: on a 1080-pixel screen with padding6 at 18 pixels, columnWidth =
        // (1080 - 36) / 2 = 522 and columnWidth_lv = 1044 * 7 / 24 = 304 after integer division.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding11 = getResources().getDimensionPixelOffset(R.dimen.padding6);
        columnWidth = (screenWidth - 2 * padding11) / 2;
        columnWidth_lv = (screenWidth - 2 * padding11) * 7 / 24;
        // list and decimalFormat must exist before inView and before the first response, and pamer
        // before the first URL is built, which is why these lines run ahead of inView, inData and
        // getGoodsTab.
        list = new LinkedList<>();
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入模式
        pamer = getIntent().getStringExtra("pamer");
        inView();
        inData();
        getGoodsTab();
        // Grid taps open the detail screen for the item at the same position in list, passing its
        // item_id and type 1; taps are ignored while the grid is hidden.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (gridView.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("id", list.get(position).getItem_id());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending OkGo requests tagged with this activity are cancelled when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
