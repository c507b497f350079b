/*
 * Shows a paged list that supports pull-to-refresh and load-more, with each page fetched through
 * HongBaoPresenter. Requests go out from onInit and from the SmartRefreshLayout listener. Replies
 * come back through the IHongBaoView callbacks onInfoSuccess and onError. onInfoSuccess appends
 * each page to the shared list and records the server's last page number, and load-more uses that
 * number to decide whether to request again. DataIsSuccess ends whichever refresh or load
 * animation is active.
 */
package com.landatix.hongbaotaoke.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WIshCZPHAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishChengZhenPHBean;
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

public class WishChengZhenPHActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private WIshCZPHAdapter adapter;
    private RecyclerView WishProgress_RecyclerView;
    private SmartRefreshLayout smart;
    /**
     * Starts at 1 and is replaced by last_page from each successful reply.
     */
    private int totalPageNum = 1;
    private int page = 1;
    /**
     * Accumulates every loaded page and is the same list object handed to the adapter.
     */
    private List<WishChengZhenPHBean.DataBeanX.DataBean> list = new ArrayList<>();


    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishseeprogress;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("梦想成真最新榜单");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        WishProgress_RecyclerView = (RecyclerView) findViewById(R.id.WishProgress_RecyclerView);
        WishProgress_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NotNull RefreshLayout refresh) {
                // Example: with last_page 3, load-more fetches pages 2 and 3, and a third pull
                // only ends the footer animation.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestDreamTrueList(page);
                    // The 5000 ms delay is a fallback close of the footer. DataIsSuccess normally
                    // finishes it earlier when the reply arrives.
                    refresh.finishLoadMore(5000);
                } else {
                    // Arguments are delay, success and noMoreData, so the footer closes after one
                    // second without being marked as out of data.
                    refresh.finishLoadMore(1000, true, false);
                }

            }

            @Override
            public void onRefresh(@NotNull RefreshLayout refresh) {
                if (list != null) {
                    // Clearing before the request keeps page 1 from being appended on top of the
                    // old rows.
                    list.clear();
                }
                page = 1;
                presenter.requestDreamTrueList(page);
                refresh.finishRefresh(5000);
            }
        });

        presenter.requestDreamTrueList(page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 23 the title bar is drawn under a transparent status bar. It is padded by the
        // status-bar height so its content stays below the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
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
    public void onInfoSuccess(@NotNull String string) {
        DataIsSuccess(true);

        // Parses the reply without a null check, so a missing data object fails here.
        WishChengZhenPHBean bean = new Gson().fromJson(string, WishChengZhenPHBean.class);
        totalPageNum = bean.getData().getLast_page();
        list.addAll(bean.getData().getData());
        if (adapter == null) {
            adapter = new WIshCZPHAdapter(this, list);
            WishProgress_RecyclerView.setAdapter(adapter);
        } else {
            // The adapter is passed the same accumulated list, so it always shows every page
            // loaded since the last refresh.
            adapter.setNewData(list);
        }
    }

    @Override
    public void onError(@NotNull String string) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this, string);
    }

    private void DataIsSuccess(boolean isSuccess) {
        // Only the animation currently in progress is finished. The initial request in onInit has
        // neither state active, so nothing is finished.
        if (smart.isRefreshing()) {
            smart.finishRefresh(isSuccess);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(isSuccess);
        }
    }
}
