/*
 * Lists the user's DaiBi orders one page at a time, with pull-to-refresh and load-more. Each load
 * calls presenter.requestWishDaiBiOrder(page), and the JSON answer arrives in onInfoSuccess. That
 * method parses it with Gson, stores the total page count, clears the list on page 1 or appends
 * otherwise, and drops entries without goods. It creates the adapter once and later only notifies
 * it. The page field must be set before each request, because onInfoSuccess reads it to decide
 * whether to clear. Tapping an item opens the details screen, and returning with result code 6
 * reloads from page 1.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishDaiBiOrderAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.DaiBiOrderListBean;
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

public class WishDaiBiOrderActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private LinearLayout  Title_LinearLayout;                                    //顶部返回组
    private TextView title_tv;                                                   //标题
    private ImageView back_iv;                                                   //返回
    private SmartRefreshLayout smart;
    private RecyclerView WishGoodsOrder_RecyclerView;
    private WishDaiBiOrderAdapter adapter;
    /**
     * Starts at 1, so load-more is refused until the first response stores the real page count.
     */
    private int totalPageNum = 1;  //总页数
    private int page = 1;        //页码
    /**
     * Shared with the adapter. It is created lazily and then only mutated in place, so the adapter
     * always sees the current contents.
     */
    private List<DaiBiOrderListBean.DataBeanX.DataBean> list;
    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("HC订单");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        WishGoodsOrder_RecyclerView = findViewById(R.id.WishGoodsOrder_RecyclerView);
        WishGoodsOrder_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        smart = findViewById(R.id.smart);
        //下拉刷新
        smart.setRefreshHeader(new ClassicsHeader(this));
        //上拉加载
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: page 2 of 3 requests page 3. When page is 3 of 3, the else branch runs
                // instead.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestWishDaiBiOrder(page);
                    // 5000 ms acts as a timeout; DataIsSuccess closes the footer earlier once a
                    // response or an error arrives.
                    refreshlayout.finishLoadMore(5000);
                } else {
                    // The third argument marks that there is no more data, so the footer stops
                    // offering further loads.
                    refreshlayout.finishLoadMore(1000, true, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes onInfoSuccess clear the old rows instead of appending.
                page = 1;
                presenter.requestWishDaiBiOrder(page);
                refreshlayout.finishRefresh(5000);

            }
        });
        presenter.requestWishDaiBiOrder(page);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishdaibiorder;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {      //android 6.0
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {

        Log.e("123", result);
        DataIsSuccess(true);
        Gson gson = new Gson();
        DaiBiOrderListBean bean = gson.fromJson(result, DaiBiOrderListBean.class);
        // The pagination block is nested under data.meta; if any level is absent, this chain
        // throws.
        totalPageNum = bean.getData().getMeta().getPagination().getTotal_pages();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData().getData());
        //此处需要去除没有的商品
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGoods() == null) {
                list.remove(i);
                i--;
            }
        }
        if (adapter == null) {
            adapter = new WishDaiBiOrderAdapter(this, list);
            // The item is serialized with Gson, and WishDaiBiOrderDetailsActivity receives it as
            // JSON under "data".
            adapter.setOnItemClickListener((data) -> {
                String itemJson = new Gson().toJson(data);
                Intent intent = new Intent(WishDaiBiOrderActivity.this,WishDaiBiOrderDetailsActivity.class);
                intent.putExtra("data",itemJson);
                startActivity(intent);
            });
            WishGoodsOrder_RecyclerView.setAdapter(adapter);
        } else {
            Log.e("竞猜列表", "竞猜列表:" + list.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(@NotNull String msg) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Closes whichever indicator is active. During the first load from onInit neither is active,
     * so nothing happens.
     */
    private void DataIsSuccess(boolean isSuccess) {
        if (smart.isRefreshing()) {
            smart.finishRefresh(isSuccess);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(isSuccess);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the code WishDaiBiGoodsShipActivity sets after a successful payment. The list is
        // emptied and page 1 is requested again.
        if (resultCode ==6){
            if (list != null) {
                list.clear();
            }
            page = 1;
            presenter.requestWishDaiBiOrder(page);
        }
    }
}
