/*
 * Lists the user's orders, one page at a time, from the MY_ORDER endpoint. Four status tabs and a
 * four-option category popup each set one filter field (status or classify) and restart at page 1
 * through refreshListener. getOrderTab builds the URL from the current type, status, classify and
 * page, fetches it, and then replaces the list (page 1) or appends to it (later pages). The
 * adapter's load-more footer steps page forward until page reaches totalPage from the server's
 * pagination. While the popup is open, the window is dimmed to half alpha.
 */
package com.landatix.hongbaotaoke.ui;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyOrderAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private EasyRecyclerView mRecyclerVIew;
    private MyOrderAdapter myOrderAdapter;
    private List<GoodsBean> list;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private PopupWindow popupWindow;
    private View mMenuView;
    private DisplayMetrics displayMetrics;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private TextView tv_order1, tv_order2, tv_order3, tv_order4;
    private LinearLayout ll_nodata;
    /**
     * Fixed search term. It leads every search value, and status is joined to it with ';'.
     */
    private String type = "type:1";
    /**
     * Empty means the first tab with no status filter. The other tabs set "status:1" to
     * "status:3".
     */
    private String status = "";
    /**
     * Stays unset until a popup option is chosen, and no path clears it afterwards. Once set, it
     * goes into the URL as its own "type=N" query pair, and the trailing "&type=1" is dropped.
     */
    private String classify;
    private String strUrl = "";
    /**
     * 1-based number of the page being requested. Refresh resets it to 1, onMoreShow increments
     * it, and onError steps it back.
     */
    private int page;
    /**
     * Set from pagination.total_pages on each successful response. Refresh resets it to 1, so
     * load-more stops until the first page has answered.
     */
    private int totalPage = 1;

    @Override
    protected int onGetResId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onInit() {
        list = new ArrayList<>();
        displayMetrics = new DisplayMetrics();
        // The screen width from these metrics sets the popup's x offset in showPopWindow.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        TextView titleBar = findViewById(R.id.base_title_bar);
        titleBar.setText(getIntent().getStringExtra("title"));
        inView();
    }

    private void inView() {
        findViewById(R.id.base_back).setOnClickListener(this);
        findViewById(R.id.ll_tab1).setOnClickListener(this);
        findViewById(R.id.ll_tab2).setOnClickListener(this);
        findViewById(R.id.ll_tab3).setOnClickListener(this);
        findViewById(R.id.ll_tab4).setOnClickListener(this);
        findViewById(R.id.tv_cat).setOnClickListener(this);
        ll_nodata = findViewById(R.id.ll_nodata);
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab3 = findViewById(R.id.tv_tab3);
        tv_tab4 = findViewById(R.id.tv_tab4);
        mRecyclerVIew = findViewById(R.id.mRecyclerVIew);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerVIew.setLayoutManager(layoutManager);
        mRecyclerVIew.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Every filter change and every pull-to-refresh goes through this lambda. That way page 1
        // is always the one fetched, and onSuccess clears the old items.
        refreshListener = () -> {
            page = 1;
            totalPage = 1;
            getOrderTab();
        };
        mRecyclerVIew.setRefreshListener(refreshListener);
        myOrderAdapter = new MyOrderAdapter(this);
        // When the footer shows with page already at totalPage, loading stops. For example,
        // totalPage 3 and page 3 calls stopMore. With page 2 instead, page becomes 3 and that page
        // is fetched.
        myOrderAdapter.setMore(R.layout.view_more_progress, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                if (page >= totalPage) {
                    myOrderAdapter.stopMore();
                    return;
                }
                page++;
                getOrderTab();
            }

            @Override
            public void onMoreClick() {

            }
        });
        mRecyclerVIew.setAdapter(myOrderAdapter);
        // Posting defers the first load until the swipe layout's message queue runs, so the
        // refresh spinner can be shown. The first load then takes the same path as a
        // pull-to-refresh.
        mRecyclerVIew.getSwipeToRefresh().post(() -> {
            mRecyclerVIew.setRefreshing(true);
            refreshListener.onRefresh();
        });

        mMenuView = getLayoutInflater().inflate(R.layout.pup_my_order, null);
        tv_order1 = mMenuView.findViewById(R.id.tv_order1);
        tv_order1.setOnClickListener(this);
        tv_order2 = mMenuView.findViewById(R.id.tv_order2);
        tv_order2.setOnClickListener(this);
        tv_order3 = mMenuView.findViewById(R.id.tv_order3);
        tv_order3.setOnClickListener(this);
        tv_order4 = mMenuView.findViewById(R.id.tv_order4);
        tv_order4.setOnClickListener(this);
        // measure(0, 0) passes UNSPECIFIED specs. This gives the popup content a measured width
        // before it is ever shown, and showPopWindow needs that width for its offset.
        mMenuView.measure(0, 0);

        // The last argument makes the popup focusable, so it takes touches and Back while open.
        // Every dismissal, whatever its cause, restores full window alpha through the listener.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each popup option closes the popup, colours itself red and the other three grey, and
            // sets classify to its number. It then reloads from page 1 and keeps the current
            // status tab.
            case R.id.tv_order1:
                dismissPopWindow();
                tv_order1.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_order2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                classify = "type=1";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.tv_order2:
                dismissPopWindow();
                tv_order1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order2.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_order3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                classify = "type=2";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.tv_order3:
                dismissPopWindow();
                tv_order1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order3.setTextColor(ContextCompat.getColor(this, R.color.red));
                tv_order4.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                classify = "type=3";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.tv_order4:
                dismissPopWindow();
                tv_order1.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order2.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order3.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
                tv_order4.setTextColor(ContextCompat.getColor(this, R.color.red));
                classify = "type=4";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.tv_cat:
                showPopWindow();
                break;
            case R.id.base_back:
                this.finish();
                break;
            // Each tab shows only its own indicator and sets status, empty for this first tab. It
            // then reloads from page 1 and keeps classify unchanged.
            case R.id.ll_tab1:
                tv_tab1.setVisibility(View.VISIBLE);
                tv_tab2.setVisibility(View.INVISIBLE);
                tv_tab3.setVisibility(View.INVISIBLE);
                tv_tab4.setVisibility(View.INVISIBLE);
                status = "";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.ll_tab2:
                tv_tab1.setVisibility(View.INVISIBLE);
                tv_tab2.setVisibility(View.VISIBLE);
                tv_tab3.setVisibility(View.INVISIBLE);
                tv_tab4.setVisibility(View.INVISIBLE);
                status = "status:1";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.ll_tab3:
                tv_tab1.setVisibility(View.INVISIBLE);
                tv_tab2.setVisibility(View.INVISIBLE);
                tv_tab3.setVisibility(View.VISIBLE);
                tv_tab4.setVisibility(View.INVISIBLE);
                status = "status:2";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            case R.id.ll_tab4:
                tv_tab1.setVisibility(View.INVISIBLE);
                tv_tab2.setVisibility(View.INVISIBLE);
                tv_tab3.setVisibility(View.INVISIBLE);
                tv_tab4.setVisibility(View.VISIBLE);
                status = "status:3";
                mRecyclerVIew.setRefreshing(true);
                refreshListener.onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the popup. It closes it if it is open, and otherwise dims the window and drops it
     * below rl_title. The x offset is the screen width minus the popup's measured width minus 20
     * px. For example, with a 1080 px screen and a 300 px popup, the offset is 760.
     */
    public void showPopWindow() {
        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(this, R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            setBackgroundAlpha(0.5f);//设置屏幕透明度
            popupWindow.showAsDropDown(findViewById(R.id.rl_title), displayMetrics.widthPixels - popupWindow.getContentView().getMeasuredWidth() - 20, 0);//显示
        }
    }

    /**
     * Dismissing here also fires the dismiss listener, so the window alpha returns to 1 before the
     * reload starts.
     */
    public void dismissPopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置背景透明的大小
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, not just a backdrop. 0.5 dims it while
        // the popup is up, and 1 undoes that.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    /**
     * The URL is rebuilt from the current fields before each request. A filter or page change must
     * therefore update those fields before this method is called.
     */
    private void getOrderTab() {
        getUrl();
        httpRequestModel.onGetHttpOkGo(MyOrderActivity.this, strUrl, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mRecyclerVIew.setRefreshing(false);
                Log.d("MyOrderTab", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 1001 is the success code. The data, meta and pagination objects arrive as
                    // strings and are parsed again at each level. totalPage comes from
                    // pagination.total_pages, and the orders come from data.data.
                    if (jsonObject.getInt("code") == 1001) {
                        JSONObject json_data = new JSONObject(jsonObject.getString("data"));
                        JSONObject json_meta = new JSONObject(json_data.getString("meta"));
                        JSONObject json_pagination = new JSONObject(json_meta.getString("pagination"));
                        totalPage = json_pagination.getInt("total_pages");
                        JSONArray array = new JSONArray(json_data.getString("data"));
                        // Only page 1 clears the adapter, so a refresh replaces the list and later
                        // pages append to it.
                        if (page == 1)
                            myOrderAdapter.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // optString gives pic_url "" when it is missing. The other fields use
                            // getString, so any missing key throws and lands in the catch below.
                            // Items added before the throw stay in the adapter.
                            JSONObject object = array.optJSONObject(i);
                            GoodsBean goodsBean = new GoodsBean();
                            goodsBean.setImg(object.optString("pic_url"));
                            goodsBean.setItem_id(object.getString("itemid"));
                            goodsBean.setId(object.getString("id"));
                            goodsBean.setTitle(object.getString("title"));
                            // Display text is built here: the creation time gets a "创建于" prefix,
                            // and the commission is shown after a tab and a ¥ sign.
                            goodsBean.setTime("创建于" + object.getString("created_at"));
                            goodsBean.setPerson_num(object.getString("ordernum"));
                            goodsBean.setOther_price("预估佣金\t¥" + object.getString("commission_amount"));
                            myOrderAdapter.add(goodsBean);
                        }
                        // The check runs on the adapter's total count, not on this page's array.
                        // So an empty later page still leaves the list visible.
                        if (myOrderAdapter.getCount() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            mRecyclerVIew.setVisibility(View.GONE);
                        } else {
                            mRecyclerVIew.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }
                        myOrderAdapter.notifyDataSetChanged();
                    } else {
                        // For any other code, the server's message is shown and the list is
                        // swapped for the empty view.
                        ToastUtils.showShortToast(MyOrderActivity.this, jsonObject.getString("message"));
                        ll_nodata.setVisibility(View.VISIBLE);
                        mRecyclerVIew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyOrderActivity.this, "数据异常");
                    ll_nodata.setVisibility(View.VISIBLE);
                    mRecyclerVIew.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(MyOrderActivity.this, "网络异常");
                mRecyclerVIew.setRefreshing(false);
                // A failed load-more steps page back, so the next footer show asks for the same
                // page again. The items already loaded stay visible. Only a failed first page
                // switches to the empty view.
                if (page > 1) {
                    page--;
                    myOrderAdapter.stopMore();
                    return;
                }
                ll_nodata.setVisibility(View.VISIBLE);
                mRecyclerVIew.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity. A reply arriving after destroy then
        // does not reach the callbacks that touch these views.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Builds one of four URLs depending on whether classify and status are empty. For example,
     * with status "status:2", page 3 and no classify, the query is
     * "?search=type:1;status:2&page=3&token=…&orderBy=id&sortedBy=desc&searchJoin=and&type=1".
     * With classify "type=4" and no status, it is
     * "?search=type:1&type=4&page=3&token=…&orderBy=id&sortedBy=desc&searchJoin=and". The token
     * comes from the load cache, with UrlBean's TOKEN as the default.
     */
    private void getUrl() {
        if (EmptyUtils.isEmpty(classify)) {
            if (EmptyUtils.isEmpty(status))
                strUrl = UrlBean.INSTANCE.getMY_ORDER() + "?search=" + type + "&page=" + page + "&token=" +
                        CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN())
                        + "&orderBy=id&sortedBy=desc&searchJoin=and&type=" + 1;
            else
                strUrl = UrlBean.INSTANCE.getMY_ORDER() +
                        "?search=" + type + ";"
                        + status + "&page=" + page + "&token=" +
                        CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN())
                        + "&orderBy=id&sortedBy=desc&searchJoin=and&type=" + 1;
        } else {
            // When classify is set, it supplies the type query pair itself, so neither of these
            // branches adds the trailing "&type=1".
            if (EmptyUtils.isEmpty(status))
                strUrl = UrlBean.INSTANCE.getMY_ORDER() + "?search=" + type + "&" + classify +
                        "&page=" +
                        page + "&token=" +
                        CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN())
                        + "&orderBy=id&sortedBy=desc&searchJoin=and";
            else
                strUrl = UrlBean.INSTANCE.getMY_ORDER() +
                        "?search=" + type + ";"
                        + status + "&" + classify + "&page=" +
                        page + "&token=" +
                        CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN())
                        + "&orderBy=id&sortedBy=desc&searchJoin=and";
        }

    }
}
