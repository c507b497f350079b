/*
 * Shows a paged leaderboard in a RecyclerView inside a SmartRefreshLayout. HongBaoPresenter
 * fetches one page per call and reports back through onInfoSuccess or onError. page tracks the
 * last requested page and totalPageNum holds the server's last_page. Each response appends to
 * list, which a pull-to-refresh empties before reloading page 1.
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
import com.landatix.hongbaotaoke.adapter.HBPaiHangBAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.HBPaiHangBBean;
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

public class HBPaiHangBActivity extends BaseActivity implements View.OnClickListener,IHongBaoView{
    private LinearLayout Title_LinearLayout;
    private ImageView back_iv;
    private TextView Title_tv,textView_1;
    /**
     * Bound to this activity at construction, so each response comes back through the IHongBaoView
     * callbacks below.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    private SmartRefreshLayout smart;
    private RecyclerView hb_recyclerView;
    private HBPaiHangBAdapter adapter;
    private List<HBPaiHangBBean.DataBean.ListBean.ListDataBean> list;
    private int totalPageNum = 1;
    private int page = 1;
    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_paihangbang;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Title_tv = findViewById(R.id.Title_tv);
        Title_tv.setText("红包排行榜");
        smart = findViewById(R.id.smart);
        hb_recyclerView = findViewById(R.id.HB_RecyclerView);
        hb_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        textView_1 = findViewById(R.id.textView_1);

        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Requests the next page only while page is below totalPageNum. For example, with
            // last_page 3 and page 3 nothing is fetched, and the footer closes after one second
            // without a no-more-data mark. finishLoadMore(5000) is a fallback close; DataIsSuccess
            // closes the footer as soon as the response arrives.
            @Override public void onLoadMore(RefreshLayout refreshlayout) {
                if (page < totalPageNum) {
                    page++;
                    presenter.requestHBPaiHangListData(page);
                    refreshlayout.finishLoadMore(5000);
                } else {
                    refreshlayout.finishLoadMore(1000,true,false);
                }
            }

            // Empties list and restarts at page 1 before the request, so the response replaces the
            // rows instead of extending them; finishRefresh(5000) is the same fallback close.
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                if (list != null) {
                    list.clear();
                }
                page = 1;
                presenter.requestHBPaiHangListData(page);
                refreshlayout.finishRefresh(5000);
            }
        });
        presenter.requestHBPaiHangListData(page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23+ the window is laid out under a transparent status bar, so the title bar is
        // padded down by the status bar height; this runs on every onStart.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) { finish(); }
    }

    /**
     * Closes whichever indicator is running first, then reads last_page as the new page limit and
     * appends the page's rows if there are any; an empty page changes only the limit. The adapter
     * is created on the first response and afterwards is given list again with a full
     * notifyDataSetChanged.
     */
    @Override
    public void onInfoSuccess(@NotNull String json) {
        DataIsSuccess(true);
        HBPaiHangBBean bean = new Gson().fromJson(json,HBPaiHangBBean.class);
        totalPageNum = bean.getData().getList().getLast_page();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (bean.getData().getList().getData() != null && bean.getData().getList().getData().size() > 0) {
            list.addAll(bean.getData().getList().getData());
        }
        if (adapter == null) {
            adapter = new HBPaiHangBAdapter(this,list);
            hb_recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(@NotNull String json) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this,json);
    }

    /**
     * Ends only the active refresh or load-more, marking it as a success or failure; during the
     * initial load neither is active, so nothing happens.
     */
    private void DataIsSuccess(boolean success) {
        if (smart.isRefreshing()){
            smart.finishRefresh(success);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(success);
        }
    }
}
