/*
 * Lists goods related to one item in a two-column grid and opens a detail screen when one is
 * tapped. The item id comes from the launching intent's "item_id" extra and is passed to the
 * CnxhGoodsModel presenter. The presenter answers through the CnxhGoodsView callbacks:
 * onReceivedGoods fills the adapter and onShowToast reports messages. Only one request is made
 * here, with load set to false.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.HomeHotGoodsItemAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.presenter.CnxhGoodsModel;
import com.landatix.hongbaotaoke.ui.interfaces.CnxhGoodsView;
import com.landatix.hongbaotaoke.ui.interfaces.ICnxhGoodsModel;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.RecycleViewDivider;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class C_CNXHActivity extends BaseActivity implements CnxhGoodsView {

    private String item_id;
    private EasyRecyclerView easyRecyclerView;
    private HomeHotGoodsItemAdapter mHrAdapter;

    private ICnxhGoodsModel presenter = new CnxhGoodsModel(this);

    @Override
    protected int onGetResId() {
        return R.layout.activity_c_cnxh;
    }

    @Override
    protected void onInit() {
        LinearLayout linearLayout = findViewById(R.id.Title_LinearLayout1);
        // The status bar is set up once, before the views are used. LIGHT_STATUS_BAR needs API 23,
        // which is why the check is here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        easyRecyclerView = findViewById(R.id.easyRecyclerView);
        // getStringExtra returns null when the extra is missing, and that null is passed straight
        // to requestGoods below.
        item_id = getIntent().getStringExtra("item_id");
        easyRecyclerView.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false));
        // Two columns with 5 dp of spacing, converted to pixels, drawn in a light grey colour.
        easyRecyclerView.addItemDecoration(new RecycleViewDivider(this, 2, DensityUtil.dp2px(5f), Color.parseColor("#f5f5f5")));
        mHrAdapter = new HomeHotGoodsItemAdapter(this);
        // Only type, image and item id are copied into the DetailBean handed to
        // GoodsDetailActivity.newIntent; other GoodsBean fields are not carried to the detail
        // screen.
        mHrAdapter.setOnCLickListener(new IOnClickListener<GoodsBean>() {
            @Override
            public void onClick(GoodsBean goodsBean) {
                DetailBean detailBean = new DetailBean();
                detailBean.setType(goodsBean.getType());
                detailBean.setImg(goodsBean.getImg());
                detailBean.setItemId(goodsBean.getItem_id());
                startActivity(GoodsDetailActivity.newIntent(C_CNXHActivity.this,detailBean));
            }
        });
        easyRecyclerView.setAdapter(mHrAdapter);
        // false marks this as a fresh load, so the first answer replaces whatever the adapter
        // holds.
        presenter.requestGoods(item_id, false);
    }

    @Override
    public void onReceivedGoods(@NotNull List<GoodsBean> goodsBean, boolean load) {
        // When load is false the old items are cleared first. When load is true the new items are
        // appended: for example, 10 shown plus 10 received gives 20.
        if (!load)
            mHrAdapter.clear();
        mHrAdapter.addAll(goodsBean);
    }

    @Override
    public void onShowToast(@NotNull String msg) {
        ToastUtils.showLongToast(this, msg);
    }

    @NotNull
    @Override
    public Context getContext() {
        // The activity itself is the Context the presenter asks for.
        return this;
    }
}
