/*
 * Paged list of system messages with pull-to-refresh and load-more. Both gestures and the first
 * load call the presenter with the current page. Every reply comes back through onInfoSuccess or
 * onError, which use page to decide whether to replace or append. The list is shared with the
 * adapter, so changes appear after notifyDataSetChanged; tapping an item opens OrderDetailActivity
 * with that item.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.SystemMessageTZAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.SystemMessageBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 系统消息：红包入账通知 (REDLOG) */
public class SystemMessageActivity extends BaseActivity implements IHongBaoView {
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Shared with the adapter by reference; it is changed in place and never replaced.
     */
    private List<SystemMessageBean.DataBeanX.DataBean> list = new ArrayList<>();
    private SystemMessageTZAdapter adapter;
    private SmartRefreshLayout smart;
    private TextView noData_tv;
    /**
     * The page being requested or last loaded. Load-more raises it before asking, and onError
     * rolls it back.
     */
    private int page = 1;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_list;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("系统消息");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        noData_tv = findViewById(R.id.NoData_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMessageTZAdapter(this, list);
        adapter.setOnItemClickListener((a, view, position) ->
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("OrderBean", list.get(position))));
        recyclerView.setAdapter(adapter);
        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                presenter.requestSystemMessageTZ(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.requestSystemMessageTZ(page);
            }
        });
        presenter.requestSystemMessageTZ(page);
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        List<SystemMessageBean.DataBeanX.DataBean> data = new Gson().fromJson(result, SystemMessageBean.class).getData().getData();
        // Page 1 replaces the list, so a refresh drops items loaded from later pages.
        if (page == 1) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
        noData_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        smart.finishRefresh();
        // A page with fewer than 10 items is treated as the last one; for example, pages of 10, 10
        // and then 4 items turn on no-more-data after page 3. Both finish calls run whichever
        // gesture started the request.
        smart.finishLoadMore(0, true, data.size() < 10);
    }

    @Override
    public void onError(@NotNull String message) {
        // Undoing the increment lets the next load-more ask for the same page again; page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
        smart.finishRefresh(false);
        smart.finishLoadMore(false);
        ToastUtils.showShortToast(this, message);
    }
}
