/*
 * Shows one first-level category as a screen: a grid of at most eight second-level category
 * shortcuts that open a search, above a two-column paged goods list whose items open a detail
 * screen. The category bean comes in through the fragment arguments set by newInstance, and onInit
 * reads it back. onInit then wires the views and adapters and requests page one. loadData handles
 * the first load, pull-to-refresh and load-more alike: it moves the shared page counter, queries
 * the coupon endpoint filtered by the category, and either replaces or appends the parsed goods.
 */
package com.landatix.hongbaotaoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.GoodsAdapter1;
import com.landatix.hongbaotaoke.adapter.TabClassifyAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.FirstClassBean;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.views.SearchAfterView;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoChildFragment extends BaseTabFragment {

    RecyclerView mSecondClassView;
    RecyclerView mGoodsListView;
    View mView;
    SmartRefreshLayout mRefreshLayout;
    GoodsAdapter1 mAdapter1;
    FirstClassBean mBean;
    /**
     * One-based number of the page last requested; it is reset to 1 for a refresh and incremented
     * for each load-more.
     */
    int mPage = 1;

    /**
     * The category travels in the arguments Bundle under the key "bean", so onInit can read it
     * back with getSerializable.
     */
    public static Fragment newInstance(FirstClassBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        Fragment fragment = new TaobaoChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onGetInstance(View inflater) {
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_taobao_child;
    }

    @Override
    protected void onInit(View mRootView) {
        mSecondClassView = mRootView.findViewById(R.id.secondClass);
        mGoodsListView = mRootView.findViewById(R.id.item_list);
        mGoodsListView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mAdapter1 = new GoodsAdapter1(getContext());
        // Only the item id, image and type are carried over to the detail screen.
        mAdapter1.setOnClickListener(bean -> {
            DetailBean dbean = new DetailBean();
            dbean.setItemId(bean.getItem_id());
            dbean.setImg(bean.getImg());
            dbean.setType(bean.getType());
            startActivity(GoodsDetailActivity.newIntent(getActivity(), dbean));
        });
        mGoodsListView.setAdapter(mAdapter1);
        mGoodsListView.setNestedScrollingEnabled(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more fetches the next page and appends it, while refresh below restarts at
                // page 1 and replaces the list.
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        mBean = (FirstClassBean) getArguments().getSerializable("bean");
        // With no bean or an empty child list, the category grid is hidden and only the goods list
        // shows.
        if (null != mBean && mBean.getChildren().size() > 0) {
            mSecondClassView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mSecondClassView.setNestedScrollingEnabled(false);
            TabClassifyAdapter adapter = new TabClassifyAdapter(getContext());
            adapter.setOnCliclListener(bean -> startActivity(SearchAfterView.Companion.newIntent(getContext(), bean.getName())));
            adapter.addAll(mBean.getChildren());
            // show at most two rows of second-level categories
            while (adapter.getCount() > 8) {
                // Trimming from the end keeps the first eight in their order; for example, 11
                // children lose indices 10, 9 and 8.
                adapter.remove(adapter.getCount() - 1);
            }
            mSecondClassView.setAdapter(adapter);
            mSecondClassView.setVisibility(View.VISIBLE);
        } else {
            mSecondClassView.setVisibility(View.GONE);
        }
        mView = mRootView;
        // The first load is a refresh, so it requests page 1.
        loadData(false);
    }

    void loadData(Boolean more) {
        if (more) {
            // The counter moves before the response arrives, and onFailed leaves it as it is.
            mPage++;
        } else {
            mPage = 1;
        }
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> param = new LinkedHashMap<>();
        // For example, if getTaobao returns 16, the filter is "type:1;tag:2;cat:16"; without a
        // bean it is only "type:1;tag:2".
        param.put("search", "type:1;tag:2" + (mBean == null ? "" : ";cat:" + mBean.getTaobao()));
        param.put("searchJoin", "and");
        param.put("orderBy", "id");
        param.put("sortedBy", "desc");
        param.put("page", "" + mPage);
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCOUPON_TAB(), param, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String result) {
                try {
                    // Both spinners stop before parsing, so a malformed response cannot leave them
                    // running.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    JSONObject jsonObject = new JSONObject(result);
                    // The expected shape is {"data":{"data":[...]}}, and Gson turns each element
                    // into a GoodsBean. A missing key makes the next call throw, and the catch
                    // leaves the adapter unchanged.
                    jsonObject = jsonObject.optJSONObject("data");
                    JSONArray array = jsonObject.optJSONArray("data");
                    List<GoodsBean> list = new LinkedList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.optString(i);
                        GoodsBean bean = new Gson().fromJson(value, GoodsBean.class);
                        list.add(bean);
                    }
                    // Load-more appends the page, and an empty page adds nothing; a refresh clears
                    // the list first so that page 1 replaces it.
                    if (more) mAdapter1.addAll(list);
                    else {
                        mAdapter1.clear();
                        mAdapter1.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // The spinners are always finished, but the toast is skipped once the fragment is
                // detached, because getString needs an attached fragment.
                if (!isAdded()) return;
                ToastPlus.Companion.show(getContext(),
                        getString(R.string.net_request_failed),
                        Gravity.CENTER, false);
            }
        });
    }

    /**
     * Left empty, so reloading happens only through the refresh layout's listener.
     */
    @Override
    public void refresh() {

    }
}
