/*
 * Shows a confirm-order screen for one product whose picture, title, price and final price come
 * from the launching Intent, and lets the user pick a shipping address in a child activity.
 * Depending on the Intent and a cached flag, it offers either a pay button that opens a payment
 * dialog or a confirm button that places the order with no payment. The chosen address is held in
 * `bean`, and each order action needs it. A WeChat result arrives through the EventBus subscriber,
 * an Alipay result through the Handler, and a third result straight from the dialog; each success
 * runs Success(). Success() chains an order-confirm request and a commission-rate request before
 * opening the order list. EventBus registration in onInit is paired with unregistering in
 * onDestroy.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.AddressListBean;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.ZGRefreshBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.OrderView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 *  收货地址
 */
public class VipGoodsShipActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {


    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    private LinearLayout SelectAddress_ll,Address_ll;
    private TextView SelectAddress_tv,Name_tv,PhoneNum_tv,Address_tv;
    private ImageView Goods_iv;
    private TextView TitleName_tv,Money_tv,FinalPrice_tv,PayMoney_tv;
    private TextView GoPay_tv,ConfirmOrder_tv;
    /**
     * Built with this activity as its view, so calls made without their own listener report back
     * through onInfoSuccess and onError below.
     */
    HongBaoPresenter presenter =new HongBaoPresenter(this);
    /**
     * Progress dialog kept up across the two chained requests in Success().
     */
    private XProgressDialog mDialog;
    /**
     * Chosen shipping address; it stays null until onActivityResult receives one, and both order
     * buttons refuse to proceed while it is null.
     */
    private AddressListBean.DataBean bean;
    /**
     * The launching Intent, kept so click handlers and Success() can later read goods_id,
     * final_price, type and status.
     */
    private Intent intent;

