/*
 * Shows a paged list of goods loaded from a server, filtered by a horizontal category strip and
 * sorted through a popup menu, with a toggle between a one-column list and a two-column grid.
 * onInit reads the intent extras, builds the views in inView, then starts the category load
 * (getCat) and the first goods load (getGoodsTab). Every goods request takes its URL from getUrl,
 * which reads the shared fields type, shop_type, cat_id, orderBy, sortedBy, sort, page and
 * is_share, so these must be set before a load starts. getGoodsTab shows a loading overlay and
 * updates totalPage, updateGoodsTab ends a pull-to-refresh, and moreGoodsTab appends the next
 * page. Each load fills the shared list, which is handed to the grid adapter when it is built; the
 * list adapter is cleared and refilled from it after each successful load.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.adapter.NewHomeGoodsAdapter;
import com.landatix.hongbaotaoke.adapter.RecyclerHorizAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick switch handles the back button, the view toggle, the sort button and the six popup
 * menu entries.
 */
public class TbJdPdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category entries for the strip, each a map with text_name, text_id and text_img; index 0 is
     * the "all" entry with an empty id added in inView, and getCat appends the server's categories
     * after it.
     */
    private LinkedList<Map<String,Object>> linkedList_cat;
    private EditText et_search;
    private DisplayMetrics displayMetrics;
    private TextView tv_search1,tv_search2,tv_search3,tv_search4,tv_search5,tv_search6;
    /**
     * Sort code sent only on the search URL (is_share == 1); onClick sets it to 0 or 2 to 8 from
     * the chosen field and direction.
     */
    private int sort = 0;
    private PopupWindow popupWindow;
    /**
     * Empty means default ordering (orderBy=id, sortedBy=desc in getUrl); otherwise it holds
     * volume, coupon_price or commission_rate.
     */
    private String orderBy = "";
    /**
     * Only the two direction entries change this, and it persists, so a field picked later takes
     * the last chosen direction.
     */
    private String sortedBy = "desc";
    private View mMenuView;
    /**
     * type comes from the intent and goes into every URL and into the detail and search intents;
     * getUrl calls type.equals on the category path, so it must not be null there.
     */
    private String type, strUrl;
    private ImageView iv_more;
    private String content;
    /**
     * 1 shows the grid and 2 shows the list; inView starts it at 2.
     */
    private int ui_cat;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Intent extra "share", default 0; when 1, goods come from the search endpoint keyed by
     * content, and the page count is read from meta.last_page instead of
     * meta.pagination.total_pages.
     */
    private int is_share = 0;
    /**
     * Current goods, shared by both adapters and by the grid click handler, which indexes it by
     * position.
     */
    private LinkedList<GoodsBean> list;
    private NewGoodsLvAdapter goodsLvAdapter;
    private LinearLayout ll_loading,ll_nodata;
    private ImageView loading_img;
    private NewHomeGoodsAdapter homeGoodsAdapter;
    /**
     * page is reset to 1 before every fresh load and is raised only by load-more; columnWidth is
     * half the usable screen width and goes to the grid adapter.
     */
    private int page, columnWidth, columnWidthlv;
    /**
     * Two decimals with HALF_UP rounding, used for commission values; for example 0.126 becomes
     * "0.13" and 2.5 becomes "2.50".
     */
    private DecimalFormat decimalFormat;
    /**
     * onInit replaces this default with the "shop_type" intent extra; getUrl adds it only when
     * type is "1".
     */
    private String shop_type = "1";
    private RecyclerView rv_cat;
    private RecyclerHorizAdapter recyclerHorizAdapter;
    private RefreshLayout refreshLayout;
    private LinearLayoutManager manager;
    private RecyclerView lv_list;
    private MyGridView gridView;
    /**
     * Starts at 1, so load-more refuses until a response from getGoodsTab sets a larger count.
     */
    private int totalPage = 1;
    private String cat_id = ""; //栏目ID

    /**
     * Binds the views, builds the sort popup and both adapters, seeds the category list and wires
     * refresh and load-more; it relies on list, linkedList_cat and columnWidth, which onInit
     * creates before calling it.
     */
    private void inView() {
        ui_cat = 2;
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_content);
        et_search.setText(content);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        findViewById(R.id.iv_up_down_top).setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        ((AnimationDrawable)loading_img.getDrawable()).start();
        gridView = (MyGridView) findViewById(R.id.gv_goods);
        lv_list = (RecyclerView) findViewById(R.id.lv_list);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        //搜索筛选
        mMenuView = getLayoutInflater().inflate(R.layout.pup_search, null);
        tv_search1 = (TextView)mMenuView.findViewById(R.id.tv_search1);
        tv_search1.setOnClickListener(this);
        tv_search2 = (TextView)mMenuView.findViewById(R.id.tv_search2);
        tv_search2.setOnClickListener(this);
        tv_search3 = (TextView)mMenuView.findViewById(R.id.tv_search3);
        tv_search3.setOnClickListener(this);
        tv_search4 = (TextView)mMenuView.findViewById(R.id.tv_search4);
        tv_search4.setOnClickListener(this);
        tv_search5 = (TextView)mMenuView.findViewById(R.id.tv_search5);
        tv_search5.setOnClickListener(this);
        tv_search6 = (TextView)mMenuView.findViewById(R.id.tv_search6);
        tv_search6.setOnClickListener(this);

        // Measuring up front with UNSPECIFIED makes getMeasuredWidth valid in showPopWindow before
        // the popup has ever been shown, so it can be right-aligned on first use.
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The final true makes the popup focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(mMenuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // However the popup closes, the window goes back to full opacity, undoing the dim set in
        // showPopWindow.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));

        //数据适配器
        goodsLvAdapter = new NewGoodsLvAdapter(this);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        lv_list.setAdapter(goodsLvAdapter);
        // The grid adapter is given the shared list and the column width, so list must exist
        // before this line.
        homeGoodsAdapter = new NewHomeGoodsAdapter(this, list, 1, columnWidth);
        gridView.setAdapter(homeGoodsAdapter);
        Map<String, Object> map = new HashMap<>();
        map.put("text_name", "全部");
        map.put("text_id", "");
        map.put("text_img", "");
        // Choosing this entry sets cat_id to the empty string, which sends getUrl into its
        // no-category branch.
        linkedList_cat.add(map);

        // Pull-to-refresh goes back to page 1 and uses updateGoodsTab, which replaces the list and
        // ends the refresh; totalPage stays as getGoodsTab last set it.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            updateGoodsTab();
        });
        // A next page is fetched only while page < totalPage; with totalPage 3 and page 3 the
        // toast shows and finishLoadMore is called at once so the footer stops.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (totalPage > page){
                page++;
                moreGoodsTab();
            } else {
                ToastUtils.showShortToast(TbJdPdActivity.this, "没有更多数据");
                layout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Only visibility and the icon change; both views show the same list, so no reload is
            // needed.
            case R.id.iv_more: //切换列表/网格展示
                if (ui_cat == 1){
                    ui_cat = 2;
                    iv_more.setImageResource(R.drawable.ui_grid);
                    gridView.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    ui_cat = 1;
                    iv_more.setImageResource(R.drawable.ui_list);
                    gridView.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_up_down_top: //搜索筛选
                showPopWindow();
                break;
            // Default ordering clears orderBy and sets sort 0, but leaves sortedBy as it was.
            // Every menu entry closes the popup, colours itself red and the other five
            // text_color3, and reloads from page 1 through getGoodsTab.
            case R.id.tv_search1://默认排序
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                orderBy = "";
                sort = 0;
                page = 1;
                getGoodsTab();
                break;
            // Sales volume uses sort 3 when the current direction is asc, else 2.
            case R.id.tv_search2: //销量
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));

                orderBy = "volume";
                if (sortedBy.equals("asc")){ //升序排列
                    sort = 3;
                } else {
                    sort = 2;
                }
                page = 1;
                getGoodsTab();
                break;
            // Coupon price uses sort 8 when the current direction is asc, else 7.
            case R.id.tv_search3://券后价
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));

                orderBy = "coupon_price";
                if (sortedBy.equals("asc")){ //升序排列
                    sort = 8;
                } else {
                    sort = 7;
                }
                page = 1;
                getGoodsTab();
                break;
            // Commission uses sort 6 whatever the direction, though the category URL still carries
            // the current sortedBy.
            case R.id.tv_search4://收益
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                orderBy = "commission_rate";
                sort = 6;
                page = 1;
                getGoodsTab();
                break;
            // Ascending keeps orderBy and works out sort from it: none gives 4, volume 3,
            // coupon_price 8, anything else (commission_rate) 6. The field entry loses its red
            // highlight, because only this entry stays red.
            case R.id.tv_search5://升序
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                sortedBy = "asc";
                if (EmptyUtils.isEmpty(orderBy)){
                    sort = 4;
                } else if (orderBy.equals("volume")){
                    sort = 3;
                } else if (orderBy.equals("coupon_price")){
                    sort = 8;
                } else {
                    sort = 6;
                }
                page = 1;
                getGoodsTab();
                break;
            // Descending works the same way: none gives 5, volume 2, coupon_price 7, anything else
            // 6.
            case R.id.tv_search6://降序
                dismissPopWindow();
                tv_search1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search5.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_search6.setTextColor(ContextCompat.getColor(this, R.color.red));
                sortedBy = "desc";
                if (EmptyUtils.isEmpty(orderBy)){
                    sort = 5;
                } else if (orderBy.equals("volume")){
                    sort = 2;
                } else if (orderBy.equals("coupon_price")){
                    sort = 7;
                } else {
                    sort = 6;
                }
                page = 1;
                getGoodsTab();
                break;
        }
    }

    /**
     * 获取分类
     */
    private void getCat() {
        // Loads the top-level (parent_id:0), active (status:1) categories of the current type,
        // ordered by sort descending, with the cached token or the default one. It is called once,
        // from onInit.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getCAT_TAB() + "?token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN()) + "&search=parent_id:0;type:" + type + ";status:1&searchJoin=and&orderBy=sort&sortedBy=desc", new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("CatTab", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        // The response nests an object under data whose own data field is the
                        // array; both are read with getString and parsed again, so a missing field
                        // goes to the catch block.
                        JSONObject objData = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonData = new JSONArray(objData.getString("data"));
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject obj = jsonData.optJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            map.put("text_name", obj.getString("name"));
                            map.put("text_id", obj.getString("id"));
                            map.put("text_img", obj.getString("logo"));
                            linkedList_cat.add(map);
                        }

                        // The strip and its adapter are built only on a 1001 response; with
                        // another code, a parse error or onError, no strip is set up.
                        rv_cat = (RecyclerView) findViewById(R.id.rv_cat);
                        manager = new LinearLayoutManager(TbJdPdActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rv_cat.setLayoutManager(manager);
                        recyclerHorizAdapter = new RecyclerHorizAdapter(TbJdPdActivity.this, linkedList_cat, 0);
                        recyclerHorizAdapter.setColorId(R.color.black); //选中项的颜色
                        rv_cat.setAdapter(recyclerHorizAdapter);
                        recyclerHorizAdapter.setOnItemClickListener(new RecyclerHorizAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                // Centres the tapped item: the child index is the adapter position
                                // minus the first visible position. With first 0, last 4 and a tap
                                // on 1, leftX is child 1's left edge, rightX is child 3's left
                                // edge, and the strip scrolls by half their difference.
                                int firstItemPosition = manager.findFirstVisibleItemPosition();
                                int lastItemPosition = manager.findLastVisibleItemPosition();
                                int leftX = rv_cat.getChildAt(i - firstItemPosition).getLeft();
                                int rightX = rv_cat.getChildAt(lastItemPosition - i).getLeft();
                                rv_cat.scrollBy((leftX - rightX) / 2, 0);
                                recyclerHorizAdapter.setNotify(i);
                                // Index 0 gives an empty id, which returns the list to all
                                // categories; other entries filter by the server's id.
                                cat_id = linkedList_cat.get(i).get("text_id").toString();
                                page = 1;
                                getGoodsTab();
                            }

                            @Override
                            public void onLongClick(int i) {

                            }
                        });
                    } else {
                        // Any code other than 1001 shows the server's message; exceptions are only
                        // printed, with no toast.
                        ToastUtils.showShortToast(TbJdPdActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getGoodsTab() {
        // Main load, used at start-up, for menu changes and for category taps; it always replaces
        // the list instead of appending.
        getUrl();
        // Shown before the request and hidden again in both callbacks.
        ll_loading.setVisibility(View.VISIBLE);
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("CouponTab", json);
                ll_loading.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        JSONObject jObj = new JSONObject(jsonObject.getString("data"));
                        JSONObject objMeta = new JSONObject(jObj.getString("meta"));
                        // The search and category endpoints report the page count in different
                        // places, so the branch must match the one getUrl used.
                        if (is_share == 1){
                            totalPage = objMeta.getInt("last_page");
                        } else {
                            JSONObject pagination = new JSONObject(objMeta.getString("pagination"));
                            totalPage = pagination.getInt("total_pages");
                        }

                        JSONArray jsonArray = new JSONArray(jObj.getString("data"));
                        // Cleared before filling, so the grid adapter, which holds this list, sees
                        // only the new page.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objGoods = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(objGoods.getString("title"));
                            bean.setImg(objGoods.getString("pic_url"));
                            bean.setItem_id(objGoods.getString("item_id"));
                            // optInt drops any fraction and gives 0 for a missing field, so 5.9
                            // shows as "¥5".
                            bean.setCoupon("¥" + objGoods.optInt("coupon_price"));
                            bean.setPerson_num("月销" + objGoods.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(objGoods.getString("final_price")));
                            bean.setPrice(CacheData.deleteZeor(objGoods.getString("price")));
                            bean.setType(objGoods.optInt("type"));
                            bean.setShop_type(objGoods.optInt("shop_type"));
                            // A missing or empty finalCommission shows as "0.0"; otherwise
                            // decimalFormat gives two decimals, for example "0.13".
                            bean.setOther_price(EmptyUtils.isEmpty(objGoods.optString("finalCommission")) ? "0.0" : decimalFormat.format(objGoods.optDouble("finalCommission")));
                            list.add(bean);
                        }

                        // An empty page shows the no-data view and hides both lists; otherwise
                        // only the view that matches ui_cat is shown.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            if (ui_cat == 1){ //网格展示
                                lv_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            } else {
                                lv_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                        }

                        // The grid adapter is only notified because it reads the shared list,
                        // while the list adapter gets a fresh copy of the whole list.
                        homeGoodsAdapter.notifyDataSetChanged();
                        goodsLvAdapter.clear();
                        goodsLvAdapter.addAll(list);
                    } else {
                        // A code other than 1001, a parse error or a network error all end the
                        // same way: a toast, the no-data view, and both lists hidden.
                        ToastUtils.showShortToast(TbJdPdActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(TbJdPdActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String e) {
                ToastUtils.showShortToast(TbJdPdActivity.this, "网络异常");
                ll_loading.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request and parsing as getGoodsTab, but it shows no overlay, does not read the meta
     * block, and ends the pull-to-refresh in both callbacks.
     */
    private void updateGoodsTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("CouponTab", json);
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        JSONObject jObj = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jObj.getString("data"));
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objGoods = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(objGoods.getString("title"));
                            bean.setImg(objGoods.getString("pic_url"));
                            bean.setItem_id(objGoods.getString("item_id"));
                            bean.setCoupon("¥" + objGoods.optInt("coupon_price"));
                            bean.setPerson_num("月销" + objGoods.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(objGoods.getString("final_price")));
                            bean.setPrice(CacheData.deleteZeor(objGoods.getString("price")));
                            bean.setType(objGoods.optInt("type"));
                            bean.setShop_type(objGoods.optInt("shop_type"));
                            bean.setOther_price(EmptyUtils.isEmpty(objGoods.optString("finalCommission")) ? "0.0" : decimalFormat.format(objGoods.optDouble("finalCommission")));
                            list.add(bean);
                        }

                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            if (ui_cat == 1){ //网格展示
                                lv_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            } else {
                                lv_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                        homeGoodsAdapter.notifyDataSetChanged();
                        goodsLvAdapter.clear();
                        goodsLvAdapter.addAll(list);
                    } else {
                        ToastUtils.showShortToast(TbJdPdActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(TbJdPdActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String e) {
                refreshLayout.finishRefresh();
                ToastUtils.showShortToast(TbJdPdActivity.this, "网络异常");
                ll_nodata.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载下一页商品
     */
    private void moreGoodsTab() {
        // Fetches the page that load-more has already raised and appends it to the shared list; it
        // leaves the no-data view and the list visibility as they are.
        getUrl();
        httpRequestModel.onGetHttpOkGo(this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // The footer stops before parsing, so it also stops when parsing fails.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1001) {
                        JSONObject jObj = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jObj.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objGoods = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(objGoods.getString("title"));
                            bean.setImg(objGoods.getString("pic_url"));
                            bean.setItem_id(objGoods.getString("item_id"));
                            bean.setCoupon("¥" + objGoods.optInt("coupon_price"));
                            bean.setPerson_num("月销" + objGoods.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(objGoods.getString("final_price")));
                            bean.setPrice(CacheData.deleteZeor(objGoods.getString("price")));
                            bean.setType(objGoods.optInt("type"));
                            bean.setShop_type(objGoods.optInt("shop_type"));
                            bean.setOther_price(EmptyUtils.isEmpty(objGoods.optString("finalCommission")) ? "0.0" : decimalFormat.format(objGoods.optDouble("finalCommission")));
                            list.add(bean);
                        }

                        homeGoodsAdapter.notifyDataSetChanged();
                        goodsLvAdapter.clear();
                        // The list adapter is cleared and refilled with the whole list, not only
                        // the new page.
                        goodsLvAdapter.addAll(list);
                    } else {
                        ToastUtils.showShortToast(TbJdPdActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(TbJdPdActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(String e) {
                refreshLayout.finishLoadMore();
                ToastUtils.showShortToast(TbJdPdActivity.this, "网络异常");
            }
        });
    }

    /**
     * 排序搜索
     */
    public void showPopWindow() {
        // Toggles the popup; the transparent background together with outside-touchable lets a tap
        // outside close it.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this, R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            setBackgroundAlpha(0.5f);
            // Anchors the popup under ll_cat_top and pushes it right so its right edge sits 20 px
            // from the screen edge; with a 1080 px screen and a 300 px popup the x offset is 760.
            popupWindow.showAsDropDown(findViewById(R.id.ll_cat_top), displayMetrics.widthPixels - popupWindow.getContentView().getMeasuredWidth() - 20, 0);
        }
    }

    /**
     * Closes the popup only when it is showing, so menu handlers can call it at any time.
     */
    public void dismissPopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the whole window's alpha: 0.5 while the popup is open and 1 when it closes;
     * FLAG_DIM_BEHIND is added on every call.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity when the page is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        linkedList_cat = new LinkedList<>();
        displayMetrics = new DisplayMetrics();
        list = new LinkedList<>();
        int mColumnNum = 2; //2列
        // Two columns across the screen minus padding6 on each side: with 1080 px and a 16 px
        // padding, (1080 − 32) / 2 = 524.
        columnWidth = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.padding6) * 2) / mColumnNum;
        int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.padding6) * 2;
        // Integer arithmetic on the same usable width: 1048 × 7 / 24 = 305.
        columnWidthlv = width * 7 / 24;
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        type = getIntent().getStringExtra("type");
        shop_type = getIntent().getStringExtra("shop_type");
        content = getIntent().getStringExtra("content");
        is_share = getIntent().getIntExtra("share", 0);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); //得到屏幕的参数
        inView();
        getCat();
        getGoodsTab();
        // Positions index the shared list; the visibility check stops taps while the grid is
        // hidden, and the detail page gets the item id and type.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (gridView.getVisibility() == View.VISIBLE){
                startActivity(new Intent(TbJdPdActivity.this, GoodsDetailActivity.class).putExtra("id", list.get(position).getItem_id()).putExtra("type",type));
            }
        });

        watchSearch(); //搜索框
    }

    /**
     * Builds strUrl from the current fields. With is_share 1 it is a search by type, content, sort
     * and page, with no token. Otherwise the category endpoint is filtered by type, by cat when
     * cat_id is set and by shop_type when type is "1", with orderBy id desc or the chosen field
     * and direction. For type "2", cat_id "15", volume desc and page 3 the query is
     * search=parent_id:0;type:2;cat:15&searchJoin=and&orderBy=volume&sortedBy=desc&page=3&token=….
     */
    private void getUrl() {
        if (is_share == 1) {
            strUrl = UrlBean.INSTANCE.getSEARCH() + "?type=" + type + "&q=" +  content + "&sort=" + sort+ "&page=" + page;
        } else {
            if (EmptyUtils.isEmpty(cat_id)) { //全部
                if (EmptyUtils.isEmpty(orderBy)) { //默认排序
                    if (type.equals("1")) {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";shop_type:" + shop_type + "&searchJoin=and&orderBy=id&sortedBy=desc&page=" + page + "&token=" +  CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    } else {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + "&searchJoin=and&orderBy=id&sortedBy=desc&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    }
                } else { //排序
                    if (type.equals("1")) {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";shop_type:" + shop_type + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    } else {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    }
                }
            } else { //指定的栏目
                if (EmptyUtils.isEmpty(orderBy)) { //默认排序
                    if (type.equals("1")) {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";cat:" + cat_id + ";shop_type:" + shop_type + "&searchJoin=and&orderBy=id&sortedBy=desc&page=" + page + "&token=" +  CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    } else {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";cat:" + cat_id + "&searchJoin=and&orderBy=id&sortedBy=desc&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    }
                } else { //排序
                    if (type.equals("1")) {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";cat:" + cat_id + ";shop_type:" + shop_type + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    } else {
                        strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=parent_id:0;type:" + type + ";cat:" + cat_id + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
                    }
                }
            }
        }
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_tbjdpd;
    }

    /**
     * On the keyboard's search action, non-empty text opens the search results page with share set
     * to 1, and the event is consumed; empty text or any other action returns false, so the event
     * is not handled here.
     */
    public void watchSearch() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下搜索键后打开搜索结果页
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (EmptyUtils.isEmpty(et_search.getText().toString())){
                        return false;
                    } else {
                        startActivity(new Intent(TbJdPdActivity.this, SearchAfterActivity.class).putExtra("content", et_search.getText().toString()).putExtra("type", type).putExtra("share", 1));
                        return true;
                    }
                }
                return false;
            }
        });

    }
}
