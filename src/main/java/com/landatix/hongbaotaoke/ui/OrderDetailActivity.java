/*
 * Order-detail screen with a white title bar, dark title text and a black back icon. On API 23 and
 * above, onStart draws the window under a transparent status bar with dark status icons. It then
 * pads the title bar down by the status bar's height. It reads an "OrderBean" parcelable from the
 * intent, looks up the order field views and acts as the view for its HongBaoPresenter. The back
 * icon finishes the activity.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.SystemMessageBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv, TitleName_tv
            , OrderMoney_tv, HBMoney_tv, OrderTime_tv, HongBaoType_tv
            , Copy_tv, OrderCode_tv, OrderNum_tv;
    private CustomRoundAngleImageView headimgurl;
    private ImageView back_iv;
    /**
     * Built at field initialisation with this activity as its view, before onInit runs.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected void onInit() {
        // getParcelableExtra returns null when the caller put no "OrderBean" extra.
        SystemMessageBean.DataBeanX.DataBean bean = this.getIntent().getParcelableExtra("OrderBean");

        Title_LinearLayout = this.findViewById(R.id.Title_LinearLayout);
        // A white bar needs the dark title colour and black back icon set below to stay readable.
        Title_LinearLayout.setBackgroundColor(this.getResources().getColor(R.color.color_white));

        title_tv = this.findViewById(R.id.Title_tv);
        title_tv.setText("订单详情");
        title_tv.setTextColor(this.getResources().getColor(R.color.color_333333));

        back_iv = this.findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        TitleName_tv = this.findViewById(R.id.TitleName_tv);
        OrderMoney_tv = this.findViewById(R.id.OrderMoney_tv);
        HBMoney_tv = this.findViewById(R.id.HBMoney_tv);
        OrderTime_tv = this.findViewById(R.id.OrderTime_tv);
        OrderCode_tv = this.findViewById(R.id.OrderCode_tv);
        Copy_tv = this.findViewById(R.id.Copy_tv);
        HongBaoType_tv = this.findViewById(R.id.HongBaoType_tv);
        OrderNum_tv = this.findViewById(R.id.OrderNum_tv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With LAYOUT_FULLSCREEN the content starts at the top of the screen, so the padding
            // keeps the title clear of the status bar. setPadding replaces the padding rather than
            // adding to it, so each onStart gives the same result.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    public void onClick(View v) {
        // Only back_iv has this activity as its click listener, so other ids do nothing.
        switch (v.getId()) {
            case R.id.back_iv:
                OrderDetailActivity.this.finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
    }

    @Override
    public void onError(@NotNull String result) {

    }
}