    @Override
    protected void onInit() {
        // Registration lets PayEvent receive WeChat payment results while this screen is alive.
        EventBus.getDefault().register(this);
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        intent = getIntent();
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("确认订单");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        SelectAddress_ll = (LinearLayout) findViewById(R.id.SelectAddress_ll);
        SelectAddress_ll.setOnClickListener(this);
        Address_ll = (LinearLayout)findViewById(R.id.Address_ll);
        SelectAddress_tv = (TextView)findViewById(R.id.SelectAddress_tv);
        Name_tv = (TextView)findViewById(R.id.Name_tv);
        PhoneNum_tv = (TextView)findViewById(R.id.PhoneNum_tv);
        Address_tv = (TextView)findViewById(R.id.Address_tv);
        Goods_iv = (ImageView)findViewById(R.id.Goods_iv);
        GlideUtil.HBGlide(this,intent.getStringExtra("pic_url"),Goods_iv);
        TitleName_tv = (TextView)findViewById(R.id.TitleName_tv);
        TitleName_tv.setText(intent.getStringExtra("title"));
        Money_tv = (TextView)findViewById(R.id.Money_tv);
        // Missing extras are concatenated as the literal text "null" after the currency sign.
        Money_tv.setText("¥ "+intent.getStringExtra("price"));
        FinalPrice_tv = (TextView)findViewById(R.id.FinalPrice_tv);
        FinalPrice_tv.setText("¥ "+intent.getStringExtra("final_price")); //商品的券后价
        PayMoney_tv = (TextView)findViewById(R.id.PayMoney_tv);
        PayMoney_tv.setText("¥ "+intent.getStringExtra("final_price"));   //商品的券后价
        GoPay_tv = (TextView)findViewById(R.id.GoPay_tv);
        GoPay_tv.setOnClickListener(this);
        ConfirmOrder_tv = (TextView)findViewById(R.id.ConfirmOrder_tv);
        ConfirmOrder_tv.setOnClickListener(this);


        // Set to "1" after a successful confirm-order request below; the empty default means that
        // has not happened yet.
        String huangou = CacheData.getLoadCache(this).getString("huangou", "");

        // The no-payment confirm button appears only when is_replace is 2 and the flag is still
        // empty. For example, is_replace 2 with huangou "1" falls back to the pay button.
        if ((intent.getIntExtra("is_replace",0) == 2) && (huangou.equals(""))){ //换购
            GoPay_tv.setVisibility(View.GONE);
            ConfirmOrder_tv.setVisibility(View.VISIBLE);
        }else {
            GoPay_tv.setVisibility(View.VISIBLE);
            ConfirmOrder_tv.setVisibility(View.GONE);
        }

    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishdaibigoodsship;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title bar is pushed down by the status bar height because the layout flags draw
        // content under the transparent status bar. This runs in onStart, so it is reapplied each
        // time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                 break;
            case R.id.SelectAddress_ll:
                 // onActivityResult matches the result code 6, not this request code, so the
                 // address screen must finish with result code 6.
                 startActivityForResult(new Intent(VipGoodsShipActivity.this,DaiBiOrderShipAddressActivity.class),6);
                 break;
            case R.id.GoPay_tv:
                if (bean !=null){
                    CreatFirendsGroupFragmentDialog dialog =new CreatFirendsGroupFragmentDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives type 7, the goods id, the final price as the amount, the
                    // address id, and the Intent's int "type" as a string under "types".
                    bundle.putInt("type",7);
                    bundle.putString("name", "");
                    bundle.putString("goods_id", intent.getStringExtra("goods_id"));
                    bundle.putString("price",intent.getStringExtra("final_price"));
                    bundle.putString("address_id",bean.getId()+"");
                    bundle.putString("types",intent.getIntExtra("type",0)+"");
                    dialog.setArguments(bundle);
                    dialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            // WeChat path: the nested "data" object supplies the PayReq fields.
                            // The outcome arrives later in PayEvent, not here. A malformed
                            // response is only printed, so nothing changes on screen.
                            try {
                                JSONObject jsonObject =new JSONObject(result);
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                PayReq request = new PayReq();
                                request.appId = object.getString("appid");
                                request.partnerId = object.getString("partnerid");
                                request.prepayId= object.getString("prepayid");
                                request.nonceStr= object.getString("noncestr");
                                request.timeStamp= object.getString("timestamp");
                                request.packageValue = object.getString("package");
                                request.sign= object.getString("sign");
                                request.extData= "app data";
                                TKApplication.api.sendReq(request);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAliPaySuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // The Alipay order string is taken from "app_id" onward in the
                                // message. If "app_id" is absent, indexOf gives -1 and substring
                                // throws, and the catch below absorbs it.
                                String payret = obj.getString("message");
                                final String paydata = payret.substring(payret.indexOf("app_id"));
                                // PayTask.pay blocks until the user finishes, so it runs on a new
                                // thread. Its result is handed to mHandler so the follow-up UI
                                // work happens on the main thread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(VipGoodsShipActivity.this);
                                        String result = alipay.pay(paydata, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        Log.e("SDK_PAY_FLAG", result);
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onOverPaySuccess(String result) {
                            // This result skips any external payment SDK and goes straight to
                            // confirming the order.
                            Success();
                        }

                    });
                    dialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                }else {
                    ToastUtils.showShortToast(this,"请选择收货地址");
                }
                break;
            case R.id.ConfirmOrder_tv:

                if (bean !=null){
                    // Status 1 uses the confirm-order request, which also sets the "huangou" flag
                    // so later visits show the pay button. Any other status uses the exchange
                    // request, which leaves that flag unset.
                    if (intent.getIntExtra("status",0) == 1){
                        Log.e("11111111","确认订单");
                        presenter.requestConfirmOrder(intent.getStringExtra("goods_id"),bean.getId()+"", new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String data) {
                                // level_id 2 is cached locally once the server accepts the order.
                                SharedPreferences.Editor edit = CacheData.getLoadCache(VipGoodsShipActivity.this).edit();
                                edit.putInt("level_id", 2);
                                edit.putString("huangou","1");
                                edit.apply();
                                ToastUtils.showShortToast(VipGoodsShipActivity.this,data);
                                EventBus.getDefault().post(new ZGRefreshBean(true));

                                // The local intent shadows the field. It opens the order list at
                                // index 0 with sendType 1, and finish() keeps Back from returning
                                // to this screen.
                                Intent intent = OrderView.Companion.newIntent(VipGoodsShipActivity.this,0);
                                intent.putExtra("sendType",1);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(@NotNull String data) {
                                ToastUtils.showShortToast(VipGoodsShipActivity.this,data);
                            }
                        });
                    }else { //换购商品
                        Log.e("11111111","换购商品");
                        presenter.requestSelecteGoods(intent.getStringExtra("goods_id"),bean.getId()+"", new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String data) {
                                SharedPreferences.Editor edit = CacheData.getLoadCache(VipGoodsShipActivity.this).edit();
                                edit.putInt("level_id", 2);
                                edit.apply();

                                ToastUtils.showShortToast(VipGoodsShipActivity.this, data);
                                EventBus.getDefault().post(new ZGRefreshBean(true));

                                Intent intent = OrderView.Companion.newIntent(VipGoodsShipActivity.this,0);
                                intent.putExtra("sendType",1);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(@NotNull String data) {
                                ToastUtils.showShortToast(VipGoodsShipActivity.this,data);
                            }
                        });
                    }
                }else {
                    ToastUtils.showShortToast(this,"请选择收货地址");
                }
                break;
        }
    }


    /**
     * 监听支付方式回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean bean) {
        // Only events named "WechatPay" are handled. Flag 0 means paid and -1 means failure; any
        // other value, such as WeChat's -2 cancel code, is reported as a user cancel.
        if (bean.getView_name().equals("WechatPay")) {
            if (bean.getFlag() == 0) {
                Success();
            } else if (bean.getFlag() == -1) {
                ToastUtils.showShortToast(this, "支付失败");
            } else {
                ToastUtils.showShortToast(this, "用户取消");
            }
        }
    }


    /**
     * 支付成功的回调
     */
    private void Success() {
       // Shows progress, caches level_id 2, then confirms the order on the server. On success it
       // fetches the commission rate, caches it, posts a refresh event, opens the order list and
       // finishes. Either request's error hides the dialog and toasts the message.
       if (!mDialog.isShowing()){
           mDialog.show();
       }
        SharedPreferences.Editor edit = CacheData.getLoadCache(this).edit();
        edit.putInt("level_id", 2);
        edit.apply();
        // bean is dereferenced without a check, so this path expects an address to have been
        // chosen before payment.
        presenter.requestConfirmOrderJPTJ(intent.getStringExtra("goods_id"),bean.getId()+"", new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String data) {
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                }
                SharedPreferences.Editor edit = CacheData.getLoadCache(VipGoodsShipActivity.this).edit();
                edit.putInt("level_id", 2);
                edit.apply();
                // The dialog was dismissed just above, so it is shown again to cover the second
                // request.
                if (!mDialog.isShowing()){
                    mDialog.show();
                }

                presenter.requestCOMMISSIONRATE(new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        if (mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        SharedPreferences.Editor edit = CacheData.getLoadCache(VipGoodsShipActivity.this).edit();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            // optString stores an empty string when commissionRate is absent
                            // instead of throwing.
                            edit.putString("commissionRate", object.optString("commissionRate"));
                            edit.apply();

                            EventBus.getDefault().post(new ZGRefreshBean(true));
                            Intent intent = OrderView.Companion.newIntent(VipGoodsShipActivity.this,0);
                            intent.putExtra("sendType", 1);
                            startActivity(intent);
                            finish();

                        }catch (Exception e){
                            // A parse failure is only printed; the dialog is already dismissed and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NotNull String data) {
                        if (mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(VipGoodsShipActivity.this, data);

                    }
                });

            }

            @Override
            public void onError(@NotNull String data) {
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                }
                ToastUtils.showShortToast(VipGoodsShipActivity.this, data);
            }
        });


    }

    /**
     * Every presenter call here passes its own listener, so this view-level success callback has
     * nothing to do.
     */
    @Override
    public void onInfoSuccess(@NotNull String data) {

    }

    /**
     * 获取回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a plain Back from the address screen, leaves the previous
        // selection untouched.
        if (resultCode == 6){
            bean = data.getParcelableExtra("address");
            // A result without an address parcel sets bean to null and restores the "select
            // address" prompt, so the buttons again ask for an address.
            if (bean !=null){
                Address_ll.setVisibility(View.VISIBLE);
                SelectAddress_tv.setVisibility(View.GONE);
                Name_tv.setText(bean.getName());
                PhoneNum_tv.setText(bean.getPhone());
                Address_tv.setText(bean.getRegion()+bean.getAddress());
            }else {
                Address_ll.setVisibility(View.GONE);
                SelectAddress_tv.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onError(@NotNull String data) {
        // Shows errors from presenter calls that have no listener of their own.
        ToastUtils.showShortToast(this,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tags messages posted by the Alipay thread so handleMessage can recognise them.
     */
    private final int SDK_PAY_FLAG = 101;
    /**
     * A Handler built without a Looper binds to the thread creating the activity, the main thread,
     * so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Parses the raw Alipay result string into status, result and memo fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult", "payResult" + payResult.toString());

                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String mome = payResult.getMemo();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("1111119000result", "resutl为:" + result + "\nresultStatus" + resultStatus+ "\nmome"+mome);
                        // Only status 9000 goes on to confirm the order with the server.
                        Success();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 means the payment is still being confirmed. It only shows a
                        // toast and does not call Success().
                        ToastUtils.showShortToast(VipGoodsShipActivity.this,"支付结果确认中");
                    } else {
                        // Any other status, including a user cancel, is shown as a payment
                        // failure.
                        ToastUtils.showShortToast(VipGoodsShipActivity.this,"支付失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
