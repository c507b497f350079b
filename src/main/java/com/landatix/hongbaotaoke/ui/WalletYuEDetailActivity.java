/*
 * Shows a paged, pull-to-refresh list of account records. The Intent's "type" (1, 2 or 3) picks
 * the title, whether the help button is visible, and the record kind sent with every request. Page
 * requests go through the presenter. Its replies reach onInfoSuccess, which appends to the shared
 * list and updates the adapter, or onError. Both replies end the running refresh or load animation
 * through DataIsSuccess. page and totalPageNum track the position, and a refresh clears the list
 * and restarts at page 1.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.YuEDetailAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.YuEDetailBean;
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

/**
 * 收支明细
 */
public class WalletYuEDetailActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout,Help_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    private SmartRefreshLayout smart;
    private RecyclerView recyclerView;
    HongBaoPresenter presenter =new HongBaoPresenter(this);
    /**
     * totalPageNum starts at 1, so load-more requests nothing until the first reply sets it from
     * last_page.
     */
    private int totalPageNum =1,page = 1;
    private YuEDetailAdapter adapter;
    /**
     * Single backing list handed to the adapter; a refresh empties it and each reply appends a
     * page.
     */
    private List<YuEDetailBean.DataBeanX.DataBean> list =new ArrayList<>();
    private int type =1;
    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        Help_LinearLayout = (LinearLayout) findViewById(R.id.Help_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        // A missing extra defaults to 1. A value outside 1 to 3 leaves the layout's title and help
        // visibility unchanged, but it is still sent to the server.
        type =getIntent().getIntExtra("type",1);
        switch (type){
            case 1:
                title_tv.setText("余额明细");
                Help_LinearLayout.setVisibility(View.VISIBLE);
                Help_LinearLayout.setOnClickListener(this);
                break;
            case 2:
                title_tv.setText("HC明细");
                Help_LinearLayout.setVisibility(View.GONE);
                break;
            case 3:
                title_tv.setText("存款金额明细");
                Help_LinearLayout.setVisibility(View.GONE);
                break;
        }



        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        smart = (SmartRefreshLayout)findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, at page 2 with last_page 3 this requests page 3. At page 3 of 3 it
                // only closes the footer after a second.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestTOUCHBALANCE(page,type);
                    // The 5000 ms delay is a fallback; DataIsSuccess closes the footer as soon as
                    // the reply arrives.
                    refreshlayout.finishLoadMore(5000);
                } else {
                    refreshlayout.finishLoadMore(1000, true, false);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared and the adapter notified before the request, so old rows
                // vanish at once and the new first page is not appended after them.
                if (list!=null){
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                page = 1;
               presenter.requestTOUCHBALANCE(page,type);
               refreshlayout.finishRefresh(5000);
            }
        });
        // Initial load of page 1 for the selected type.
        presenter.requestTOUCHBALANCE(page,type);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                 finish();
                 break;
            case R.id.Help_LinearLayout:
                // Reachable only for type 1, the only type that shows the help button.
                ToastUtils.showShortToast(this,"每日利息收益次月25日后可提现");
                break;
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_yuedetail;
    }

    @Override
    public void onInfoSuccess(@NotNull String data) {
        DataIsSuccess(true);
        YuEDetailBean bean = new Gson().fromJson(data, YuEDetailBean.class);
        // last_page is re-read from every reply, so the page limit follows the server's latest
        // count.
        totalPageNum =bean.getData().getLast_page();
        list.addAll(bean.getData().getData());
        // The first reply creates the adapter over the shared list; later replies hand that same
        // list to setNewData.
        if (adapter ==null){
            adapter =new YuEDetailAdapter(this,list);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onError(@NotNull String data) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this,data);
    }

    /**
     * Closes whichever animation is running. During the initial load neither is active, so nothing
     * happens.
     */
    private void DataIsSuccess(boolean isSuccess) {
        if (smart.isRefreshing()) {
            smart.finishRefresh(isSuccess);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(isSuccess);
        }
    }

}
