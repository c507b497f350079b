/*
 * A form for creating a delivery address or, when started with a "bean" extra, editing an existing
 * one. onInit binds the views and, for an edit, fills the fields and the default flag from the
 * AddressListBean.DataBean. onClick toggles the default flag and checks the four fields in order
 * before SaveAndUse sends them through HongBaoPresenter. Edits report back through an OnListener
 * passed to requestEditAddress, while new addresses report through this activity's IHongBaoView
 * callbacks. Both success paths set result code 6 and finish.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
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
 * 新增收货地址
 */
public class MyAddAddressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private EditText name_et;
    private EditText PhoneNum_et;
    private EditText Address_et;
    private EditText AddressDetail_et;
    private ImageView isDefault_iv;
    private LinearLayout SettingDefault_ll;
    private TextView SaveAndUse_tv;
    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    /**
     * The presenter is created with this activity as its view, so onInfoSuccess and onError
     * receive the results of adding an address.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * New addresses start marked as default. The flag is sent as is_default "1" when true and "2"
     * when false.
     */
    private boolean isDefault = true;
    /**
     * null means add mode; non-null means edit mode, and its id is sent along with the edit.
     */
    private AddressListBean.DataBean dataBean;

    @Override
    protected void onInit() {
        // When the device has a navigation bar, NavigationBarUtil adjusts the content root.
        if (NavigationBarUtil.hasNavigationBar(this)) {//处理虚拟导航键
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("新建地址");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        name_et = (EditText) findViewById(R.id.Name_et);
        PhoneNum_et = (EditText) findViewById(R.id.PhoneNum_et);
        Address_et = (EditText) findViewById(R.id.Address_et);
        AddressDetail_et = (EditText) findViewById(R.id.AddressDetail_et);
        isDefault_iv = (ImageView) findViewById(R.id.isDefault_iv);
        SettingDefault_ll = (LinearLayout) findViewById(R.id.SettingDefault_ll);
        SettingDefault_ll.setOnClickListener(this);
        SaveAndUse_tv = (TextView) findViewById(R.id.SaveAndUse_tv);
        SaveAndUse_tv.setOnClickListener(this);
        // This extra is read before the fields are filled; it decides the title and the mode.
        dataBean = getIntent().getParcelableExtra("bean");
        if (dataBean != null) {  //如果有数据的话就是从编辑跳到这个页面来
            title_tv.setText("编辑地址");
            name_et.setText(dataBean.getName());
            PhoneNum_et.setText(dataBean.getPhone());
            Address_et.setText(dataBean.getRegion());
            AddressDetail_et.setText(dataBean.getAddress());
            // An is_default of 1 selects the default flag; any other value clears it.
            if (dataBean.getIs_default() == 1) {
                isDefault = true;
                isDefault_iv.setImageResource(R.mipmap.address_select);
            } else {
                isDefault = false;
                isDefault_iv.setImageResource(R.mipmap.address_noselect);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        //使状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the layout flags let content draw under the transparent status
            // bar, so the title bar is padded by the status bar height. onStart applies this each
            // time the activity becomes visible.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.SettingDefault_ll: //设置默认地址
                // Both branches flip the flag and set the icon to match the new value.
                if (isDefault) {
                    isDefault = !isDefault;
                    isDefault_iv.setImageResource(R.mipmap.address_noselect);
                } else {
                    isDefault = !isDefault;
                    isDefault_iv.setImageResource(R.mipmap.address_select);
                }
                break;
            case R.id.SaveAndUse_tv:
                // The checks run in this order: name, phone, region, then detail. The first one
                // that fails shows its toast and nothing is sent. The phone must be exactly 11
                // characters long.
                if (!TextUtils.isEmpty(name_et.getText().toString())) {
                    if (!TextUtils.isEmpty(PhoneNum_et.getText().toString()) && PhoneNum_et.getText().toString().length() == 11) {
                        if (!TextUtils.isEmpty(Address_et.getText().toString())) {
                            if (!TextUtils.isEmpty(AddressDetail_et.getText().toString())) {
                                SaveAndUse();
                            } else {
                                ToastUtils.showShortToast(MyAddAddressActivity.this, "请输入详细地址");
                            }
                        } else {
                            ToastUtils.showShortToast(MyAddAddressActivity.this, "请输入所在地区");
                        }
                    } else {
                        ToastUtils.showShortToast(MyAddAddressActivity.this, "请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShortToast(MyAddAddressActivity.this, "请输入收货人姓名");
                }
                break;
        }
    }

    //保存并使用
    private void SaveAndUse() {
        // Edit path: the same fields as an add, plus the existing id.
        if (dataBean != null) {
            Map<String, String> params = new HashMap<>();
            // The id is turned into a string by concatenating it with "".
            params.put("id", dataBean.getId() + "");
            params.put("phone", PhoneNum_et.getText().toString());
            params.put("region", Address_et.getText().toString());
            params.put("name", name_et.getText().toString());
            if (isDefault) {
                params.put("is_default", "1");
            } else {
                params.put("is_default", "2");
            }
            params.put("address", AddressDetail_et.getText().toString());
            // These callbacks belong to this one request. Success sets result 6 for the caller,
            // shows the message and finishes; an error shows the message and keeps the form open.
            presenter.requestEditAddress(params, new HongBaoPresenter.OnListener() {
                @Override
                public void onSuccess(@NotNull String msg) {
                    setResult(6);
                    ToastUtils.showShortToast(MyAddAddressActivity.this, msg);
                    finish();
                }

                @Override
                public void onError(@NotNull String msg) {
                    ToastUtils.showShortToast(MyAddAddressActivity.this, msg);
                }
            });
        } else {
            // Add path: the same keys as the edit, without an id.
            Map<String, String> params = new HashMap<>();
            params.put("phone", PhoneNum_et.getText().toString());
            params.put("region", Address_et.getText().toString());
            params.put("name", name_et.getText().toString());
            if (isDefault) {
                params.put("is_default", "1");
            } else {
                params.put("is_default", "2");
            }
            params.put("address", AddressDetail_et.getText().toString());
            // The result arrives through onInfoSuccess or onError below.
            presenter.requestAddAddress(params);
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String msg) {
        setResult(6);
        finish();
    }

    @Override
    public void onError(@NotNull String msg) {
        ToastUtils.showShortToast(MyAddAddressActivity.this, msg);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_addaddress;
    }
}
