/*
 * Shows one goods category as a grid of sub-category shortcuts above a paged goods list, which can
 * be drawn as a two-column grid or a single-column list. newInstance packs the sub-category list
 * and a category number into the arguments, and onCreate reads them back. onGetInstance binds the
 * views and listeners, and onInit then loads the first page and fills the shortcut grid, so onInit
 * depends on views that onGetInstance has already found. Sort tabs, pull-to-refresh and load-more
 * all reset or advance the shared page counter and then call getGoodsTab, whose callback appends
 * each parsed item to both adapters.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.GoodsItemAdapter;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.adapter.SuperCatGvAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SecondClassBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ListViewForScrollView;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.utils.MyScrollView;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.FilterDialog;
import com.landatix.hongbaotaoke.views.SearchAfterView;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the scroll listener that shows or hides the back-to-top button, and as the click
 * listener for the four sort tabs.
 */
public class FragmentChildHomeCatTab extends BaseTabFragment implements MyScrollView.OnScrollListener, View.OnClickListener {

    /**
     * Category number from the arguments, defaulting to 0 when the key is absent; every request
     * puts it into its search filter as cat:<value>.
     */
    private int mTaobao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments returns null unless arguments were set, so the fragment has to be created
        // through newInstance or this line throws.
        mTaobao = bundle.getInt("taobao", 0);
        // Must hold the list stored by newInstance, because getCatTab iterates it during onInit
        // without a null check.
        mSecondClassBean = (ArrayList<SecondClassBean>) bundle.getSerializable("second_class");
    }

    /**
     * Holds the last query URL built by updateGoodsTab or moreGoodsTab; getGoodsTab passes its
     * parameters as a map and does not use it.
     */
    String strUrl = "";
    /**
     * When empty, the hand-built URLs use orderBy and sortedBy; otherwise this fragment of query
     * text is inserted in their place.
     */
    String cat_by;
    int columnWidth, columnWidth_lv;
    int ui_cat = 0;
    /**
     * page is the 1-based page currently requested and starts at 0 until onGetInstance sets it;
     * totalPage is overwritten from total_pages on each successful getGoodsTab response.
     */
    int page, totalPage = 1;
    MyGridView gv_home;
    List<SecondClassBean> mSecondClassBean;

    /**
     * Shared request helper used only by updateGoodsTab and moreGoodsTab.
     */
    HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    RecyclerView lv_list, hr_list;
    private MyScrollView myScrollView;
    /**
     * Set from the first value chosen in the filter dialog callback.
     */
    int searchType = 1;

    ListViewForScrollView lv_all;

    /**
     * True shows the grid list lv_list and hides hr_list; ll_tab5 flips it.
     */
    Boolean mLayoutIsGrid = true;
    TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4, tv_tab5;
    LinearLayout ll_tab5;
    TextView tv_jiange;
    MyGridView gridView;
    /**
     * Back-to-top button, visible only while the reported scroll offset is above 600.
     */
    RelativeLayout GoTop_RelativeLayout;

    /**
     * Packs the sub-category list and category number under the keys that onCreate reads.
     */
    public static FragmentChildHomeCatTab newInstance(ArrayList<SecondClassBean> list, int taobao) {
        FragmentChildHomeCatTab fragment = new FragmentChildHomeCatTab();
        Bundle bundle = new Bundle();
        bundle.putSerializable("second_class", list);
        bundle.putInt("taobao", taobao);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onGetInstance(View mContainerView) {
        // Resets paging each time the view is bound, so a recreated view starts from the first
        // page.
        ui_cat = 1;
        page = 1;
        totalPage = 1;

        mContainerView.findViewById(R.id.ll_tab1).setOnClickListener(this);
        mContainerView.findViewById(R.id.ll_tab2).setOnClickListener(this);
        mContainerView.findViewById(R.id.ll_tab3).setOnClickListener(this);
        mContainerView.findViewById(R.id.ll_tab4).setOnClickListener(this);
        ll_tab5 = mContainerView.findViewById(R.id.ll_tab5);
        // Both adapters always receive the same items, so toggling the layout only swaps
        // visibility and the icon, with no new request.
        ll_tab5.setOnClickListener(v -> {
            mLayoutIsGrid = !mLayoutIsGrid;
            if (mLayoutIsGrid) {
                Drawable drawable = this.getResources().getDrawable(R.mipmap.heng_image);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_tab5.setCompoundDrawables(drawable, null, null, null);
                lv_list.setVisibility(View.VISIBLE);
                hr_list.setVisibility(View.GONE);
            } else {
                Drawable drawable = this.getResources().getDrawable(R.mipmap.shu_image);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_tab5.setCompoundDrawables(drawable, null, null, null);
                lv_list.setVisibility(View.GONE);
                hr_list.setVisibility(View.VISIBLE);
            }
        });

        tv_tab1 = mContainerView.findViewById(R.id.view1);
        tv_tab2 = mContainerView.findViewById(R.id.view2);
        tv_tab3 = mContainerView.findViewById(R.id.view3);
        tv_tab4 = mContainerView.findViewById(R.id.view4);
        tv_tab5 = mContainerView.findViewById(R.id.view5);
        ll_tab5 = mContainerView.findViewById(R.id.ll_tab5);

        lv_all = mContainerView.findViewById(R.id.lv_all);
        gv_home = mContainerView.findViewById(R.id.gv_home);
        tv_jiange = mContainerView.findViewById(R.id.tv_jiange);

        refreshLayout = mContainerView.findViewById(R.id.refresh_Layout);
        gridView = mContainerView.findViewById(R.id.gv_goods);
        lv_list = mContainerView.findViewById(R.id.lv_goods);
        hr_list = mContainerView.findViewById(R.id.hr_goods);
        ll_nodata = mContainerView.findViewById(R.id.ll_nodata);


        //商品刷新操作类
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // Resets to page 1 and clears both adapters before requesting, so the response
            // replaces the list instead of appending; getGoodsTab's callback sees page 1 and ends
            // the refresh rather than the load-more.
            page = 1;
            goodsHorAdapter.clear();
            goodsTabAdapter.clear();
            getGoodsTab(orderBy, sortedBy);
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            // Fetches only while pages remain. For example, with totalPage 3 and page 3 it shows
            // the toast and ends the load-more at once; with page 2 it increments to 3 first, so
            // the request carries the next page number.
            if (totalPage > page) {
                page++;
                getGoodsTab(orderBy, sortedBy);
            } else {
                ToastUtils.showShortToast(getActivity(), "没有更多数据");
                refreshlayout.finishLoadMore();
            }
        });

        //网格商品列表
        goodsTabAdapter = new GoodsItemAdapter(getActivity());
        // Opens the detail screen with a type-1 DetailBean plus image, title, original price and
        // selling price extras; the single-column adapter's handler below builds the same intent.
        goodsTabAdapter.setOnCLickListener((bean) -> {
            DetailBean detailGoodsBean = new DetailBean();
            detailGoodsBean.setType(1);
            detailGoodsBean.setImg(bean.getImg());
            detailGoodsBean.setItemId(bean.getItem_id());

            Intent intent = GoodsDetailActivity.newIntent(getActivity(), detailGoodsBean);
            intent.putExtra("image", bean.getImg());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("price", bean.getPrice());
            intent.putExtra("finalprice", bean.getSelling_price());
            startActivity(intent);
        });
        // Disabling nested scrolling lets the enclosing MyScrollView drive scrolling, which is
        // what onScroll and the back-to-top runnable act on.
        lv_list.setNestedScrollingEnabled(false);
        lv_list.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        lv_list.setAdapter(goodsTabAdapter);

        //单列商品列表
        goodsHorAdapter = new NewGoodsLvAdapter(getContext());
        goodsHorAdapter.setOnClickListener((bean) -> {
            DetailBean detailGoodsBean = new DetailBean();
            detailGoodsBean.setType(1);
            detailGoodsBean.setImg(bean.getImg());
            detailGoodsBean.setItemId(bean.getItem_id());

            Intent intent = GoodsDetailActivity.newIntent(getActivity(), detailGoodsBean);
            intent.putExtra("image", bean.getImg());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("price", bean.getPrice());
            intent.putExtra("finalprice", bean.getSelling_price());
            startActivity(intent);
        });
        hr_list.setNestedScrollingEnabled(false);
        hr_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        hr_list.setAdapter(goodsHorAdapter);

        myScrollView = mContainerView.findViewById(R.id.scr_home);
        myScrollView.setOnScrollListener(this);
        GoTop_RelativeLayout = mContainerView.findViewById(R.id.GoTop_RelativeLayout);
        // Posts the scroll-to-top runnable after 200 ms; once the offset reported to onScroll
        // drops to 600 or less, the button hides again.
        GoTop_RelativeLayout.setOnClickListener(v -> handler.postDelayed(runnable, 200));
    }

    @Override
    protected void onInit(View mContainerView) {
        // Screen width minus two padding6 margins, halved for the grid column. For example, 1080
        // px with 30 px padding gives 1020, then 510.
        columnWidth = (this.getResources().getDisplayMetrics().widthPixels - this.getResources().getDimensionPixelOffset(R.dimen.padding6) * 2) / 2;
        // Same usable width scaled by 7/24 with integer division, so 1020 gives 7140 / 24 = 297.
        columnWidth_lv = (this.getResources().getDisplayMetrics().widthPixels - this.getResources().getDimensionPixelOffset(R.dimen.padding6) * 2) * 7 / 24;
        list = new LinkedList<GoodsBean>();
        // Formats with two decimals and half-up rounding, so 0.125 becomes "0.13" and 2.5 becomes
        // "2.50".
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // inData must run before getCatTab, because inData creates list_cat and getCatTab adds to
        // it.
        inData();
        getCatTab();
    }

    /**
     * Default sort is by id in descending order, matching the first sort tab.
     */
    private String orderBy = "id";
    private String sortedBy = "desc";

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the scroll-to-top runnable runs there.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            myScrollView.scrollTo(0, 0);
        }
    };

    /**
     * Starts the first page request, creates the shortcut list and wires shortcut clicks. The
     * click position indexes mSecondClassBean directly, which relies on getCatTab adding one grid
     * entry per element in the same order.
     */
    void inData() {
        getGoodsTab(orderBy, sortedBy);
        list_cat = new ArrayList<GoodsBean>();
        gv_home.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            startActivity(SearchAfterView.Companion.newIntent(getActivity(), mSecondClassBean.get(position).getName()));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover onResume running before onGetInstance has bound the views. Setting
        // the adapter again makes each RecyclerView rebind its rows from the adapter's current
        // data.
        if (null != lv_list && null != goodsTabAdapter) {
            lv_list.setAdapter(goodsTabAdapter);
        }
        if (null != hr_list && null != goodsHorAdapter) {
            hr_list.setAdapter(goodsHorAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights its own label, greys the other three, sets the sort field and
        // direction, returns to page 1, clears both adapters and then requests again. Tabs 1 to 3
        // also reset the price arrow to its grey icon.
        switch (v.getId()) {
            case R.id.ll_tab1:
                //综合
                tv_tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tv_tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable4 = this.getResources().getDrawable(R.mipmap.jiage_hui);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                tv_tab4.setCompoundDrawables(null, null, drawable4, null);
                orderBy = "id";
                sortedBy = "desc";
                page = 1;
                goodsHorAdapter.clear();
                goodsTabAdapter.clear();
                getGoodsTab(orderBy, sortedBy);
                break;
            case R.id.ll_tab2:
                //佣金
                tv_tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tv_tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable5 = this.getResources().getDrawable(R.mipmap.jiage_hui);
                drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                tv_tab4.setCompoundDrawables(null, null, drawable5, null);
                orderBy = "commission_rate";
                sortedBy = "desc";
                page = 1;
                goodsHorAdapter.clear();
                goodsTabAdapter.clear();
                getGoodsTab(orderBy, sortedBy);
                break;
            case R.id.ll_tab3:
                //销量
                tv_tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                tv_tab4.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                Drawable drawable6 = this.getResources().getDrawable(R.mipmap.jiage_hui);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                tv_tab4.setCompoundDrawables(null, null, drawable6, null);
                orderBy = "volume";
                sortedBy = "desc";
                page = 1;
                goodsHorAdapter.clear();
                goodsTabAdapter.clear();
                getGoodsTab(orderBy, sortedBy);
                break;
            case R.id.ll_tab4:
                //价格
                tv_tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab3.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color1));
                tv_tab4.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_selected_color));
                // The direction comes from price_asc before it is flipped below. On the first tap
                // (false) it sorts "desc" and shows the down arrow, then flips to true; the next
                // tap sorts "asc" with the up arrow. Other tabs leave price_asc alone, so
                // returning to this tab continues the alternation.
                orderBy = "final_price";
                sortedBy = price_asc ? "asc" : "desc";
                page = 1;
                goodsHorAdapter.clear();
                goodsTabAdapter.clear();
                getGoodsTab(orderBy, sortedBy);
                if (!price_asc) {
                    Drawable drawable = this.getResources().getDrawable(R.mipmap.jiage_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_tab4.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable dri = this.getResources().getDrawable(R.mipmap.jiage_up);
                    dri.setBounds(0, 0, dri.getMinimumWidth(), dri.getMinimumHeight());
                    tv_tab4.setCompoundDrawables(null, null, dri, null);
                }
                price_asc = !price_asc;
                break;
        }
    }

    //筛选弹窗选择回调
    FilterDialog.ISelectListener mOnFilterDialogSelectedListener = (name, list) -> {
        // Acts only on a non-empty selection; the first element must be an Integer or the cast
        // throws. updateGoodsTab then appends to the adapters without clearing them or resetting
        // page.
        if (list.size() > 0) {
            searchType = (Integer) list.get(0);
            updateGoodsTab();
        }

    };

    /**
     * Requests one page of up to 20 items from the coupon-tab endpoint. The LinkedHashMap keeps
     * the parameters in insertion order. The search filter combines the category and type, so
     * mTaobao 16 gives "cat:16;type:1". The token comes from the load cache, falling back to the
     * default token.
     */
    void getGoodsTab(String order_type, String order) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("orderBy", order_type);
        params.put("page", "" + page);
        params.put("search", String.format("cat:%s;type:1", mTaobao));
        params.put("searchJoin", "and");
        params.put("sortedBy", order);
        params.put("token", CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN()));
        params.put("limit", "20");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCOUPON_TAB(), params, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String str) {
                Log.d("CouponTab", str);
                // Reads page when the response arrives, so page 1 ends a pull-to-refresh and any
                // other page ends a load-more; onFailed makes the same choice.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    // Only code 1001 counts as success; any other code leaves the lists unchanged
                    // after the indicator has already been stopped. Items come from data.data, and
                    // the page count comes from data.meta.pagination.total_pages.
                    if (code == 1001) {
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
                        JSONObject jobj = jsonObject.optJSONObject("data").optJSONObject("meta").optJSONObject("pagination");
                        totalPage = jobj.optInt("total_pages");
                        // getString throws when title, pic_url, item_id, volume, final_price or
                        // price is missing. The catch below then ends the loop, leaving items
                        // added so far in the adapters but skipping the notify calls.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(jsonObj.getString("title"));
                            bean.setImg(jsonObj.getString("pic_url"));
                            bean.setItem_id(jsonObj.getString("item_id"));
                            bean.setCoupon(jsonObj.optString("coupon_price"));
                            // Stored as the volume with a fixed text label in front of it.
                            bean.setPerson_num("月销" + jsonObj.getString("volume"));
                            // Both selling price and original price pass through
                            // CacheData.deleteZeor before they are stored.
                            bean.setSelling_price(CacheData.deleteZeor(jsonObj.getString("final_price")));
                            bean.setType(jsonObj.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(jsonObj.getString("price")));
                            bean.setShop_type(jsonObj.optInt("shop_type"));
                            // optDouble returns NaN when the key is absent; the value is then
                            // narrowed to float.
                            bean.setCommission_rate((float) jsonObj.optDouble("commission_rate"));
                            bean.setCredit6(jsonObj.optString("credit6"));
                            bean.setCredit7(jsonObj.optString("credit7"));
                            // The same bean goes to both adapters, so the grid and the single list
                            // always show identical items.
                            goodsHorAdapter.add(bean);
                            goodsTabAdapter.add(bean);
                        }
                        goodsTabAdapter.notifyDataSetChanged();
                        goodsHorAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the query URL by hand with a type:1;shop_type:1 filter and the cached token, then
     * appends the parsed items to both adapters. Both success and error end a pull-to-refresh
     * only.
     */
    void updateGoodsTab() {
        if (EmptyUtils.isEmpty(cat_by)) {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:1;shop_type:1;cat:" + mTaobao + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN());
        } else {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:1;shop_type:1;cat:" + mTaobao + "&searchJoin=and&" + cat_by + "&page=" + page + "&token=" + CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN());
        }

        httpRequestModel.onGetHttpOkGo(getActivity(), strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String str) {
                Log.d("CouponTab", str);
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1001) {
                        // The data field is read back as text and parsed again, both for the outer
                        // object and for the item array.
                        JSONObject jsonObj = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(json.getString("title"));
                            bean.setImg(json.getString("pic_url"));
                            bean.setItem_id(json.getString("item_id"));
                            bean.setCoupon(json.optString("coupon_price"));
                            bean.setPerson_num("月销" + json.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(json.getString("final_price")));
                            bean.setType(json.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(json.getString("price")));
                            bean.setShop_type(json.optInt("shop_type"));
                            // optInt truncates a fractional rate, so 12.5 is stored as 12.
                            bean.setCommission_rate(json.optInt("commission_rate"));
                            bean.setCredit6(json.optString("credit6"));
                            bean.setCredit7(json.optString("credit7"));

                            goodsHorAdapter.add(bean);
                            goodsTabAdapter.add(bean);
                        }
                        goodsHorAdapter.notifyDataSetChanged();
                        goodsTabAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds the same URL as updateGoodsTab and appends results in the same way, but ends a
     * load-more instead of a refresh. It requests whatever page already holds, so the next page
     * number must be set before calling it.
     */
    void moreGoodsTab() {
        if (EmptyUtils.isEmpty(cat_by)) {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:1;shop_type:1;cat:" + mTaobao + "&searchJoin=and&orderBy=" + orderBy + "&sortedBy=" + sortedBy + "&page=" + page + "&token=" + CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN());
        } else {
            strUrl = UrlBean.INSTANCE.getCOUPON_TAB() + "?search=type:1;shop_type:1;cat:" + mTaobao + "&searchJoin=and&" + cat_by + "&page=" + page + "&token=" + CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN());
        }
        httpRequestModel.onGetHttpOkGo(getActivity(), strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String str) {
                // The load-more indicator is stopped before parsing, so a malformed body still
                // clears it.
                refreshLayout.finishLoadMore();
                Log.d("CouponTab", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1001) {
                        JSONObject jsonObj = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            GoodsBean bean = new GoodsBean();
                            bean.setTitle(json.getString("title"));
                            bean.setImg(json.getString("pic_url"));
                            bean.setItem_id(json.getString("item_id"));
                            bean.setCoupon(json.optString("coupon_price"));
                            bean.setPerson_num("月销" + json.getString("volume"));
                            bean.setSelling_price(CacheData.deleteZeor(json.getString("final_price")));
                            bean.setType(json.optInt("type"));
                            bean.setPrice(CacheData.deleteZeor(json.getString("price")));
                            bean.setShop_type(json.optInt("shop_type"));
                            bean.setCommission_rate(json.optInt("commission_rate"));
                            bean.setCredit6(json.optString("credit6"));
                            bean.setCredit7(json.optString("credit7"));

                            goodsHorAdapter.add(bean);
                            goodsTabAdapter.add(bean);
                        }
                        goodsHorAdapter.notifyDataSetChanged();
                        goodsTabAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Turns each sub-category into a GoodsBean with only title and logo for the shortcut grid. An
     * entry whose conversion throws is skipped, and the loop continues with the next one.
     */
    void getCatTab() {
        for (SecondClassBean bean : mSecondClassBean) {
            try {
                GoodsBean bean1 = new GoodsBean();
                bean1.setTitle(bean.getName());
                bean1.setImg(bean.getLogo());
                list_cat.add(bean1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SuperCatGvAdapter adapter = new SuperCatGvAdapter(getActivity(), list_cat);
        gv_home.setAdapter(adapter);
    }


    @Override
    public void refresh() {
        // Only marks the tab as initialized through the base class; no data is reloaded here.
        setHasInit(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(int scrollY) {
        // The threshold is strict, so an offset of 601 shows the button and 600 hides it.
        if (scrollY > 600) {
            GoTop_RelativeLayout.setVisibility(View.VISIBLE);//展示出来
        } else {
            GoTop_RelativeLayout.setVisibility(View.GONE);//影藏
        }
    }

    @Override
    protected int onGetViewResId() {
        // Layout inflated by the base class; it must contain every view id looked up in
        // onGetInstance.
        return R.layout.fragment_child_home_tab;
    }


    /**
     * Single-column list adapter, shown when mLayoutIsGrid is false.
     */
    NewGoodsLvAdapter goodsHorAdapter;
    /**
     * Two-column grid adapter, shown when mLayoutIsGrid is true.
     */
    GoodsItemAdapter goodsTabAdapter;
    LinkedList<GoodsBean> list;
    LinearLayout ll_nodata;
    /**
     * Shared by the refresh and load-more listeners and by every response callback, which each
     * stop the matching indicator.
     */
    RefreshLayout refreshLayout;
    /**
     * Created in inData and filled by getCatTab, one entry per sub-category.
     */
    List<GoodsBean> list_cat;
    /**
     * Starts false, so the first tap on the price tab sorts descending.
     */
    Boolean price_asc = false;
    DecimalFormat decimalFormat;
}
