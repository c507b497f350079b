/*
 * Shows the wish list fetched through HongBaoPresenter in a vertical RecyclerView that snaps one
 * item at a time. onInit prepares the title bar and the list, then asks the presenter for data.
 * The presenter answers through the IHongBaoView callbacks onInfoSuccess and onError. A non-empty
 * result shows the list with a new adapter. A null or empty result hides the list and shows the
 * share panel, whose button opens ShareWishActivity. onStart draws the window under a transparent
 * status bar on API 23 and up.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishChengZhenListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishChengZhenListBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class WishChengZhenActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    private RecyclerView wishChengZhen_recyclerView;
    /**
     * The presenter is built at field initialisation with this activity as its view, so it exists
     * before onInit calls it.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private WishChengZhenListAdapter adapter;
    private LinearLayout Share_ll;


    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishchengzhen;
    }


    @Override
    protected void onInit() {

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("许愿成真");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        Share_ll = findViewById(R.id.Share_ll);
        findViewById(R.id.Share_tv).setOnClickListener(this);


        wishChengZhen_recyclerView = (RecyclerView) findViewById(R.id.WishChengZhen_RecyclerView);
        // PagerSnapHelper makes each fling settle on a single item, so the list moves page by
        // page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(wishChengZhen_recyclerView);
        wishChengZhen_recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The request goes last because both callbacks touch wishChengZhen_recyclerView and
        // Share_ll, which must already be looked up.
        presenter.requestWishChengZhenList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, so the title bar is padded
            // by the status-bar height to keep its contents visible. LIGHT_STATUS_BAR gives dark
            // icons over the white title bar and needs API 23, hence the version check.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Share_tv:
                startActivity(new Intent(this, ShareWishActivity.class));
                // Finishing here means Back from the share screen does not return to this list.
                finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String string) {
        Log.e("111111111111", string);
        // Gson maps the response. A null data list and an empty one both lead to the share panel
        // being shown instead of the list.
        WishChengZhenListBean bean = new Gson().fromJson(string, WishChengZhenListBean.class);
        if (bean.getData() != null) {
            if (bean.getData().size() > 0) {
                wishChengZhen_recyclerView.setVisibility(View.VISIBLE);
                Share_ll.setVisibility(View.GONE);
                // Each successful response builds a new adapter, replacing any earlier one.
                adapter = new WishChengZhenListAdapter(this, bean.getData());
                wishChengZhen_recyclerView.setAdapter(adapter);

            } else {
                wishChengZhen_recyclerView.setVisibility(View.GONE);
                Share_ll.setVisibility(View.VISIBLE);
            }
        } else {
            wishChengZhen_recyclerView.setVisibility(View.GONE);
            Share_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(@NotNull String string) {
        // On error only a toast is shown, and the current list or panel visibility is left as it
        // was.
        ToastUtils.showShortToast(this, string);
    }
}
