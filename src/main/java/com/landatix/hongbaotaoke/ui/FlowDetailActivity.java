/*
 * A paged list of balance records with pull-to-refresh and load-more; this activity is the
 * IHongBaoView the presenter answers. Every request asks for the current page with type 1. Results
 * become GoodsBean rows: remark as title, created_at as time, current_credit in the coupon field.
 * The credit's sign chooses the row type.
 */
package com.landatix.hongbaotaoke.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.FlowDetailAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.YuEDetailBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.jetbrains.annotations.NotNull;

/** 流水明细：余额的收支记录 (TOUCHBALANCE type 1) */
public class FlowDetailActivity extends BaseActivity implements IHongBaoView {
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    private FlowDetailAdapter adapter;
    private SmartRefreshLayout smart;
    private TextView noData_tv;
    /**
     * Page of the last request; onError rolls it back so a failed load-more retries the same page.
     */
    private int page = 1;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_list;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("流水明细");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        noData_tv = findViewById(R.id.NoData_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FlowDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                presenter.requestTOUCHBALANCE(page, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.requestTOUCHBALANCE(page, 1);
            }
        });
        presenter.requestTOUCHBALANCE(page, 1);
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        YuEDetailBean.DataBeanX data = new Gson().fromJson(result, YuEDetailBean.class).getData();
        // Page 1 replaces the rows and later pages append, so a refresh clears old rows before
        // adding the new first page.
        if (page == 1) {
            adapter.clear();
        }
        for (YuEDetailBean.DataBeanX.DataBean item : data.getData()) {
            GoodsBean bean = new GoodsBean();
            bean.setTitle(item.getRemark());
            bean.setTime(item.getCreated_at());
            bean.setCoupon(item.getCurrent_credit());
            // For example, credit "-12.50" gives type 1 and price "12.50", while "8.00" gives type
            // 0 and "8.00".
            boolean out = item.getCredit().startsWith("-");
            bean.setType(out ? 1 : 0);
            bean.setSelling_price(out ? item.getCredit().substring(1) : item.getCredit());
            adapter.add(bean);
        }
        noData_tv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        smart.finishRefresh();
        // Zero delay, success, and noMoreData once page reaches last_page, which stops further
        // load-more.
        smart.finishLoadMore(0, true, page >= data.getLast_page());
    }

    @Override
    public void onError(@NotNull String message) {
        // Undoes the increment made by onLoadMore; page 1 stays because refresh had already set
        // it.
        if (page > 1) {
            page--;
        }
        smart.finishRefresh(false);
        smart.finishLoadMore(false);
        ToastUtils.showShortToast(this, message);
    }
}
