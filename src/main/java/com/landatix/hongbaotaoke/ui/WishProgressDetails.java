/*
 * Shows a paged list of wish progress entries, twenty per page, with pull-to-refresh and
 * load-more. onInit wires the views and the SmartRefreshLayout listener, then asks the presenter
 * for page 1. Refresh asks for page 1 again, and load-more asks for current_page + 1 while pages
 * remain. Replies reach onInfoSuccess, which replaces the list on page 1 and appends otherwise,
 * copies the server's pagination into the counters and stops any spinner. onError stops the
 * spinner as failed.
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
import com.landatix.hongbaotaoke.adapter.WishProgressDetailsAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.bean.WishProgressDetailsBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * @description: 许愿进度详情
 */

public class WishProgressDetails extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart;
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Page count from the last successful reply; it is 0 until then, so a load-more before any
     * reply finishes without a request.
     */
    private int total_pages;
    /**
     * Last page the server reported; onLoadMore increments it before a request and onError
     * restores it if that request fails.
     */
    private int current_page;
    /**
     * The adapter is built over this same list instance, so it is only cleared and appended, never
     * reassigned.
     */
    private List<WishProgressDetailsBean.DataBeanX.DataBean> list_data = new ArrayList<>();
    private WishProgressDetailsAdapter adapter;
    @Override
    protected int onGetResId() {
        return R.layout.activity_wish_progress_details;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        back_iv = findViewById(R.id.back_iv);
        smart = findViewById(R.id.smart);
        recyclerView = findViewById(R.id.recyclerView);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("进度详情");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        //刷新和加载数据
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always requests page 1; current_page is not reset here but is
                // overwritten from the reply, which also clears list_data because its page is 1.
                Map<String, String> map = new HashMap<>();
                map.put("orderBy","id");
                map.put("sortedBy","desc");
                map.put("page","1");
                map.put("limit","20");
                presenter.requestWishProgressDetails(UrlBean.INSTANCE.getWISHPROCESS(),map);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2 of 3, current_page is 2, so page 3 is requested; once it
                // reaches 3 the else branch runs.
                if (current_page < total_pages) {
                    Map<String, String> map1 = new HashMap<>();
                    current_page++;
                    map1.put("orderBy", "id");
                    map1.put("sortedBy", "desc");
                    map1.put("page", ""+current_page);
                    map1.put("limit", "20");
                    presenter.requestWishProgressDetails(UrlBean.INSTANCE.getWISHPROCESS(), map1);
                } else {
                    // No request is made; the footer closes after 1000 ms as successful, without
                    // setting the no-more-data state.
                    refreshLayout.finishLoadMore(1000, true, false);
                }
            }
        });
        // Initial load, with the same query as a refresh: page 1, 20 per page, newest id first.
        Map<String, String> map = new HashMap<>();
        map.put("orderBy","id");
        map.put("sortedBy","desc");
        map.put("page","1");
        map.put("limit","20");
        presenter.requestWishProgressDetails(UrlBean.INSTANCE.getWISHPROCESS(),map);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            // With content drawn under a transparent status bar, the title bar is padded by the
            // bar's height; the light-status-bar flag gives dark icons over the white title.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//设置状态栏背景色
            View decorView = getWindow().getDecorView();
            //内容延伸到状态栏下，状态栏字体颜色黑色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String data) {
        WishProgressDetailsBean wishProgressDetailsBean = new Gson().fromJson(data,WishProgressDetailsBean.class);
        // A reply whose data list is null leaves list_data and both counters unchanged, but the
        // spinners below are still finished.
        if(wishProgressDetailsBean.getData().getData()!=null){
            //第一页数据替换原有列表
            if(wishProgressDetailsBean.getData().getMeta().getPagination().getCurrent_page()==1){
                list_data.clear();
            }
            list_data.addAll(wishProgressDetailsBean.getData().getData());
            // The counters come from the server rather than from the request, which is how a
            // refresh brings current_page back to 1.
            total_pages = wishProgressDetailsBean.getData().getMeta().getPagination().getTotal_pages();
            current_page = wishProgressDetailsBean.getData().getMeta().getPagination().getCurrent_page();
            // The adapter is created on the first data only; later replies just notify it, because
            // it already holds list_data.
            if(adapter==null){
                adapter = new WishProgressDetailsAdapter(list_data,this);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
        // Both states are checked because one callback serves refresh, load-more and the initial
        // request, which has no spinner.
        if(smart.isRefreshing()){
            smart.finishRefresh();
        }
        if(smart.isLoading()){
            smart.finishLoadMore();
        }
    }

    @Override
    public void onError(@NotNull String msg) {
        if(smart.isRefreshing()){
            smart.finishRefresh(false);
        }
        if(smart.isLoading()){
            // Rolls back the increment made in onLoadMore, so the next pull retries the same page.
            current_page--;
            smart.finishLoadMore(false);
        }
    }


}
