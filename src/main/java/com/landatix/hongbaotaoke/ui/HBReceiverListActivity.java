/*
 * Shows a paged list with two tabs, Time and AllNum, in a RecyclerView inside a
 * SmartRefreshLayout. The static type selects the tab (1 or 2) and is sent with page to
 * HongBaoPresenter, and the answer comes back through onInfoSuccess or onError. The rows of each
 * page are appended to list, and ZanWuSHuJu_ll replaces the list view whenever list is empty.
 * Switching tabs or pulling to refresh empties list and restarts at page 1.
 */
package com.landatix.hongbaotaoke.ui;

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
import com.landatix.hongbaotaoke.adapter.HBReceiverListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.HBReceiverListBean;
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

public class HBReceiverListActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private LinearLayout Title_LinearLayout;
    private ImageView back_iv;
    private LinearLayout Time_LinearLayout;
    private TextView Time_tv;
    private View Time_v;
    private LinearLayout AllNum_LinearLayout;
    private TextView AllNum_tv;
    private View AllNum_v;
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    private RecyclerView recyclerView;
    private LinearLayout ZanWuSHuJu_ll;
    private SmartRefreshLayout smart;
    /**
     * Static, so one value is shared by every instance of this activity; onInit sets it back to 1
     * so a newly opened screen starts on the Time tab.
     */
    public static int type = 1;
    private HBReceiverListAdapter adapter;
    private int totalPageNum = 1;
    private int page = 1;
    /**
     * Created up front and never replaced, so clear and isEmpty need no null checks; the adapter
     * is handed this same list.
     */
    private List<HBReceiverListBean.DataBeanX.DataBean> list = new ArrayList<>();
    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_receiverlist;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        Time_LinearLayout = findViewById(R.id.Time_LinearLayout);
        Time_LinearLayout.setOnClickListener(this);
        Time_tv = findViewById(R.id.Time_tv);
        Time_v = findViewById(R.id.Time_v);
        AllNum_LinearLayout = findViewById(R.id.AllNum_LinearLayout);
        AllNum_LinearLayout.setOnClickListener(this);
        AllNum_tv = findViewById(R.id.AllNum_tv);
        AllNum_v = findViewById(R.id.AllNum_v);
        ZanWuSHuJu_ll = findViewById(R.id.ZanWuSHuJu_ll);
        recyclerView = findViewById(R.id.receiverRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads the next page only while page is below total_pages. For example, with 2
                // pages and page 2 no request is sent, and the footer closes after one second.
                // finishLoadMore(5000) is a fallback close until DataIsSuccess closes the footer
                // on response.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestHBReceiverList(type,page);
                    refreshlayout.finishLoadMore(5000);
                } else {
                    refreshlayout.finishLoadMore(1000,true,false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request makes the response replace the rows; page returns to
                // 1 but type keeps the current tab.
                if (list != null) {
                    list.clear();
                }
                page = 1;
                presenter.requestHBReceiverList(type,page);
                refreshlayout.finishRefresh(5000);
            }
        });
        // Reset before the first request because the static value may still hold a tab chosen on
        // an earlier instance.
        type = 1;
        presenter.requestHBReceiverList(type,page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With a transparent status bar and LIGHT_STATUS_BAR, the status icons draw dark over the
        // content; the title bar is padded by the status bar height so it sits below them.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.Time_LinearLayout) {
            Time_tv.setTextColor(getResources().getColor(R.color.color_333333));
            AllNum_tv.setTextColor(getResources().getColor(R.color.color_777777));
            Time_v.setVisibility(View.VISIBLE);
            AllNum_v.setVisibility(View.INVISIBLE);
            type = 1;
            list.clear();
            page = 1;
            presenter.requestHBReceiverList(type,page);
        } else if (id == R.id.AllNum_LinearLayout) {
            Time_tv.setTextColor(getResources().getColor(R.color.color_777777));
            AllNum_tv.setTextColor(getResources().getColor(R.color.color_333333));
            Time_v.setVisibility(View.INVISIBLE);
            AllNum_v.setVisibility(View.VISIBLE);
            type = 2;
            list.clear();
            page = 1;
            presenter.requestHBReceiverList(type,page);
        }
    }

    /**
     * Reads total_pages as the new limit and appends the page. Visibility follows the accumulated
     * list, not this page alone: an empty page 3 after full pages 1 and 2 still shows the list.
     * The adapter is built on the first response and is later given the same list through
     * setNewData.
     */
    @Override
    public void onInfoSuccess(@NotNull String json) {
        DataIsSuccess(true);
        Log.e("111111111",json);
        HBReceiverListBean bean = new Gson().fromJson(json,HBReceiverListBean.class);
        totalPageNum = bean.getData().getMeta().getPagination().getTotal_pages();
        list.addAll(bean.getData().getData());
        if (list.size() > 0) {
            smart.setVisibility(View.VISIBLE);
            ZanWuSHuJu_ll.setVisibility(View.GONE);
        } else {
            smart.setVisibility(View.GONE);
            ZanWuSHuJu_ll.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new HBReceiverListAdapter(list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }
    /**
     * Shows the empty layout only when nothing is loaded, so a failed load-more keeps the rows
     * already on screen.
     */
    @Override
    public void onError(@NotNull String json) {
        DataIsSuccess(false);
        if (list.isEmpty()) {
            smart.setVisibility(View.GONE);
            ZanWuSHuJu_ll.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShortToast(this,json);
    }

    /**
     * Ends only the active refresh or load-more with the given result; a tab switch and the first
     * load start neither, so nothing happens then.
     */
    private void DataIsSuccess(boolean success) {
        if (smart.isRefreshing()){
            smart.finishRefresh(success);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(success);
        }
    }
}
