/*
 * Shows a two-column grid of goods that the presenter fetches page by page, with pull-to-refresh
 * and load-more handled by a SmartRefreshLayout. The page counter, the last-page total and the
 * shared list are state that onRefresh, onLoadMore and the success callback in initDaiBiGoodsList
 * all read and change. Refresh clears the list and goes back to page 1, load-more moves forward
 * only while the page is below the total, and each success appends the returned items and updates
 * the total. The adapter is built on the first successful response and reused after that, and
 * tapping an item opens the detail screen with that item's id.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishDBGoodsListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishDaiBiGoodsListBean;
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

public class WishDBGoodsMoreActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    private ImageView AllOrder_tv;
    RecyclerView daiBiGoods_recyclerView;
    private SmartRefreshLayout smart;
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Last page number reported by the server. It starts at 1, so load-more takes its
     * no-more-pages branch until a response says otherwise.
     */
    int totalPageNum = 1;
    /**
     * Page to request next. onRefresh resets it to 1 and onLoadMore raises it by one.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter. Items build up across pages, and only onRefresh clears
     * it.
     */
    List<WishDaiBiGoodsListBean.DataBeanX.DataBean>list = new ArrayList<>();
    WishDBGoodsListAdapter adapter;

    @Override
    protected int onGetResId() {
        return R.layout.activity_wish_goodsmore;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("HC竞猜");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        AllOrder_tv = findViewById(R.id.AllOrder_tv);
        AllOrder_tv.setOnClickListener(this);


        //代币商品列表
        daiBiGoods_recyclerView = findViewById(R.id.DaiBiGoods_RecyclerView);
        // Two items per row.
        daiBiGoods_recyclerView.setLayoutManager(new GridLayoutManager(WishDBGoodsMoreActivity.this, 2));
        daiBiGoods_recyclerView.setNestedScrollingEnabled(false);


        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPageNum 3, the first two load-mores fetch pages 2 and 3. On
                // the third, page equals 3, so the else branch runs.
                if (page < totalPageNum) {
                    page++;
                    initDaiBiGoodsList();
                    // Caps the footer animation at 5000 ms. DataIsSuccess ends it sooner when the
                    // request returns while loading is still active.
                    refreshLayout.finishLoadMore(5000);
                } else {
                    // Ends loading after 1000 ms as a success, with noMoreData false, so the
                    // footer is not switched to a no-more-data state.
                    refreshLayout.finishLoadMore(1000,true,false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the new request means page 1 replaces the old
                // items instead of being appended after them.
                if(list!=null){
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                page = 1;
                initDaiBiGoodsList();
                refreshLayout.finishRefresh(5000);
            }
        });


        // Initial load of page 1 when the screen is created.
        initDaiBiGoodsList();

    }

    @Override
    protected void onStart() {
        super.onStart();
        //手机状态栏透明
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the layout draws under a transparent status bar, so the title
            // bar is padded by the status-bar height. The light-status-bar flag asks for dark
            // status-bar icons.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.AllOrder_tv:
                startActivity(new Intent(this, WishDaiBiOrderActivity.class));
                break;
        }
    }

    /**
     * The IHongBaoView callbacks are unused here, because list results come through the OnListener
     * passed in initDaiBiGoodsList.
     */
    @Override
    public void onInfoSuccess(@NotNull String value) {

    }

    @Override
    public void onError(@NotNull String err) {

    }


    /**
     * Requests the current value of page and, on success, appends that page's items to list.
     */
    private void initDaiBiGoodsList() {
        presenter.requestDaiBiGoodsList(page, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String info) {
                // Ends whichever refresh or load-more animation is active before the response is
                // parsed.
                DataIsSuccess(true);
                WishDaiBiGoodsListBean goodsListBean = new Gson().fromJson(info, WishDaiBiGoodsListBean.class);
                list.addAll(goodsListBean.getData().getData());
                // last_page from the response becomes the bound that onLoadMore checks.
                totalPageNum=goodsListBean.getData().getLast_page();
                if (adapter == null) {
                    adapter = new WishDBGoodsListAdapter(WishDBGoodsMoreActivity.this, list);
                    // The click handler reads list at tap time, so positions still match after
                    // later pages are appended.
                    adapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(WishDBGoodsMoreActivity.this, WishDaiBiGoodsDetailActivity.class).putExtra("goods_id", list.get(position).getId())));
                    daiBiGoods_recyclerView.setAdapter(adapter);
                } else {
                    // Hands the accumulated list, which already holds the new page, back to the
                    // existing adapter.
                    adapter.setNewData(list);
                }
            }

            @Override
            public void onError(@NotNull String err) {
                // Ends the active animation as failed and shows the error text.
                DataIsSuccess(false);
                ToastUtils.showShortToast(WishDBGoodsMoreActivity.this, err);
            }
        });
    }

    /**
     * 下拉刷新、上拉加载更多
     */
    final void DataIsSuccess(boolean b) {
        //下拉刷新
        if (smart.isRefreshing()) {
            // Refresh is checked first, and at most one state is finished per call. On the first
            // load neither state is active, so nothing happens.
            smart.finishRefresh(b);
        }
        //上拉加载更多
        else if (smart.isLoading()) {
            smart.finishLoadMore(b);
        }
    }
}
