/*
 * Shows the user's wishes page by page with pull-to-refresh and load-more, and lets a wish be
 * confirmed as achieved. page and totalPageNum track paging: onInit and the refresh and load-more
 * listener ask the presenter for a page. onInfoSuccess appends that page's items to one shared
 * list and hands it to the adapter. Confirming a wish calls the presenter, then opens the address
 * screen. When that screen returns result code 6, the list reloads from page 1 and a success
 * dialog is shown.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishProgressAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishProgressBean;
import com.landatix.hongbaotaoke.dialogs.WishSuccessDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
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

public class WishProgressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    private RecyclerView wishProgress_recyclerView;
    private WishProgressAdapter adapter;
    /**
     * The one list instance given to the adapter; pages are appended to it and refreshes clear it
     * in place.
     */
    private List<WishProgressBean.DataBean.WishBean> list;
    private SmartRefreshLayout smart;
    XProgressDialog mDialog;

    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Last page number from the latest reply; starting at 1 means no load-more request goes out
     * before the first reply arrives.
     */
    private int totalPageNum = 1;
    private int page = 1;

    @Override
    protected void onInit() {
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("许愿进度");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        wishProgress_recyclerView = findViewById(R.id.WishProgress_RecyclerView);
        wishProgress_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with last_page 3 and page 1, two load-mores fetch pages 2 and 3; a
                // third finds 3 < 3 false and sends nothing.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestWishProgress(page);
                    // The 5000 ms delay is a fallback end for the loading footer; DataIsSuccess
                    // ends it sooner when the reply arrives.
                    refreshLayout.finishLoadMore(5000);
                } else {
                    // Ends the footer after 1 s as successful without setting the no-more-data
                    // state, so later load-more gestures still reach the check above.
                    refreshLayout.finishLoadMore(1000, true, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (list != null) {
                    // Clearing before the request makes the reply fill an empty list instead of
                    // appending to the old pages.
                    list.clear();
                }
                page = 1;
                presenter.requestWishProgress(page);
                refreshLayout.finishRefresh(5000);
            }
        });
        presenter.requestWishProgress(page);

    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishprogress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //把布局顶上去
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        // Stops whichever indicator is active, refresh or load-more, before the reply is parsed.
        DataIsSuccess(true);
        Gson gson = new Gson();
        WishProgressBean wishProgressBean = gson.fromJson(result, WishProgressBean.class);
        totalPageNum = wishProgressBean.getData().getLast_page();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appends rather than replaces, so items appear in the order the replies arrive.
        list.addAll(wishProgressBean.getData().getData());
        // The adapter and its listeners are created on the first reply only; later replies pass
        // the same list back through setNewData.
        if (adapter == null) {
            adapter = new WishProgressAdapter(this, list);
            adapter.setOnDetailClickListener(new WishProgressAdapter.OnDetailClickListener() {
                @Override
                public void click(int position) {
                    Intent intent = new Intent(WishProgressActivity.this, WishProgressDetails.class);
                    startActivity(intent);
                }
            });
            // Confirming a wish shows the progress dialog and asks the presenter to mark it
            // achieved; on success both the wish id and the returned order id go to
            // AddressActivity with request code 6.
            adapter.setOnConfirmListener(wish -> {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                presenter.requestAchieveWish(wish.getId(), new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String order_id) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        startActivityForResult(new Intent(WishProgressActivity.this, AddressActivity.class).putExtra("Wish_id", wish.getId()).putExtra("Order_id", order_id), 6);
                    }

                    @Override
                    public void onError(@NotNull String onError) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(WishProgressActivity.this, onError);
                    }
                });
            });
            wishProgress_recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onError(@NotNull String result) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this, result);
    }

    /**
     * Refresh is checked first; if neither refresh nor load-more is running, as on the first
     * request from onInit, nothing changes.
     */
    private void DataIsSuccess(boolean isSuccess) {
        if (smart.isRefreshing()) {
            smart.finishRefresh(isSuccess);
        } else {
            if (smart.isLoading()) {
                smart.finishLoadMore(isSuccess);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code, not the request code, so any returning screen that sets
        // 6 triggers it. The list is cleared and page 1 requested so it is rebuilt from the start.
        if (resultCode == 6) {
            if (list != null) {
                list.clear();
            }
            page = 1;
            presenter.requestWishProgress(page);
            WishSuccessDialog dialog = new WishSuccessDialog(this);
            dialog.show();
            // Tapping the dialog's action opens WishChengZhenActivity and closes this screen.
            dialog.setSetClick(new WishSuccessDialog.Clickable() {
                @Override
                public void click() {
                    startActivity(new Intent(WishProgressActivity.this, WishChengZhenActivity.class));
                    finish();
                }
            });
        }
    }
}
