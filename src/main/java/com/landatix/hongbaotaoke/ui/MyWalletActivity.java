/*
 * Wallet screen that loads three totals and a paged list of income entries through
 * presenter.requestUserWallet(page). The entries are shown in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh clears the shared list and reloads page 1. Load-more asks
 * for the next page only while page is below totalPageNum, which each reply resets from last_page.
 * Every reply is parsed with Gson into MyWalletBean, updates the three labels and appends its
 * entries to list, so the list grows across pages until the next refresh. Tapping the balance row
 * opens MyWalletYuEActivity and forwards this activity's own "money" extra.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.TodayDetailAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.MyWalletBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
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

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private LinearLayout Title_LinearLayout;
    private TextView title_tv, TodayMoney_tv, AllMoney_tv, NowMoney_tv;
    private SmartRefreshLayout smart;
    private RecyclerView recyclerView;
    private TodayDetailAdapter adapter;

    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Last parsed reply; it is read only inside onInfoSuccess.
     */
    private MyWalletBean bean;
    /**
     * Starts at 1 so that no load-more request is sent before the first reply sets the real page
     * count.
     */
    private int totalPageNum = 1;
    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;
    /**
     * The adapter is given this same list instance. Refresh clears it and each reply appends to
     * it, so the adapter always draws what this list holds.
     */
    private List<MyWalletBean.DataBeanX.ShouyiBean.DataBean> list = new ArrayList<>();

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_mywallet;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) this.findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));

        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("我的钱包");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));

        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);


        findViewById(R.id.YuE_LinearLayout).setOnClickListener(this);
        TodayMoney_tv = findViewById(R.id.TodayMoney_tv);//--（/元）
        AllMoney_tv = findViewById(R.id.AllMoney_tv);//--（/元）
        NowMoney_tv = findViewById(R.id.NowMoney_tv);//--（/元）

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with last_page 3 and page 2, load-more requests page 3. At page 3 it
                // only ends the gesture with noMoreData set to true, so the footer shows that
                // nothing more can be loaded.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestUserWallet( page);
                    // Schedules the footer to close after 5000 ms. DataIsSuccess closes it sooner
                    // when the reply or error comes back.
                    refreshLayout.finishLoadMore(5000);
                } else {
                    refreshLayout.finishLoadMore(1000,true,false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request makes the page 1 reply replace the old rows instead
                // of being appended after them.
                if (list != null) {
                    list.clear();
                }
                page = 1;
                presenter.requestUserWallet( page);
                // Same 5000 ms fallback for the header; DataIsSuccess ends it earlier with the
                // real outcome.
                refreshLayout.finishRefresh(5000);
            }
        });
        // Initial load of page 1 without any gesture. DataIsSuccess then finds neither refreshing
        // nor loading in progress and does nothing.
        presenter.requestUserWallet( page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv: finish();break;
            case R.id.YuE_LinearLayout:
                startActivity(new Intent(this,MyWalletYuEActivity.class)
                        .putExtra("money",getIntent().getStringExtra("money")));
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        // Logs the raw reply body at error level under a fixed tag.
        Log.e("11111111111",s);
        // Ends whichever gesture is active before the body is parsed.
        DataIsSuccess(true);
        bean = new Gson().fromJson(s,MyWalletBean.class);
        // Re-read from every page's reply, so the load-more limit follows the latest count from
        // the server.
        totalPageNum = bean.getData().getShouyi().getLast_page();
        TodayMoney_tv.setText(" ¥ " + bean.getData().getToday()+ "元");
        AllMoney_tv.setText(" ¥ " + bean.getData().getTotal()+ "元");
        NowMoney_tv.setText(" ¥ " + bean.getData().getCredit1()+ "元");

        // Entries are appended, not replaced: after pages 1 and 2 of 10 entries each, list holds
        // 20.
        list.addAll(bean.getData().getShouyi().getData());

        // The first reply creates the adapter over list. Later replies pass the same list back
        // through setNewData so the adapter redraws it.
        if (adapter == null) {
            adapter = new TodayDetailAdapter(this,list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onError(@NotNull String s) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this,s);
    }

    /**
     * Only one of refresh or load-more is finished, and refresh takes priority. When neither is in
     * progress the call has no effect.
     */
    private void DataIsSuccess(boolean isSuccess){
        if (smart.isRefreshing()) smart.finishRefresh(isSuccess);
        else if (smart.isLoading()) smart.finishLoadMore(isSuccess);
    }
}
