/*
 * Shows the user's saved addresses for a wish and lets them confirm which one the wish and order
 * should use. onInit reads the Wish_id and Order_id extras and asks HongBaoPresenter for the list.
 * onInfoSuccess parses the JSON reply into AddressListBean, then creates the adapter or refills
 * it. The add button opens AddAddressActivity with request code 6, and a returned result code of 6
 * starts a fresh list request. The complete button sends the address marked as default, along with
 * the order and wish ids, and on success returns result 6 to its own caller.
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

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 红包心愿单——地址列表
 * */
public class AddressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv,AddAddress_tv,Complete_tv;
    private LinearLayout Title_LinearLayout;

    private RecyclerView wishAddress_recyclerView;
    private AddressListAdapter adapter;

    private String Order_id;

    /**
     * This activity is the presenter's view, so requestAddressList answers arrive in onInfoSuccess
     * and onError.
     */
    private HongBaoPresenter presenter=new HongBaoPresenter(this);

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_address;
    }

    @Override
    protected void onInit() {
        if(NavigationBarUtil.hasNavigationBar(AddressActivity.this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        // wish_id is a field declared further down the class; it is filled here and sent when the
        // complete button is tapped.
        wish_id=getIntent().getStringExtra("Wish_id");
        Order_id=getIntent().getStringExtra("Order_id");
        Title_LinearLayout=(LinearLayout)findViewById(R.id.Title_LinearLayout);
        title_tv=(TextView)findViewById(R.id.Title_tv);
        title_tv.setText("地址");
        back_iv=(ImageView)findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Complete_tv=(TextView)findViewById(R.id.Complete_tv);
        Complete_tv.setVisibility(View.VISIBLE);
        Complete_tv.setOnClickListener(this);
        AddAddress_tv=(TextView)findViewById(R.id.AddAddress_tv);
        AddAddress_tv.setOnClickListener(this);
        wishAddress_recyclerView=(RecyclerView)findViewById(R.id.WishAddress_RecyclerView);
        wishAddress_recyclerView.setLayoutManager(new LinearLayoutManager(AddressActivity.this));
        // bean stays null until this first answer is parsed, and the complete button does nothing
        // until then.
        presenter.requestAddressList();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 透明状态栏，标题栏下移状态栏高度
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(AddressActivity.this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Complete_tv:
                //请求——设置该心愿单的使用地址，并返回
                if (bean!= null) {
                    String addressId="";
                    // The loop keeps the last item whose is_default is 1. For items with id 3 and
                    // id 7 both marked 1, it sends "7". If no item is marked, it sends an empty
                    // address_id.
                    for (AddressListBean.DataBean dataBean : bean.getData()) {
                        if (dataBean.getIs_default()== 1) {
                            addressId = "" + dataBean.getId();
                        }
                    }
                    Map<String, String> map=new HashMap<>();
                    map.put("order_id",Order_id);
                    map.put("address_id",addressId);
                    map.put("wish_id",wish_id);
                    // This call passes its own listener, so the reply is handled here and not
                    // parsed as an address list by onInfoSuccess.
                    presenter.requestSelectAddress(map, new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String s) {
                            // Result 6 tells the caller that the address choice was saved.
                            setResult(6);
                            finish();
                        }

                        @Override
                        public void onError(@NotNull String toast) {
                            ToastUtils.showShortToast(AddressActivity.this,toast);
                        }
                    });
                }
                break;
            // Forwards the same extras this activity received, and uses request code 6 so the new
            // screen can report back.
            case R.id.AddAddress_tv:
                //跳转到新增地址界面RequestCode=6；
                startActivityForResult(new Intent(AddressActivity.this, AddAddressActivity.class)
                        .putExtra("Wish_id",getIntent().getStringExtra("Wish_id"))
                        .putExtra("Order_id",getIntent().getStringExtra("Order_id")), 6);
                break;
        }
    }

    private String wish_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. AddAddressActivity returns 6 after a save, while a back
        // press returns RESULT_CANCELED (0) and skips the reload.
        if (resultCode==6) {
            presenter.requestAddressList();
        }
    }
    /**
     * Holds the most recent parsed list, which the complete button reads.
     */
    private AddressListBean bean;
    @Override
    public void onInfoSuccess(@NotNull String result) {
        //解析数据，刷新列表
        bean= new Gson().fromJson(result,AddressListBean.class);
        // The adapter is created on the first answer; later answers, such as the reload after
        // adding an address, only swap in the new data.
        if (adapter==null) {
            adapter=new AddressListAdapter(AddressActivity.this,bean.getData());
            wishAddress_recyclerView.setAdapter(adapter);
        }
        else {
            adapter.setNewData(bean.getData());
        }


    }

    @Override
    public void onError(@NotNull String toast) {
        // On error the current list stays as it is.
        ToastUtils.showShortToast(AddressActivity.this,toast);
    }
}
