/*
 * Form for entering a new delivery address for a wish and order pair, then submitting it through
 * HongBaoPresenter. onInit reads the Wish_id and Order_id extras and binds the views. The default
 * row flips isDefault and its icon. The save button checks the fields in order and then calls
 * SaveAndUse, which builds the request map. The presenter answers through the IHongBaoView
 * callbacks. On success the activity returns result code 6 and finishes, which AddressActivity
 * uses to reload its list; on error it shows a toast.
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
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.NavigationBarUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 新增地址页面
 * */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {


    private ImageView back_iv;
    private TextView title_tv,
                    SaveAndUse_tv;
    private LinearLayout Title_LinearLayout,
                        SettingDefault_ll;
    private EditText name_et, PhoneNum_et,Address_et,AddressDetail_et;
    private ImageView isDefault_iv;


    /**
     * The presenter gets this activity as its view, so its answers arrive in onInfoSuccess and
     * onError.
     */
    private HongBaoPresenter presenter=new HongBaoPresenter(this);
    /**
     * Starts true, so a new address is sent as the default unless the user taps the default row.
     */
    private boolean isDefault=true;

    private  String Wish_id;
    private String Order_id;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_addaddress;
    }

    @Override
    protected void onInit() {
        // The content view is adjusted only on devices that report a navigation bar.
        if(NavigationBarUtil.hasNavigationBar(AddAddressActivity.this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        // Missing extras leave these null, and they go into the request map as null values.
        Wish_id=getIntent().getStringExtra("Wish_id");
        Order_id=getIntent().getStringExtra("Order_id");
        Title_LinearLayout=(LinearLayout)findViewById(R.id.Title_LinearLayout);
        title_tv=(TextView)findViewById(R.id.Title_tv);
        title_tv.setText("新建地址");
        back_iv=(ImageView)findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        name_et=(EditText)findViewById(R.id.Name_et);
        PhoneNum_et=(EditText)findViewById(R.id.PhoneNum_et);
        Address_et=(EditText)findViewById(R.id.Address_et);
        AddressDetail_et=(EditText)findViewById(R.id.AddressDetail_et);
        isDefault_iv=(ImageView)findViewById(R.id.isDefault_iv);
        SettingDefault_ll=(LinearLayout)findViewById(R.id.SettingDefault_ll);
        SettingDefault_ll.setOnClickListener(this);
        SaveAndUse_tv=(TextView)findViewById(R.id.SaveAndUse_tv);
        SaveAndUse_tv.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23 and up the layout is drawn under a transparent status bar. The title bar is
        // padded by the status bar height so it is not covered. setPadding replaces the padding
        // rather than adding to it, so running on every onStart is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 透明状态栏，标题栏下移状态栏高度
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(AddAddressActivity.this), 0, 0);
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
            case R.id.SettingDefault_ll:
                // Each tap flips the flag; the hollow icon means not default and the filled icon
                // means default.
                if (isDefault) {
                    isDefault=!isDefault;
                    isDefault_iv.setImageResource(R.mipmap.address_noselect);
                }
                else {
                    isDefault=!isDefault;
                    isDefault_iv.setImageResource(R.mipmap.address_select);
                }
                break;
            case R.id.SaveAndUse_tv:
                // Fields are checked in order: name, phone, region, detail. The first failing
                // field shows its toast and stops the save. TextUtils.isEmpty does not trim, so a
                // name of only spaces passes.
                if (!TextUtils.isEmpty(name_et.getText().toString())) {
                    // Only the length of the phone number is checked. For example, a 10-character
                    // entry like "1380013800" is rejected, while any 11 characters pass.
                    if (!TextUtils.isEmpty(PhoneNum_et.getText().toString()) && PhoneNum_et.getText().toString().length() == 11) {
                        if (!TextUtils.isEmpty(Address_et.getText().toString())) {
                            if (!TextUtils.isEmpty(AddressDetail_et.getText().toString())) {
                                SaveAndUse();
                            }
                            else {
                                ToastUtils.showShortToast(AddAddressActivity.this,"请输入详细地址");
                            }

                        }
                        else {
                            ToastUtils.showShortToast(AddAddressActivity.this,"请输入所在地区");
                        }
                    }
                    else {
                        ToastUtils.showShortToast(AddAddressActivity.this,"请输入正确手机号");
                    }
                }
                else {
                    ToastUtils.showShortToast(AddAddressActivity.this,"请输入收货人姓名");
                }
                break;
        }
    }

    private void SaveAndUse() {
        //新增地址
        Map<String, String> map_addAddress=new HashMap<>();
        map_addAddress.put("order_id",Order_id);
        map_addAddress.put("wish_id",Wish_id);
        map_addAddress.put("phone",PhoneNum_et.getText().toString());
        map_addAddress.put("region",Address_et.getText().toString());
        map_addAddress.put("name",name_et.getText().toString());
        // The server gets "1" for a default address and "2" otherwise.
        if (isDefault) {
            map_addAddress.put("is_default","1");
        }
        else {
            map_addAddress.put("is_default","2");
        }
        map_addAddress.put("address",AddressDetail_et.getText().toString());
        // The outcome comes back through onInfoSuccess or onError, not as a return value.
        presenter.requestAddAddress(map_addAddress);
    }


    @Override
    public void onInfoSuccess(@NotNull String result) {
        // Result code 6 without data tells AddressActivity to request its list again.
        setResult(6);
        finish();
    }

    @Override
    public void onError(@NotNull String toast) {
        // The activity stays open on error so the user can fix the input and save again.
        ToastUtils.showShortToast(AddAddressActivity.this,toast);
    }


}
