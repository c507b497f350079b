/*
 * Shows the account settings for a user passed in through the launching intent: avatar, nickname,
 * invite code and bound phone, plus entries to the about page, addresses and logout. Whether the
 * phone row offers binding depends on the bind_phone flag that HBRegisterActivity writes to the
 * shared cache on a successful bind. Logout removes the session keys from that cache, ends the
 * RongIM session and returns to LoginActivity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.HBUserInfoBean;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.RoundImageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import io.rong.imkit.RongIM;

import org.jetbrains.annotations.NotNull;

public class HBSettingActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private LinearLayout AboutHT_LinearLayout;
    private LinearLayout Address_ll;
    private LinearLayout Title_LinearLayout;
    private TextView title_tv, Name_tv, invite_code;
    private RoundImageView iv_head;
    private LinearLayout bingPhone_linearLayout;
    private XProgressDialog mDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_setting;
    }

    HongBaoPresenter presenter = new HongBaoPresenter(this);


    @Override
    protected void onInit() {
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);

        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("设置");

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        AboutHT_LinearLayout = (LinearLayout) findViewById(R.id.AboutHT_LinearLayout);
        AboutHT_LinearLayout.setOnClickListener(this);

        Address_ll = (LinearLayout) findViewById(R.id.Address_ll);
        Address_ll.setOnClickListener(this);

        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        invite_code = (TextView) findViewById(R.id.invite_code);
        // Every user field on this screen is read from the "bean" parcelable of the launching
        // intent, so callers have to supply it.
        HBUserInfoBean.DataBean dataBean = getIntent().getParcelableExtra("bean");
        // Glide shows round_icon while the avatar loads and again if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.round_icon).error(R.drawable.round_icon);
        Glide.with(this).load(dataBean.getHeadimgurl()).apply(options).into(iv_head);
        invite_code.setText(dataBean.getHashid());

        bingPhone_linearLayout = (LinearLayout) findViewById(R.id.BingPhone_LinearLayout);
        // Any value other than 1, including the default 0 when the key is absent, counts as
        // unbound: the row becomes a link to HBRegisterActivity and the no-number label shows.
        // When bound, the number shown comes from the intent bean, not from the phone key the
        // register screen caches.
        if (CacheData.getLoadCache(this).getInt("bind_phone", 0) != 1) {
            bingPhone_linearLayout.setOnClickListener(v -> startActivity(new Intent(this, HBRegisterActivity.class).putExtra("flag", 1)));
            findViewById(R.id.NoPhoneNum_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.PhoneNum_tv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.NoPhoneNum_tv).setVisibility(View.GONE);
            TextView phoneNum_tv = (TextView) findViewById(R.id.PhoneNum_tv);
            phoneNum_tv.setVisibility(View.VISIBLE);
            phoneNum_tv.setText(dataBean.getPhone());
        }

        Name_tv = (TextView) findViewById(R.id.Name_tv);
        Name_tv.setText(dataBean.getNickname());


        // Unlike the register screen's full clear, logout removes only the listed session keys, so
        // other cached entries survive; apply writes them in the background before RongIM logs out
        // and the login screen starts.
        findViewById(R.id.Logout_tv).setOnClickListener(v -> {
            //清除相应的靠缓存信息
            SharedPreferences sp_cache = CacheData.getLoadCache(HBSettingActivity.this);
            sp_cache.edit().remove("token").remove("tag").remove("group_tag").remove("bind_phone").remove("bind_inviter")
                    .remove("inviter").remove("identifier").remove("usersig").remove("level_id").apply();
            RongIM.getInstance().logout();
            finish();
            startActivity(new Intent(this, LoginActivity.class));

        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // On API 23+ the content sits behind a transparent status bar and the title row is padded
        // down by the bar height; no light-icon flag is set here.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.AboutHT_LinearLayout:
                startActivity(new Intent(this, HBAboutActivity.class));
                break;
            case R.id.Address_ll:
                startActivity(new Intent(this, MyAddressActivity.class));
                break;
        }
    }

    @Override
    public void onError(@NotNull String error) {
        ToastUtils.showShortToast(this, error);
    }

    @Override
    public void onInfoSuccess(@NotNull String data) {

    }
}
