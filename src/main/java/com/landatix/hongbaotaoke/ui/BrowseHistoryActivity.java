/*
 * Shows the user's browsing history as a paged vertical list with pull-to-refresh and load-more.
 * onGetInstance binds the views, then onInit connects the RecyclerView to an adapter over
 * mGoodsBeans and loads page 1. Refresh resets mPage to 1 and load-more increments it; both call
 * request. request fills the GET_BROWSE_HISTORY URL with the token and page, parses each returned
 * item into a GoodsBean, and either replaces the list (page 1) or appends to it. When the server's
 * current page exceeds its total, the refresh layout is told there is no more data.
 */
package com.landatix.hongbaotaoke.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.BrowseHistoryAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浏览足迹
 */
public class BrowseHistoryActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinkedList<GoodsBean> mGoodsBeans;
    private BrowseHistoryAdapter mAdapter;
    private TextView tv_title_name;
    /**
     * The page last requested. It is 1 at start and after refresh, and is incremented before each
     * load-more request.
     */
    private int mPage = 1;

    @Override
    protected int onGetResId() {
        return R.layout.browse_history_activity;
    }

    @Override
    protected void onGetInstance() {
        super.onGetInstance();
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title_name = findViewById(R.id.tv_title_name);
        mRefreshLayout = findViewById(R.id.browse_refreshLayout);
        mRecyclerView = findViewById(R.id.browse_recyclerView);
    }

    @Override
    protected void onInit() {
        tv_title_name.setText("浏览足迹");
        mRefreshLayout.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setReverseLayout(false);//列表翻转
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // mGoodsBeans is the list handed to the adapter. request later edits it in place and then
        // calls the adapter's notify methods.
        mGoodsBeans = new LinkedList<>();
        mAdapter = new BrowseHistoryAdapter(getBaseContext(), mGoodsBeans);
        mRecyclerView.setAdapter(mAdapter);
        request(mPage);
    }

    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(final RefreshLayout refreshlayout) {
            // The page advances before the request is sent, so it stays advanced even if the
            // request fails.
            mPage++;
            request(mPage);
        }

        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {
            // Resetting to 1 makes the response handler clear the list instead of appending to it.
            mPage = 1;
            request(mPage);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    private void request(final int page) {
        // Uses the cached token, falling back to UrlBean's TOKEN when none is stored.
        String token = CacheData.getLoadCache(this).getString("token", UrlBean.INSTANCE.getTOKEN());
        // The URL template receives the token first and the page number second.
        String url = String.format(UrlBean.INSTANCE.getGET_BROWSE_HISTORY(), token, page);
        HttpRequestModel.getInstance().onGetHttpOkGo(this, url, new RequestCallBack() {

            @Override
            public void onSuccess(String response) {
                // Both finish calls run on every response, ending whichever indicator (refresh or
                // load-more) started the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1001) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        int currentPage = jsonData.getInt("current_page");
                        int totalPage = jsonData.getInt("total");
                        // Items are parsed only while current_page does not exceed total. For
                        // example, current_page 3 with total 2 marks the list as having no more
                        // data.
                        if (currentPage <= totalPage) {
                            JSONArray jsonArray = jsonData.getJSONArray("data");
                            LinkedList<GoodsBean> list = new LinkedList<GoodsBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                GoodsBean goodsBean = new GoodsBean();
                                // optInt and optString give 0 and empty strings for missing keys,
                                // so a partial item still becomes a GoodsBean. Server keys are
                                // renamed here, such as pic_url to img, volume to person_num and
                                // final_price to selling_price.
                                goodsBean.setType(object.optInt("type"));
                                goodsBean.setId(object.optString("id"));
                                goodsBean.setTitle(object.optString("title"));
                                goodsBean.setImg(object.optString("pic_url"));
                                goodsBean.setItem_id(object.optString("item_id"));
                                goodsBean.setPerson_num(object.optString("volume"));
                                goodsBean.setPrice(object.optString("price"));
                                goodsBean.setCoupon(object.optString("coupon_price"));
                                goodsBean.setSelling_price(object.optString("final_price"));
                                goodsBean.setTime(object.optString("created_at"));
                                list.add(goodsBean);
                            }
                            // The size is read before adding, so it is the insert position. For
                            // example, 10 existing items plus a page of 10 gives
                            // notifyItemRangeInserted(10, 10). On page 1 the list is cleared and
                            // fully redrawn. This branch reads the mPage field, not the page
                            // argument.
                            int count = mGoodsBeans.size();
                            if (mPage == 1) mGoodsBeans.clear();
                            mGoodsBeans.addAll(list);
                            if (mPage == 1) mAdapter.notifyDataSetChanged();
                            else mAdapter.notifyItemRangeInserted(count, list.size());
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                    } else {
                        // Any code other than 1001 shows the server message followed by the code.
                        ToastUtils.showLongToast(BrowseHistoryActivity.this, String.format("%s错误码:%s", message, code));
                    }
                } catch (Exception e) {
                    // Missing required keys such as data, current_page or total throw, and the
                    // exception message is shown as a toast.
                    ToastUtils.showLongToast(BrowseHistoryActivity.this, e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                ToastUtils.showLongToast(BrowseHistoryActivity.this, error);
            }
        });
    }
}
