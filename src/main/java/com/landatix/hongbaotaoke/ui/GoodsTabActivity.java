/*
 * Shows a paged list of coupon goods from the server, with a horizontal category strip, a sort
 * popup, and a switch between a grid view and a list view of the same data. onInit binds the
 * views, then starts the category request and the first goods request. After that, category taps,
 * sort choices, pull-to-refresh and load-more all change shared state (cat_id, orderBy, sortedBy,
 * page), rebuild strUrl through getUrl and fetch again. getGoodsTab and updateGoodsTab replace the
 * shared list, while moreGoodsTab appends to it. The grid adapter holds that list itself, and the
 * list adapter is refilled from it after each load; requests still pending are cancelled by tag in
 * onDestroy.
 */
package com.landatix.hongbaotaoke.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.adapter.NewHomeGoodsAdapter;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizHuiAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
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

/**
 * Activity that is also the click listener for the back button, the grid/list switch, the
 * sort-menu button and the six entries inside the sort popup.
 */
public class GoodsTabActivity extends BaseActivity implements View.OnClickListener {

    private RefreshLayout refreshLayout;
    /**
     * ll_nodata is shown when a load returns no items, a non-success code, bad JSON or a network
     * error; ll_loading is shown only while getGoodsTab is waiting.
     */
    private LinearLayout ll_nodata, ll_loading;

    /**
     * The grid's adapter keeps a reference to list, so after list changes a notifyDataSetChanged
     * call is all the grid needs.
     */
    private MyGridView gridView;
    private RecyclerView lv_list, rv_cat;
    private TextView tv_search1, tv_search2, tv_search3, tv_search4, tv_search5, tv_search6, tv_title_name;

    private NewHomeGoodsAdapter homeGoodsAdapter;
    private NewGoodsLvAdapter goodsTabAdapter;
    /**
     * Shared result buffer for all three loaders; grid item clicks index into it by position, so
     * it must match what the grid shows.
     */
    private LinkedList<GoodsBean> list;

    private View mMenuView;
    private DisplayMetrics displayMetrics;
    private PopupWindow popupWindow;
    /**
     * ui_cat is 1 when the grid is shown and 2 when the list is shown (inView starts at 2).
     * columnWidth is half the padded screen width and goes to the grid adapter. is_by comes from
     * the intent, and a value of 1 switches getUrl to the max_price variant.
     */
    private int ui_cat = 0, columnWidth, columnWidth_lv, is_by;

    /**
     * goodsCat is pasted as-is into the search clause when is_by is not 1; sortedBy starts as
     * "desc" and is only sent together with a non-empty orderBy.
     */
    private String goodsCat = "", sortedBy = "desc";
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * page is 1-based. totalPage is updated only by getGoodsTab, from the response's pagination
     * block; load-more compares against it.
     */
    private int totalPage = 1, page;
    private DecimalFormat decimalFormat;
    /**
     * Written by getUrl and read right after by the calling fetch method, so getUrl must run
     * before every request or the previous URL is sent again.
     */
    private String strUrl;

    /**
     * Category strip entries as maps with text_name, text_id and text_img. inView adds a fixed
     * first entry with an empty text_id, and getCat appends the server categories after it.
     */
    private LinkedList<Map<String, Object>> linkedList_cat;
    private ImageView loading_img, iv_more;
    private RecyclerHorizHuiAdapter recyclerHorizAdapter;
    private LinearLayoutManager manager;
    /**
     * Empty means no category filter in getUrl; set from the tapped strip entry's text_id.
     */
    private String cat_id = "";

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int onGetResId() {
        return R.layout.activity_goods_tab;
    }

