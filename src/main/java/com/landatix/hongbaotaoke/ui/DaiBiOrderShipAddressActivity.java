/*
 * Lists the user's shipping addresses and returns the default one to the caller. The presenter is
 * built with this activity as its IHongBaoView; onInfoSuccess takes the address-list JSON, parses
 * it into bean and shows it in the RecyclerView. The Complete button returns the default address
 * with result code 0x06, and adding an address opens AddAddressActivity and reloads the list when
 * that screen returns 0x06.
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
import com.landatix.hongbaotaoke.adapter.AddressListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.AddressListBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.NavigationBarUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

//收货地址列表
public class DaiBiOrderShipAddressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv, Complete_tv, AddAddress_tv;
    private ImageView back_iv;
    private RecyclerView wishAddress_recyclerView;
    private AddressListAdapter adapter;
    /**
     * Null until the first list reply arrives, so the Complete button does nothing before then.
     */
    private AddressListBean bean;
    /**
     * Created at field initialisation with this activity as the view, so it already exists when
     * onInit calls requestAddressList.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_address;
    }

    @Override
    protected void onInit() {
        // The content view is passed to NavigationBarUtil only when a navigation bar is reported.
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("地址");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Complete_tv = (TextView) findViewById(R.id.Complete_tv);
        Complete_tv.setVisibility(View.VISIBLE);
        Complete_tv.setOnClickListener(this);
        AddAddress_tv = (TextView) findViewById(R.id.AddAddress_tv);
        AddAddress_tv.setOnClickListener(this);
        wishAddress_recyclerView = (RecyclerView) findViewById(R.id.WishAddress_RecyclerView);
        wishAddress_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter.requestAddressList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏下
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.Complete_tv:
                if (bean == null) {
                    return;
                }
                List<AddressListBean.DataBean> data = bean.getData();
                // An entry whose is_default equals 1 is returned under "address" with result code
                // 0x06 and the screen finishes; if no entry is marked default, the tap does
                // nothing.
                for (AddressListBean.DataBean b : data) {
                    if (b.getIs_default() == 1) {
                        setResult(0x06, new Intent().putExtra("address", b));
                        finish();
                    }
                }
                break;
            case R.id.AddAddress_tv:
                // Wish_id and Order_id are copied from this screen's own intent, so whatever the
                // caller passed, including null, reaches AddAddressActivity.
                startActivityForResult(new Intent(this, AddAddressActivity.class).
                        putExtra("Wish_id", getIntent().getStringExtra("Wish_id"))
                        .putExtra("Order_id", getIntent().getStringExtra("Order_id")), 0x06);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x06 triggers a reload; leaving the add screen with any other code
        // keeps the current list.
        if (resultCode == 0x06) {
            presenter.requestAddressList();
        }

    }

    @Override
    public void onInfoSuccess(@NotNull String info) {
        bean = new Gson().fromJson(info, AddressListBean.class);
        // The adapter is built on the first reply and reused afterwards, with setNewData swapping
        // in the list on each reload.
        if (adapter == null) {
            adapter = new AddressListAdapter(DaiBiOrderShipAddressActivity.this, bean.getData());
            wishAddress_recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(bean.getData());
        }
    }

    @Override
    public void onError(@NotNull String errorMsg) {
        ToastUtils.showShortToast(DaiBiOrderShipAddressActivity.this, errorMsg);
    }
}
