/*
 * Shows the user's address list, fetched through HongBaoPresenter, which reports back through the
 * IHongBaoView callbacks onInfoSuccess and onError. onInit wires the views and sends the first
 * list request. Each successful reply is parsed with Gson; the first reply builds the adapter, and
 * later replies swap in new data. Deleting an address goes through a confirmation dialog, then a
 * progress dialog while the delete request runs, then a fresh list request. The add button opens
 * MyAddAddressActivity, and the list is reloaded when that screen returns result code 6.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.MyAddressListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.AddressListBean;
import com.landatix.hongbaotaoke.dialogs.DeleteAddressFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.NavigationBarUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    /**
     * Built with this activity as its view, so list results come back through onInfoSuccess and
     * onError.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private LinearLayout Title_LinearLayout;
    private TextView Complete_tv;                        //完成
    private TextView title_tv;                           //标题
    private ImageView back_iv;                           //返回
    private String wish_id;
    private String Order_id;
    private TextView AddAddress_tv;                    //添加地址
    private RecyclerView wishAddress_recyclerView;
    private AddressListBean bean;
    private MyAddressListAdapter adapter;
    /**
     * Progress dialog shown only while a delete request is running.
     */
    XProgressDialog mDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_address;
    }

    @Override
    protected void onInit() {
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        // Adjusts the content view only on devices that report a navigation bar.
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }

        wish_id = getIntent().getStringExtra("Wish_id");
        Order_id = getIntent().getStringExtra("Order_id");

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("我的地址");

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        AddAddress_tv = (TextView) findViewById(R.id.AddAddress_tv);
        AddAddress_tv.setOnClickListener(this);

        wishAddress_recyclerView = (RecyclerView) findViewById(R.id.WishAddress_RecyclerView);
        wishAddress_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list arrives asynchronously in onInfoSuccess; until then the RecyclerView has no
        // adapter.
        presenter.requestAddressList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23 and above the status bar is made transparent and the layout is drawn beneath
        // it. The title bar is therefore padded by the status bar height to keep it below the bar.
        // This runs in onStart, so it is reapplied each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            Window window = getWindow();
            //状态栏设为透明
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.AddAddress_tv:
                // Request code 6; onActivityResult tests the result code, not this request code.
                startActivityForResult(new Intent(this, MyAddAddressActivity.class), 6);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 triggers a reload; any other result, such as a cancel, leaves the
        // list as it is.
        if (resultCode == 6) {
            presenter.requestAddressList();
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String json) {
        this.bean = new Gson().fromJson(json, AddressListBean.class);
        // The adapter and its delete listener are created once, on the first reply. Later replies,
        // after an add or a delete, only replace the data through setNewData.
        if (adapter == null) {
            adapter = new MyAddressListAdapter(this, bean.getData());

            // Explicit reference for use inside the lambdas and the anonymous callback.
            MyAddressActivity activity = this;
            // This lambda's parameter is the tapped address item; it shadows the bean field.
            adapter.setOnListener(bean -> {
                DeleteAddressFragmentDialog dialog = new DeleteAddressFragmentDialog();
                dialog.setOnListener(() -> {
                    dialog.dismiss();
                    if (!activity.mDialog.isShowing()) {
                        activity.mDialog.show();
                    }
                    // The numeric id is turned into a string by appending "".
                    activity.presenter.requestDeleteAddress(bean.getId() + "", new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String json) {
                            if (activity.mDialog.isShowing()) {
                                activity.mDialog.dismiss();
                            }
                            // After a delete, the whole list is fetched again and onInfoSuccess
                            // pushes it to the adapter, instead of removing the row locally.
                            activity.presenter.requestAddressList();
                        }

                        @Override
                        public void onError(@NotNull String message) {
                            if (activity.mDialog.isShowing()) {
                                activity.mDialog.dismiss();
                            }
                            // On a failed delete the list is left untouched and the server message
                            // is shown.
                            ToastUtils.showShortToast(activity, message);
                        }
                    });
                });
                dialog.show(activity.getFragmentManager(), "DeleteAddressFragmentDialog");
            });

            wishAddress_recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(bean.getData());
        }
    }

    @Override
    public void onError(@NotNull String message) {
        // A failed list request only shows a toast; the adapter keeps whatever data it already
        // had.
        ToastUtils.showShortToast(this, message);
    }
}
