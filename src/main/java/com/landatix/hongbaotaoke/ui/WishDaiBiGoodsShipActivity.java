/*
 * Shows a confirm-order screen for one goods item passed in the intent extra "bean", lets the user
 * pick a shipping address, then pays through a dialog that returns one of three outcomes. The
 * address comes back from DaiBiOrderShipAddressActivity in onActivityResult and is stored in the
 * bean field, which the pay button requires. The dialog's callbacks either build a WeChat PayReq
 * (its outcome arrives later as an EventBus event in PayEvent), run the Alipay PayTask on a worker
 * thread (its outcome is posted to mHandler), or report a payment already completed. Every success
 * path sets result code 6 and finishes. The EventBus registration in onInit must be balanced by
 * the unregister in onDestroy.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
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
import com.landatix.hongbaotaoke.bean.DaiBiOrderListBean;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WishDaiBiGoodsShipActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private LinearLayout  Title_LinearLayout;                                                       //顶部返回组
    private TextView title_tv;                                                                      //标题
    private ImageView back_iv;                                                                      //返回
    private LinearLayout SelectAddress_ll;
    private LinearLayout  Address_ll;
    private TextView SelectAddress_tv;         //占位文本
    private TextView Name_tv;                                                                       //姓名
    private TextView PhoneNum_tv;                                                                   //手机号码
    private TextView Address_tv;                                                                    //地址
    private ImageView Goods_iv;                                                                     //图片
    private TextView Title_tv;                                                                      //标题
    private TextView Money_tv;                                                                      //金额
    /**
     * Order item read from the intent in onInit; its goods must be non-null, because onInit
     * dereferences getGoods() without a check.
     */
    private DaiBiOrderListBean.DataBeanX.DataBean mDataBean;
    private TextView GoPay_tv;
    /**
     * Selected shipping address; it stays null until onActivityResult delivers one, and the pay
     * button refuses to proceed while it is null.
     */
    private AddressListBean.DataBean bean;
    /**
     * Value of Message.what that ties the message sent by the pay thread to the matching case in
     * mHandler.handleMessage.
     */
    private final int SDK_PAY_FLAG = 101  ;                                                         //AliPay


    @Override
    protected void onInit() {
        // Registered before anything else so PayEvent can receive WeChat payment outcomes;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The starting activity must supply this parcelable under "bean"; if it is missing, the
        // getGoods() call below throws.
        mDataBean = getIntent().getParcelableExtra("bean");
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));    //白色背景
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("确认订单");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        SelectAddress_ll = findViewById(R.id.SelectAddress_ll);
        SelectAddress_ll.setOnClickListener(this);
         Address_ll   = findViewById(R.id.Address_ll);
         SelectAddress_tv  = findViewById(R.id.SelectAddress_tv);
        Name_tv = findViewById(R.id.Name_tv);
        PhoneNum_tv = findViewById(R.id.PhoneNum_tv);
        Address_tv = findViewById(R.id.Address_tv);
        Goods_iv = findViewById(R.id.Goods_iv);
        //商品图片
        GlideUtil.HBGlide(this, mDataBean.getGoods().getPic_url(), Goods_iv);
        Title_tv = findViewById(R.id.TitleName_tv);
        Title_tv.setText(mDataBean.getGoods().getTitle());
        Money_tv = findViewById(R.id.Money_tv);
        Money_tv.setText("¥ " + mDataBean.getGoods().getFinal_price());
        //立即支付
        GoPay_tv = findViewById(R.id.GoPay_tv);
        GoPay_tv.setOnClickListener(this);


    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. It ignores events whose view name is not
     * "WechatPay". Flag 0 means success, -1 means failure, and any other flag counts as a cancel;
     * for example, -2 shows "用户取消".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean bean)
    {
        // equals is called on the event's view name, so every posted EventBusBean must carry a
        // non-null view name.
        if(bean.getView_name().equals("WechatPay"))
        {
            if (bean.getFlag() == 0)
            {
                // Result code 6 is the code WishDaiBiOrderActivity.onActivityResult watches for
                // before it reloads from page 1.
                setResult(6);
                ToastUtils.showShortToast(this, "支付成功");
                finish();
            } else if (bean.getFlag() == -1)
            {
                ToastUtils.showShortToast(this, "支付失败");
            } else
            {
                ToastUtils.showShortToast(this, "用户取消");
            }
        }
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishdaibigoodsship;
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {      //android 6.0
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // On API 23+, the title bar is padded by the status bar height so it is not drawn
            // under the transparent status bar. LIGHT_STATUS_BAR gives dark icons on the white
            // title background set in onInit.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.SelectAddress_ll:          //选择收货地址
                Intent intent = new Intent(this, DaiBiOrderShipAddressActivity.class);
                // Request code 6; onActivityResult below checks only the result code, not this
                // request code.
                startActivityForResult(intent,6);
                break;
            case R.id.GoPay_tv:        //立即支付
              // An address must be chosen first; otherwise the only effect is a toast.
              if(bean != null){
                  CreatFirendsGroupFragmentDialog dialog = new CreatFirendsGroupFragmentDialog();
                  Bundle bundle1 = new Bundle();
                  bundle1.putInt("type", 9);
                  bundle1.putString("name", "");
                  bundle1.putString("goods_id", mDataBean.getGoods_id());                       //商品Id
                  // The id is converted to a string by concatenation, because the dialog reads
                  // every argument except "type" as a string.
                  bundle1.putString("address_id",bean.getId()+"");                       //收货地址Id
                  dialog.setArguments(bundle1);
                  dialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                      @Override
                      public void onSuccess(String data) {
                          //微信支付
                          try {
                              // The "data" field is read as a string and then parsed again, so the
                              // server must send it as JSON text. A missing key throws
                              // JSONException, which is only printed, so no request is sent and
                              // the user sees nothing.
                              JSONObject jsonObject = new JSONObject(data);
                              JSONObject data1 = new JSONObject(jsonObject.getString("data"));
                              PayReq request = new PayReq();
                              request.appId = data1.getString("appid");
                              //商户号
                              request.partnerId = data1.getString("partnerid");
                              //预支付交易会话ID
                              request.prepayId = data1.getString("prepayid");
                              request.nonceStr = data1.getString("noncestr");
                              request.timeStamp = data1.getString("timestamp");
                              request.packageValue = data1.getString("package");
                              //签名
                              request.sign = data1.getString("sign");
                              request.extData = "app data"; // optional
                              // sendReq returns at once; the payment outcome arrives later through
                              // EventBus in PayEvent.
                              TKApplication.api.sendReq(request);

                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }

                      @Override
                      public void onAliPaySuccess(String data) {
                          try {
                              JSONObject jsonObject = new JSONObject(data);
                              String message = jsonObject.getString("message");
                              // Keeps the "message" text from the first "app_id" onward; for
                              // example, "ok app_id=1&x=2" becomes "app_id=1&x=2". If "app_id" is
                              // absent, indexOf returns -1, substring throws, and the catch below
                              // only prints the error.
                              String paydata = message.substring(message.indexOf("app_id"));
                              Runnable payRunnable = new Runnable() {
                                  @Override
                                  public void run() {
                                      PayTask alipay = new PayTask(WishDaiBiGoodsShipActivity.this);                                 //获取支付
                                      // pay blocks until the user leaves the Alipay flow, which is
                                      // why it runs on the thread started below rather than on the
                                      // UI thread.
                                      String result = alipay.pay(paydata, true);
                                      Message msg = new Message();
                                      msg.what = SDK_PAY_FLAG;
                                      msg.obj = result;
                                      Log.e("SDK_PAY_FLAG", result);
                                      // Hands the raw result string back to the main thread,
                                      // because toasts and finish must run there.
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
                      public void onOverPaySuccess(String data) {
                          // Covers a payment the server has already completed, so no third-party
                          // SDK is involved and the screen closes the same way as the other
                          // success paths.
                          setResult(6);
                          ToastUtils.showShortToast(WishDaiBiGoodsShipActivity.this, "支付成功");
                          finish();
                      }
                  });
                  dialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
              }else {
                  ToastUtils.showShortToast(this, "请选择收货地址");
              }
                break;
        }
    }

    //Handler
    private Handler mHandler = new Handler() {
        // mHandler is created with the no-argument Handler constructor while the activity is being
        // built on the main thread, so it is bound to the main looper and handleMessage runs on
        // the UI thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult splits the raw SDK result string into the status, result and memo
                    // read below.
                    PayResult payResult=new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult","payResult"+payResult.toString());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.e("1111119000result","resutl为:"+resultInfo+"\nresultStatus"+resultInfo+"\nmome"+memo);
                        // Same success handling as PayEvent: result 6, a toast, then finish.
                        setResult(6);
                        ToastUtils.showShortToast(WishDaiBiGoodsShipActivity.this, "支付成功");
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast(WishDaiBiGoodsShipActivity.this, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showShortToast(WishDaiBiGoodsShipActivity.this, "支付失败");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Only the result code is checked, and data is assumed non-null whenever it is 6.
       if(resultCode ==6){
            bean  = data.getParcelableExtra("address");
            //收货地址
            if (bean != null) {
                // The filled address block and the placeholder text are mutually exclusive, so
                // each branch shows one and hides the other.
                Address_ll.setVisibility(View.VISIBLE);
                SelectAddress_tv.setVisibility(View.GONE);
                Name_tv.setText(bean.getName());
                PhoneNum_tv.setText(bean.getPhone());
                // Region and street address are concatenated with no separator between them.
                Address_tv.setText(bean.getRegion() + bean.getAddress());
            } else {         //无收货地址
                Address_ll.setVisibility(View.GONE);
                SelectAddress_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {

    }

    @Override
    public void onError(@NotNull String msg) {
        // Presenter errors are only shown as a toast; no state changes.
        ToastUtils.showShortToast(this, msg);
    }
}
