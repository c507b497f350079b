/*
 * Shows the user's VIP upgrade progress and starts a paid upgrade. On init it shows a blocking
 * loader and asks HongBaoPresenter for VIP info. The presenter answers through onInfoSuccess or
 * onError, and both dismiss the loader. Success fills the profile, the two upgrade routes and two
 * progress bars, and stores the parsed bean. The upgrade button works only once that bean exists:
 * it fetches setting info, opens a payment dialog, and turns its WeChat result into a PayReq. The
 * payment outcome arrives as an EventBus event in PayEvent, so the activity registers in onInit
 * and unregisters in onDestroy.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.bean.UpgradeVipBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.UpgradeVipSuccessFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class UpgradeVipActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private TextView Title_tv;
    private LinearLayout Title_LinearLayout;
    private CustomRoundAngleImageView headimgurl;
    private TextView Name_tv;
    private TextView FangFa1_tv;
    private TextView FangFa2_tv;
    private ProgressBar RecommNum_pb;
    private ProgressBar OrderNum_pb;
    private TextView RecommNum_tv;
    private TextView OrderNum_tv;
    private TextView Upgrade_tv;
    private TextView invite_tv;
    private TextView effective_tv;
    /**
     * Modal loader shared by the VIP info request and the settings request; every result path of
     * both dismisses it.
     */
    private XProgressDialog dialog;

    /**
     * Built at field initialization with this activity as the view, so results come back through
     * onInfoSuccess and onError.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);

    /**
     * Null until onInfoSuccess parses the VIP info; while it is null, onClick ignores the upgrade
     * button.
     */
    private UpgradeVipBean bean;

    private CreatFirendsGroupFragmentDialog statusFragmentDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_becomevip;
    }

    @Override
    protected void onInit() {

        // Registration has to come before any payment so PayEvent can receive the result;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        dialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        // Touches outside cannot close the loader, so the screen stays blocked until a callback
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Title_tv = (TextView) findViewById(R.id.Title_tv);
        Title_tv.setText("VIP升级");
        headimgurl = (CustomRoundAngleImageView) findViewById(R.id.headimgurl);
        Name_tv = (TextView) findViewById(R.id.Name_tv);
        FangFa1_tv = (TextView) findViewById(R.id.FangFa1_tv);
        FangFa2_tv = (TextView) findViewById(R.id.FangFa2_tv);
        RecommNum_pb = (ProgressBar) findViewById(R.id.RecommNum_pb);
        OrderNum_pb = (ProgressBar) findViewById(R.id.OrderNum_pb);
        RecommNum_tv = (TextView) findViewById(R.id.RecommNum_tv);
        OrderNum_tv = (TextView) findViewById(R.id.OrderNum_tv);
        invite_tv = (TextView) findViewById(R.id.invite_tv);
        effective_tv = (TextView) findViewById(R.id.effective_tv);
        Upgrade_tv = (TextView) findViewById(R.id.Upgrade_tv);
        Upgrade_tv.setOnClickListener(this);

        if (!dialog.isShowing()) dialog.show();
        presenter.requestVipInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On API 23 and up the content is laid out under a transparent status bar, and padding the
        // title bar by the status bar height keeps it below the system icons. Doing this in
        // onStart reapplies the same values each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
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
            case R.id.Upgrade_tv:
                // Upgrading is ignored until the VIP info has loaded and set bean.
                if (bean != null) {
                    if (!dialog.isShowing()) dialog.show();
                    presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String s) {
                            if (dialog.isShowing()) dialog.dismiss();
                            // This local SettingInfoBean shadows the bean field, which keeps
                            // holding the VIP info.
                            SettingInfoBean bean = new Gson().fromJson(s, SettingInfoBean.class);
                            statusFragmentDialog = new CreatFirendsGroupFragmentDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", bean.getData());
                            bundle.putInt("type", 4);
                            bundle.putString("name", "");
                            statusFragmentDialog.setArguments(bundle);
                            statusFragmentDialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                                @Override
                                public void onSuccess(String param) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(param);
                                        // The data field holds a JSON string rather than an
                                        // object, so it is parsed a second time to reach the
                                        // payment fields. A missing key throws, the exception is
                                        // only printed, and no request is sent.
                                        jsonObject = new JSONObject(jsonObject.getString("data"));

                                        PayReq req = new PayReq();
                                        req.appId = jsonObject.getString("appid");
                                        req.partnerId = jsonObject.getString("partnerid");
                                        req.prepayId = jsonObject.getString("prepayid");
                                        req.nonceStr = jsonObject.getString("noncestr");
                                        req.timeStamp = jsonObject.getString("timestamp");
                                        req.packageValue = jsonObject.getString("package");
                                        req.sign = jsonObject.getString("sign");
                                        // The server's WeChat Pay parameters are copied unchanged,
                                        // and extData is a fixed tag.
                                        req.extData = "app data";
                                        // This only sends the request; the activity reacts to the
                                        // payment outcome in PayEvent.
                                        TKApplication.api.sendReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAliPaySuccess(String param) {

                                }

                                @Override
                                public void onOverPaySuccess(String param) {

                                }
                            });
                            statusFragmentDialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                        }

                        @Override
                        public void onError(@NotNull String s) {
                            if (dialog.isShowing()) dialog.dismiss();
                            // The error text is shown as is in a short toast.
                            ToastUtils.showShortToast(UpgradeVipActivity.this, s);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        if (dialog.isShowing()) dialog.dismiss();
        bean = new Gson().fromJson(s, UpgradeVipBean.class);
        GlideUtil.HBGlide(this, bean.getData().getHeadimgurl(), headimgurl);
        Name_tv.setText(bean.getData().getNickname());
        // The two route labels are built from value_add1, and from recomm_num together with
        // order_num.
        FangFa1_tv.setText(bean.getData().getValue_add1() + "元永久升级");
        FangFa2_tv.setText(bean.getData().getRecomm_num() + "个推广+" + bean.getData().getOrder_num() + "个有效");
        RecommNum_tv.setText(bean.getData().getRecomm_num());
        OrderNum_tv.setText(bean.getData().getOrder_num());
        // invite and effective are numbers, so an empty string is appended to make text; passing
        // an int straight to setText would be read as a string resource id.
        invite_tv.setText(bean.getData().getInvite() + "");
        effective_tv.setText(bean.getData().getEffective() + "");
        // The percentage is invite divided by recomm_num, cut down to two decimals, then
        // multiplied by 100. Invite 3 against recomm_num 7 gives 0.42, so the bar shows 42.
        // Reaching or passing the target gives 100, and zero or less gives 0. The division only
        // runs when 0 < invite < recomm_num, so the divisor is never zero.
        if (bean.getData().getInvite() > 0) {
            BigDecimal a1 = new BigDecimal(bean.getData().getInvite());
            BigDecimal b1 = new BigDecimal(bean.getData().getRecomm_num());
            if (a1.compareTo(b1) == -1) {
                RecommNum_pb.setProgress(a1.divide(b1, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
            } else {
                RecommNum_pb.setProgress(100);
            }
        } else {
            RecommNum_pb.setProgress(0);
        }
        // The same rule applies to effective against order_num: 5 of 8 is 0.625, which is cut to
        // 0.62, so the bar shows 62.
        if (bean.getData().getEffective() > 0) {
            BigDecimal a2 = new BigDecimal(bean.getData().getEffective());
            BigDecimal b2 = new BigDecimal(bean.getData().getOrder_num());
            if (a2.compareTo(b2) == -1) {
                OrderNum_pb.setProgress(a2.divide(b2, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
            } else {
                OrderNum_pb.setProgress(100);
            }
        } else {
            OrderNum_pb.setProgress(0);
        }
    }

    @Override
    public void onError(@NotNull String s) {
        // A failed VIP info request leaves bean null, so the upgrade button stays inert.
        if (dialog.isShowing()) dialog.dismiss();
        ToastUtils.showShortToast(this, s);
    }

    /**
     * Runs on the main thread so the dialog and toasts can touch the UI. Events with any other
     * view_name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean bean) {
        if (bean.getView_name().equals("WechatPay")) {
            // flag 0 opens the success dialog with type 1, -1 shows a payment-failed toast, and
            // every other value shows a user-cancelled toast.
            if (bean.getFlag() == 0) {
                // This local dialog shadows the loader field.
                UpgradeVipSuccessFragmentDialog dialog = new UpgradeVipSuccessFragmentDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "UpgradeVipSuccessFragmentDialog");
            } else if (bean.getFlag() == -1) {
                ToastUtils.showShortToast(this, "支付失败");
            } else {
                ToastUtils.showShortToast(this, "用户取消");
            }
        }
    }
}
