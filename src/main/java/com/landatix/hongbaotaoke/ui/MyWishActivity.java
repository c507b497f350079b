/*
 * Wish screen that requests page 1 of the wish progress list at start. From the Gson-parsed
 * WishProgressBean it shows only the first entry's title and picture. Wish_LinearLayout is made
 * visible only when that list is non-empty; with no entries the block keeps whatever visibility
 * the layout gives it. Taps open WishProgressActivity or ShareWishActivity, or close the screen.
 * Request errors are shown as a toast.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishProgressBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageViewAllR;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class MyWishActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;//返回键
    private TextView title_tv;
    private LinearLayout Title_LinearLayout,Wish_LinearLayout;
    private TextView TitleName_tv,SeeProgress_tv,ShareWish_tv;
    private CustomRoundAngleImageViewAllR headimgurl;



    /**
     * Bound to this activity as its IHongBaoView, so the wish reply lands in onInfoSuccess.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wish;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) this.findViewById(R.id.Title_LinearLayout);

        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("我的愿望");

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        TitleName_tv = findViewById(R.id.TitleName_tv);
        SeeProgress_tv = findViewById(R.id.SeeProgress_tv);
        SeeProgress_tv.setOnClickListener(this);
        headimgurl = findViewById(R.id.headimgurl);
        ShareWish_tv = findViewById(R.id.ShareWish_tv);
        ShareWish_tv.setOnClickListener(this);
        Wish_LinearLayout = findViewById(R.id.Wish_LinearLayout);

        // The argument 1 is passed as it is, and only the first item of the returned data is used.
        presenter.requestWishProgress(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // Unlike the sibling screens, this uses LAYOUT_STABLE instead of LIGHT_STATUS_BAR, so
            // the status bar icons keep their default light colour over the transparent bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv: finish();break;
            case R.id.SeeProgress_tv:
                startActivity(new Intent(this,WishProgressActivity.class));
                break;
            case R.id.ShareWish_tv:
                startActivity(new Intent(this,ShareWishActivity.class));
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        WishProgressBean bean = new Gson().fromJson(s,WishProgressBean.class);
        // Checks for a null or empty list before reading index 0; with no entries, neither the
        // title, the picture nor the block's visibility is changed.
        if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
            TitleName_tv.setText(bean.getData().getData().get(0).getTitle());
            // Loads pic_url into the rounded headimgurl view through GlideUtil.HBGlide.
            GlideUtil.HBGlide(this,bean.getData().getData().get(0).getPic_url(),headimgurl);
            Wish_LinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(@NotNull String s) {
        // The error text from the presenter is shown as given.
        ToastUtils.showShortToast(this,s);
    }
}
