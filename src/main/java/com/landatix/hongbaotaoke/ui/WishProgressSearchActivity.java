/*
 * Searches the user's wishes by title and lets a found wish be completed. Nothing loads until
 * search runs. search resets page to 1, and request sends limit 10, the page and a title: search
 * term to the presenter; results arrive in onInfoSuccess. Confirming a wish asks the presenter to
 * achieve it, then opens AddressActivity with the wish and order ids. A result code of 6 coming
 * back reloads the first page.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishProgressAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.bean.WishProgressBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.ToastUtils;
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

/** 搜索我的许愿 (WISH search=title:关键词) */
public class WishProgressSearchActivity extends BaseActivity implements IHongBaoView {
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    private List<WishProgressBean.DataBean.WishBean> list = new ArrayList<>();
    private WishProgressAdapter adapter;
    private SmartRefreshLayout smart;
    private TextView noData_tv;
    private EditText search_et;
    /**
     * The current page. Load-more raises it before the request, and onError lowers it again.
     */
    private int page = 1;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_list;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("搜索许愿");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.Search_LinearLayout).setVisibility(View.VISIBLE);
        search_et = findViewById(R.id.Search_et);
        search_et.setHint("输入许愿商品名称");
        // Returning false leaves the IME action to its default handling after search has run.
        search_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        });
        findViewById(R.id.Search_tv).setOnClickListener(v -> search());
        noData_tv = findViewById(R.id.NoData_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WishProgressAdapter(this, list);
        // The detail screen opens with no extras, so the tapped position is not passed on.
        adapter.setOnDetailClickListener(position -> startActivity(new Intent(this, WishProgressDetails.class)));
        adapter.setOnConfirmListener(wish -> {
            showDialog();
            // The dialog blocks further taps until the presenter answers through one of the two
            // callbacks.
            presenter.requestAchieveWish(wish.getId(), new HongBaoPresenter.OnListener() {
                @Override
                public void onSuccess(@NotNull String order_id) {
                    // The order id returned by the achieve call and the wish id go to the address
                    // screen under request code 6.
                    dimissDialog();
                    startActivityForResult(new Intent(WishProgressSearchActivity.this, AddressActivity.class)
                            .putExtra("Wish_id", wish.getId()).putExtra("Order_id", order_id), 6);
                }

                @Override
                public void onError(@NotNull String error) {
                    dimissDialog();
                    ToastUtils.showShortToast(WishProgressSearchActivity.this, error);
                }
            });
        });
        recyclerView.setAdapter(adapter);
        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                request();
            }
        });
    }

    private void search() {
        // Blank or whitespace-only input is rejected before any request, so page stays as it was.
        if (search_et.getText().toString().trim().isEmpty()) {
            ToastUtils.showShortToast(this, "请输入搜索内容");
            return;
        }
        hideKeyboard();
        page = 1;
        request();
    }

    private void request() {
        Map<String, String> map = new HashMap<>();
        map.put("limit", "10");
        map.put("page", String.valueOf(page));
        // The field is read at every request, not saved at search time, so refresh and load-more
        // use whatever text it holds then.
        map.put("search", "title:" + search_et.getText().toString().trim());
        presenter.requestWishProgressDetails(UrlBean.INSTANCE.getWISH(), map);
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        WishProgressBean.DataBean data = new Gson().fromJson(result, WishProgressBean.class).getData();
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            list.clear();
        }
        list.addAll(data.getData());
        adapter.notifyDataSetChanged();
        noData_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        smart.finishRefresh();
        // The server's last_page decides the end. For example, page 3 with last_page 3 turns on
        // no-more-data, while a lower page keeps load-more open.
        smart.finishLoadMore(0, true, page >= data.getLast_page());
    }

    @Override
    public void onError(@NotNull String message) {
        // Rolling back the page lets the next load-more retry the page that failed; page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
        smart.finishRefresh(false);
        smart.finishLoadMore(false);
        ToastUtils.showShortToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. On 6 the list reloads from page
        // one with the current search text.
        if (resultCode == 6) {
            ToastUtils.showShortToast(this, "许愿已完成");
            page = 1;
            request();
        }
    }
}