    /**
     * inView must run before getCat and getGoodsTab, because getGoodsTab shows ll_loading at once
     * and the callbacks use the adapters created in inView.
     */
    @Override
    protected void onInit() {
        linkedList_cat = new LinkedList<>();
        displayMetrics = new DisplayMetrics();
        // Worked example: with a 1080 px wide screen and padding6 of 12 px, width is 1056,
        // columnWidth is 528 and columnWidth_lv is 1056 * 7 / 24 = 308.
        int width = getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimensionPixelOffset(R.dimen.padding6);
        columnWidth = width / 2;
        columnWidth_lv = width * 7 / 24;
        list = new LinkedList<>();
        // Two fixed decimals with half-up rounding, used for the commission value of each item.
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        goodsCat = getIntent().getStringExtra("goods_cat");
        is_by = getIntent().getIntExtra("is_by", 0);
        // Fills displayMetrics, whose widthPixels later sets the popup's horizontal offset in
        // showPopWindow.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        inView();
        getCat();
        getGoodsTab();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only while the grid is visible; the position is used as an index into list.
                if (gridView.getVisibility() == View.VISIBLE) {
                    DetailBean bean = new DetailBean();
                    bean.setType(1);
                    bean.setItemId(list.get(position).getItem_id());
                    startActivity(GoodsDetailActivity.newIntent(getApplication(), bean));
                }
            }
        });
    }

    /**
     * Puts the screen in list mode on page 1, binds the header and content views, builds the sort
     * popup and both adapters, and registers the refresh and load-more handlers.
     */
    private void inView() {
        ui_cat = 2;
        page = 1;
        totalPage = 1;
        findViewById(R.id.iv_return).setOnClickListener(this);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(getIntent().getStringExtra("name"));

        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        findViewById(R.id.iv_up_down_top).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);

        ll_loading = findViewById(R.id.ll_loading);
        loading_img = findViewById(R.id.loading_img);
        // The cast needs the ImageView's drawable to be an AnimationDrawable. It is started once
        // here, and showing or hiding ll_loading decides whether it is seen.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        animationDrawable.start();


        gridView = findViewById(R.id.gv_goods);
        lv_list = findViewById(R.id.ll_no_data);
        ll_nodata = findViewById(R.id.ll_nodata);


        // The popup content is inflated with no parent. measure(0, 0) measures it with unspecified
        // size, so getMeasuredWidth already holds its natural width when showPopWindow places it.
        mMenuView = getLayoutInflater().inflate(R.layout.pup_search, null);
        tv_search1 = mMenuView.findViewById(R.id.tv_search1);
        tv_search1.setOnClickListener(this);
        tv_search2 = mMenuView.findViewById(R.id.tv_search2);
        tv_search2.setOnClickListener(this);
        tv_search3 = mMenuView.findViewById(R.id.tv_search3);
        tv_search3.setOnClickListener(this);
        tv_search4 = mMenuView.findViewById(R.id.tv_search4);
        tv_search4.setOnClickListener(this);
        tv_search5 = mMenuView.findViewById(R.id.tv_search5);
        tv_search5.setOnClickListener(this);
        tv_search6 = mMenuView.findViewById(R.id.tv_search6);
        tv_search6.setOnClickListener(this);
        mMenuView.measure(0, 0);
        // A focusable, wrap-content popup; its dismiss listener undoes the dimming that
        // showPopWindow applies.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        goodsTabAdapter = new NewGoodsLvAdapter(this);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        lv_list.setAdapter(goodsTabAdapter);
        // Receives the same list instance the loaders fill, plus columnWidth for sizing its cells.
        homeGoodsAdapter = new NewHomeGoodsAdapter(this, list, 1, columnWidth);
        gridView.setAdapter(homeGoodsAdapter);

        // Fixed first category with an empty id. Tapping it sets cat_id to "", which removes the
        // cat: term from the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("text_name", "全部");
        map.put("text_id", "");
        map.put("text_img", "");
        linkedList_cat.add(map);

        // Pull-to-refresh goes back to page 1 and reloads through updateGoodsTab, which also ends
        // the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                updateGoodsTab();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Loads the next page only while page is below totalPage. Example: with totalPage
                // 3, pulls fetch pages 2 and 3, and the next pull shows a toast and stops the
                // loading indicator.
                if (totalPage > page) {
                    page++;
                    moreGoodsTab();
                } else {
                    ToastUtils.showShortToast(GoodsTabActivity.this, "没有更多数据");
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Handles the header buttons and the popup's sort entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            // Switches between grid and list without refetching, since both adapters already hold
            // the current items; ui_cat is kept in step so later loads show the matching view.
            case R.id.iv_more:
                if (ui_cat == 2) {
                    ui_cat = 1;
                    iv_more.setImageResource(R.drawable.ui_grid);
                    gridView.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                } else {
                    ui_cat = 2;
                    iv_more.setImageResource(R.drawable.ui_list);
                    gridView.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the sort popup, or closes it if it is already showing.
            case R.id.iv_up_down_top:
                showPopWindow();
                break;
            // Each sort entry closes the popup, colours itself red and the other five text_color3
            // so only one looks selected, goes back to page 1 and reloads through getGoodsTab.
            case R.id.tv_search1:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                // An empty orderBy makes getUrl leave out both orderBy and sortedBy.
                orderBy = "";
                page = 1;
                getGoodsTab();
                break;
            case R.id.tv_search2:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                // Entries 2–4 choose the sort field and keep the current sortedBy direction.
                orderBy = "volume";
                page = 1;
                getGoodsTab();
                break;
            case R.id.tv_search3:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                orderBy = "coupon_price";
                page = 1;
                getGoodsTab();
                break;
            case R.id.tv_search4:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                orderBy = "commission_rate";
                page = 1;
                getGoodsTab();
                break;
            case R.id.tv_search5:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                // Entries 5 and 6 change only the direction and keep the current orderBy. Example:
                // choosing entry 2 and then entry 5 sends orderBy=volume&sortedBy=asc.
                sortedBy = "asc";
                page = 1;
                getGoodsTab();
                break;
            case R.id.tv_search6:
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.red));
                sortedBy = "desc";
                page = 1;
                getGoodsTab();
                break;
        }
    }


    /**
     * Fetches the top-level categories, appends them to linkedList_cat and only then binds the
     * horizontal strip. On a non-success code, a parse error or a network error, the strip gets no
     * adapter.
     */
    private void getCat() {
        String m_url = UrlBean.INSTANCE.getCAT_TAB() + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&search=type:1;parent_id:0&searchJoin=and&orderBy=id&sortedBy=desc";
        httpRequestModel.onGetHttpOkGo(this, m_url, new RequestCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.d("CatTab", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // 1001 is the success code here; any other code shows the server's message as
                    // a toast.
                    if (obj.getInt("code") == 1001) {
                        // The item array is nested: the top-level "data" string parses to an
                        // object whose own "data" holds the array.
                        JSONObject obj_result = new JSONObject(obj.getString("data"));
                        JSONArray jsonArray = new JSONArray(obj_result.getString("data"));
                        Map<String, Object> map;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            map = new HashMap<>();
                            map.put("text_name", jsonObject.getString("name"));
                            map.put("text_id", jsonObject.getString("id"));
                            map.put("text_img", jsonObject.getString("logo"));
                            linkedList_cat.add(map);
                        }
                        // The strip is looked up and bound here, not in inView, so it gets an
                        // adapter only after a successful response.
                        rv_cat = findViewById(R.id.rv_cat);
                        manager = new LinearLayoutManager(GoodsTabActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rv_cat.setLayoutManager(manager);
                        recyclerHorizAdapter = new RecyclerHorizHuiAdapter(GoodsTabActivity.this, linkedList_cat, 0);
                        rv_cat.setAdapter(recyclerHorizAdapter);

                        recyclerHorizAdapter.setOnItemClickListener(new RecyclerHorizHuiAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                // Scrolls by half the gap between two children's left edges.
                                // Children are indexed from the first visible item. Example: with
                                // first 2, last 6 and a tap on 4, both indexes are 2, so the
                                // scroll is 0.
                                int firstItem = manager.findFirstVisibleItemPosition();
                                int lastItem = manager.findLastVisibleItemPosition();
                                int middle = i;
                                int left = rv_cat.getChildAt(middle - firstItem).getLeft();
                                int right = rv_cat.getChildAt(lastItem - middle).getLeft();
                                rv_cat.scrollBy((left - right) / 2, 0);
                                // Passes the tapped position to the adapter before the goods for
                                // that category are requested.
                                recyclerHorizAdapter.setNotify(i);
                                // Position 0 is the fixed entry, so its empty id clears the
                                // category filter.
                                cat_id = linkedList_cat.get(i).get("text_id").toString();
                                page = 1;
                                getGoodsTab();
                            }

                            @Override
                            public void onLongClick(int i) {

                            }
                        });

                    } else {
                        ToastUtils.showShortToast(GoodsTabActivity.this, obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Full reload used for the first load, sort changes and category changes: shows the loading
     * overlay, replaces list with the returned page and updates totalPage.
     */
    private void getGoodsTab() {
        ll_loading.setVisibility(View.VISIBLE);
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.d("CouponTab", s);
                ll_loading.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("code") == 1001) {
                        JSONObject obj_result = new JSONObject(obj.getString("data"));
                        // Pagination is read from data.meta.pagination.total_pages. Only this
                        // method sets totalPage, so refresh and load-more keep using the last
                        // count read here.
                        JSONObject obj_meta = new JSONObject(obj_result.getString("meta"));
                        JSONObject obj_pagination = new JSONObject(obj_meta.getString("pagination"));
                        totalPage = obj_pagination.getInt("total_pages");
                        JSONArray jsonArray = new JSONArray(obj_result.getString("data"));
                        // Cleared before filling so list holds only this response's items.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(jsonObject.getString("title"));
                            bean.setImg(jsonObject.getString("pic_url"));
                            bean.setItem_id(jsonObject.getString("item_id"));
                            // optInt drops the fraction and gives 0 when the key is missing.
                            // Example: coupon_price 5.9 becomes "¥5".
                            bean.setCoupon("¥" + jsonObject.optInt("coupon_price"));
                            // getString throws if a key is missing; the catch below then treats
                            // the whole response as bad and shows the no-data view.
                            bean.setPerson_num("月销" + jsonObject.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(jsonObject.getString("final_price")));
                            bean.setType(jsonObject.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(jsonObject.getString("price")));
                            bean.setShop_type(jsonObject.optInt("shop_type"));
                            // 奖励

                            bean.setOther_price(EmptyUtils.isEmpty(jsonObject.optString("finalCommission")) ? "0.0" : decimalFormat.format(jsonObject.optDouble("finalCommission")));

                            list.add(bean);
                        }
                        // No items shows the no-data view and hides both lists; otherwise it shows
                        // whichever view ui_cat selects.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            if (ui_cat == 1) {
                                lv_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            } else {
                                lv_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                        // The list adapter is refilled from list; the grid adapter already holds
                        // list and only needs a notify.
                        goodsTabAdapter.clear();
                        goodsTabAdapter.addAll(list);
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(GoodsTabActivity.this, obj.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(GoodsTabActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            // A network failure hides the overlay and both lists and shows the no-data view.
            @Override
            public void onError(String s) {
                ll_loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(GoodsTabActivity.this, "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pull-to-refresh version of getGoodsTab: it shows no loading overlay, ends the refresh
     * animation, and does not read pagination, so totalPage is left as it was.
     */
    private void updateGoodsTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.d("CouponTab", s);
                // Called before parsing so the refresh indicator stops even when the JSON is bad.
                refreshLayout.finishRefresh();
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("code") == 1001) {
                        JSONObject obj_result = new JSONObject(obj.getString("data"));
                        JSONArray jsonArray = new JSONArray(obj_result.getString("data"));
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(jsonObject.getString("title"));
                            bean.setImg(jsonObject.getString("pic_url"));
                            bean.setItem_id(jsonObject.getString("item_id"));
                            bean.setCoupon("¥" + jsonObject.optInt("coupon_price"));
                            bean.setPerson_num("月销" + jsonObject.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(jsonObject.getString("final_price")));
                            bean.setType(jsonObject.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(jsonObject.getString("price")));
                            bean.setShop_type(jsonObject.optInt("shop_type"));

                            // A missing or empty finalCommission gives "0.0"; otherwise the number
                            // is rounded half-up to two places. Example: 3.456 becomes "3.46" and
                            // 2 becomes "2.00".
                            bean.setOther_price(EmptyUtils.isEmpty(jsonObject.optString("finalCommission")) ? "0.0" : decimalFormat.format(jsonObject.optDouble("finalCommission")));

                            list.add(bean);
                        }

                        // Same visibility rule as getGoodsTab: no-data view when empty, otherwise
                        // the view that ui_cat selects.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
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
                        ToastUtils.showShortToast(GoodsTabActivity.this, obj.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(GoodsTabActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String s) {
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(GoodsTabActivity.this, "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load-more: appends the next page to list without clearing. On failure the current items stay
     * on screen and only a toast is shown.
     */
    private void moreGoodsTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {

            @Override
            public void onSuccess(String s) {
                // Stops the load-more indicator first, whatever the response holds.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("code") == 1001) {
                        JSONObject obj_result = new JSONObject(obj.getString("data"));
                        JSONArray jsonArray = new JSONArray(obj_result.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(jsonObject.getString("title"));
                            bean.setImg(jsonObject.getString("pic_url"));
                            bean.setItem_id(jsonObject.getString("item_id"));
                            bean.setCoupon("¥" + jsonObject.optInt("coupon_price"));
                            bean.setPerson_num("月销" + jsonObject.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(jsonObject.getString("final_price")));
                            bean.setType(jsonObject.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(jsonObject.getString("price")));
                            bean.setShop_type(jsonObject.optInt("shop_type"));

                            bean.setOther_price(EmptyUtils.isEmpty(jsonObject.optString("finalCommission")) ? "0.0" : decimalFormat.format(jsonObject.optDouble("finalCommission")));

                            list.add(bean);
                        }
                        // The list adapter is refilled with the whole list, not only the new page,
                        // so it stays item-for-item in step with the grid.
                        goodsTabAdapter.clear();
                        goodsTabAdapter.addAll(list);
                        homeGoodsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(GoodsTabActivity.this, obj.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(GoodsTabActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String s) {
                refreshLayout.finishLoadMore();
                ToastUtils.showShortToast(GoodsTabActivity.this, "网络异常");
            }
        });
    }

    /**
     * Opens or closes the sort popup. A background drawable is set together with outside-touchable
     * so a tap outside the popup can close it.
     */
    public void showPopWindow() {
        //设置弹窗的可触性
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        //设置弹窗的背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this, R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        //判断弹窗状态
        if (popupWindow.isShowing()) {
            //关闭弹窗
            popupWindow.dismiss();
        } else {
            // Dims the window to half alpha while the popup is open. The x offset places the
            // popup's right edge 20 px from the display width: for 1080 px and a popup 300 px
            // wide, the offset is 760.
            setBackgroundAlpha(0.5f);
            //展示弹窗
            popupWindow.showAsDropDown(findViewById(R.id.ll_cat_top), displayMetrics.widthPixels - popupWindow.getContentView().getMeasuredWidth() - 20, 0);
        }
    }

    /**
     * Closes the popup only if it is open; closing it runs the dismiss listener, which sets the
     * alpha back to 1.
     */
    public void dismissPopWindow() {
        //判断弹窗状态
        if (popupWindow.isShowing()) {
            //关闭弹窗
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window. FLAG_DIM_BEHIND is added on every call and is
     * not cleared here.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置activity的背景的透明度
        lp.alpha = alpha;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, so no callback touches views after
        // the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Sort field set by popup entries 1–4; it is unset until one of them is chosen.
     */
    private String orderBy;

    /**
     * Builds strUrl from three choices (whether cat_id is empty, whether orderBy is empty, whether
     * is_by is 1), giving eight URL forms. Each form ends with page and the cached token. is_by 1
     * adds max_price=9.9 and leaves out goodsCat. Example: cat_id "12", orderBy "volume", sortedBy
     * "asc", is_by 0, page 2 gives
     * ?search=parent_id:0;type:1;cat:12;<goodsCat>&searchJoin=and&orderBy=volume&sortedBy=asc&page=2&token=...
     */
    private void getUrl() {
        if (EmptyUtils.isEmpty(cat_id)) {
            if (EmptyUtils.isEmpty(orderBy)) {
                if (is_by == 1) {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1&max_price=9.9&searchJoin=and&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                } else {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;" + goodsCat + "&searchJoin=and&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                }
            } else {
                if (is_by == 1) {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1&max_price=9.9&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                } else {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;" + goodsCat + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                }
            }
        } else {
            // With a category, its cat: term comes before goodsCat inside the search clause, and
            // the two are joined by ";".
            if (EmptyUtils.isEmpty(orderBy)) {
                if (is_by == 1) {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;cat:" + cat_id + "&max_price=9.9&searchJoin=and&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                } else {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;cat:" + cat_id + ";" + goodsCat + "&searchJoin=and&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                }
            } else {
                if (is_by == 1) {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;cat:" + cat_id + "&max_price=9.9&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                } else {
                    strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:1;cat:" + cat_id + ";" + goodsCat + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                }
            }
        }
    }
}
