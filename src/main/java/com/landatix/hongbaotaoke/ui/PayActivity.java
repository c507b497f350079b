/*
 * Lets the user pick one of four membership price options passed in through the launching Intent
 * and pay for it through the WeChat SDK. onInit reads the four prices and the level id, then
 * inView shows the prices and wires the clicks. A tap on an option row stores its plan code in
 * type, and the pay button sends that code with the level id and saved token to the server. A
 * success reply becomes a PayReq handed to TKApplication.api. The payment outcome comes back later
 * as an EventBus event handled by PayEvent, so the activity registers in onInit and unregisters in
 * onDestroy.
 */
package com.landatix.hongbaotaoke.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Plan code sent to the server as the type parameter: 0 means nothing is chosen yet and blocks
     * payment, and 1 to 4 match the month, quarter, year and forever rows.
     */
    private int type = 0;
    /**
     * Price text of the chosen option, copied from the matching Intent extra on each selection.
     */
    private String final_money = "";
    private String month;
    private String quarter;
    private String year;
    private String forever;
    private ImageView iv_month;
    private ImageView iv_quater;
    private ImageView iv_year;
    private ImageView iv_forever;
    private TextView tv_month_money;
    private TextView tv_quarter_money;
    private TextView tv_year_money;
    private TextView tv_forever_money;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Level id from the "id" extra, sent as level_id with every payment request; if the extra is
     * missing it becomes the literal text null in the URL.
     */
    private String strId;

    /**
     * Must run after onInit has read the extras, because it writes the four price strings straight
     * into their TextViews.
     */
    private void inView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_month).setOnClickListener(this);
        findViewById(R.id.rl_quarter).setOnClickListener(this);
        findViewById(R.id.rl_year).setOnClickListener(this);
        findViewById(R.id.rl_forever).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        tv_month_money = findViewById(R.id.tv_month_money);
        tv_month_money.setText(month);
        tv_quarter_money = findViewById(R.id.tv_quarter_money);
        tv_quarter_money.setText(quarter);
        tv_year_money = findViewById(R.id.tv_year_money);
        tv_year_money.setText(year);
        tv_forever_money = findViewById(R.id.tv_forever_money);
        tv_forever_money.setText(forever);

        iv_month = findViewById(R.id.iv_month);
        iv_quater = findViewById(R.id.iv_quater);
        iv_year = findViewById(R.id.iv_year);
        iv_forever = findViewById(R.id.iv_forever);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each option row checks its own image, unchecks the other three and records its plan
            // code and price, so exactly one option appears selected at a time.
            case R.id.rl_month:
                type = 1;
                iv_month.setImageResource(R.drawable.pay_check);
                iv_quater.setImageResource(R.drawable.pay_uncheck);
                iv_year.setImageResource(R.drawable.pay_uncheck);
                iv_forever.setImageResource(R.drawable.pay_uncheck);
                final_money = month;
                break;
            case R.id.rl_quarter:
                type = 2;
                iv_month.setImageResource(R.drawable.pay_uncheck);
                iv_quater.setImageResource(R.drawable.pay_check);
                iv_year.setImageResource(R.drawable.pay_uncheck);
                iv_forever.setImageResource(R.drawable.pay_uncheck);
                final_money = quarter;
                break;
            case R.id.rl_year:
                type = 3;
                iv_month.setImageResource(R.drawable.pay_uncheck);
                iv_quater.setImageResource(R.drawable.pay_uncheck);
                iv_year.setImageResource(R.drawable.pay_check);
                iv_forever.setImageResource(R.drawable.pay_uncheck);
                final_money = year;
                break;
            case R.id.rl_forever:
                type = 4;
                iv_month.setImageResource(R.drawable.pay_uncheck);
                iv_quater.setImageResource(R.drawable.pay_uncheck);
                iv_year.setImageResource(R.drawable.pay_uncheck);
                iv_forever.setImageResource(R.drawable.pay_check);
                final_money = forever;
                break;
            case R.id.tv_pay:
                // A tap on pay before any row is chosen only shows a toast asking the user to
                // choose an amount; no request is sent.
                if (type==0){
                    ToastUtils.showShortToast(this,"请选择你的充值金额");
                    break;
                }
             getWechatInfo();
                break;
        }
    }
    private void getWechatInfo() {
        // The progress dialog created in onInit stays up until either callback dismisses it.
        showDialog();
        // Builds a GET URL from the cached token (empty string if none is saved), the plan code,
        // the level id and the fixed pay_type=level, for example type=3 after picking the year
        // row.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getWECHAT_PAY() + "?token=" +
                CacheData.getLoadCache(this).getString("token", "") + "&type=" + type + "&level_id=" + strId+"&pay_type=level", new RequestCallBack() {
            @Override
            public void onSuccess(String responseString) {
                dimissDialog();
                Log.d("WechatInfo", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only code 1001 counts as success; any other code shows the server's message
                    // field as a toast.
                    if (jsonObject.getInt("code") == 1001) {
                        // The data field is read as a string and parsed again, so it has to hold
                        // JSON object text with the seven signing fields copied below.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        PayReq payReq = new PayReq();
                        payReq.appId = data.getString("appid");
                        payReq.partnerId = data.getString("partnerid");
                        payReq.prepayId = data.getString("prepayid");
                        payReq.nonceStr = data.getString("noncestr");
                        payReq.timeStamp = data.getString("timestamp");
                        payReq.packageValue = data.getString("package");
                        payReq.sign = data.getString("sign");
                        payReq.extData = "app data";
                        // sendReq hands the request to the WeChat app and returns before payment
                        // finishes; the result arrives later through PayEvent.
                        TKApplication.api.sendReq(payReq);
                    } else {
                        ToastUtils.showShortToast(PayActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // A missing key or malformed body lands here and is only printed; the dialog
                    // was already dismissed first, so the screen is not left blocked.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Network failures only close the dialog, with no message to the user.
                dimissDialog();
            }


        });
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_wechat_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // Pairs with the register call in onInit; without it the default EventBus would keep a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit() {
        // Prices arrive as ready-made display strings; they are shown and stored as they are,
        // never parsed.
        month = getIntent().getStringExtra("month");
        quarter = getIntent().getStringExtra("quarter");
        year = getIntent().getStringExtra("year");
        forever = getIntent().getStringExtra("forever");
        strId = getIntent().getStringExtra("id");
        createDialog();
        inView();
        // Registering after inView means PayEvent never runs before the views and dialog exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so it may show toasts and finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean eventBusBean) {
        // Reacts only to events named WechatPay. Flag 0 is success: it posts a new event named
        // UpTopPay and closes this screen. Flag -1 shows a payment-failed toast, and any other
        // value shows a user-cancelled toast; both keep the screen open for another try.
        if (eventBusBean.getView_name().equals("WechatPay")) {
            if (eventBusBean.getFlag() == 0) {
                EventBusBean eventBusBean1 = new EventBusBean();
                eventBusBean1.setView_name("UpTopPay");
                EventBus.getDefault().post(eventBusBean1);
                finish();
            } else if (eventBusBean.getFlag() == -1) {
                ToastUtils.showShortToast(this, "支付失败");
            } else {
                ToastUtils.showShortToast(this, "用户取消");
            }

        }
    }
}
