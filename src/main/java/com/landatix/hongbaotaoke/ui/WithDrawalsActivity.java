/*
 * Withdrawal screen: it loads the user's Alipay account, real name and balance, checks a typed
 * amount against that balance, and posts a withdrawal request. onInit prepares the dialog and
 * views and then calls getMineInfo, whose callback fills the labels and the balance field that the
 * submit check reads. A successful withdrawal opens a result screen and closes this one. The
 * Alipay binding screen can send back result code 113 to trigger a reload.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：提现
 */
public class WithDrawalsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every request passes this activity as its first argument; onDestroy uses the same activity
     * as the tag when it cancels requests.
     */
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();

    private TextView tv_zfb_name, tv_name, tv_balance;
    private EditText et_money;

    /**
     * Set from credit1 only by a successful getMineInfo. Until then it stays 0.00, so every amount
     * of 5 or more fails the balance check.
     */
    private double balance = 0.00;

    public static Intent newIntent(Context context) {
        return new Intent(context, WithDrawalsActivity.class);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_withdrawals;
    }

    /**
     * Must run before getMineInfo, because that method's callback writes into these views.
     */
    private void inView() {
        findViewById(R.id.rl_finish).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setOnClickListener(this);

        tv_zfb_name = findViewById(R.id.tv_zfb_name);
        tv_name = findViewById(R.id.tv_name);
        tv_balance = findViewById(R.id.tv_balance);
        et_money = findViewById(R.id.et_money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_update:
                // A bind_phone of 0 (or no stored value) sends the user to register first.
                // Otherwise the Alipay binding screen opens with request code 220.
                int is_bind = CacheData.getLoadCache(WithDrawalsActivity.this).getInt("bind_phone", 0);
                if (is_bind == 0) {
                    startActivity(new Intent(WithDrawalsActivity.this, HBRegisterActivity.class));
                } else {
                    startActivityForResult(new Intent(WithDrawalsActivity.this, BindZfbActivity.class), 220);
                }
                break;
            case R.id.tv_submit:
                // The checks run in order and stop at the first failure. Non-numeric text such as
                // "abc" parses to 0 and gets the minimum message, so the parseDouble below only
                // sees text that already parsed. Example with a balance of 12.5: "20" is rejected
                // as over the balance, and "10" is submitted.
                if (EmptyUtils.isEmpty(tv_zfb_name.getText().toString())) {
                    ToastUtils.showShortToast(WithDrawalsActivity.this, "没有支付宝账号无法提现");
                } else if (EmptyUtils.isEmpty(et_money.getText().toString())) {
                    ToastUtils.showShortToast(WithDrawalsActivity.this, "输入提现金额");
                } else if (parseMoney(et_money.getText().toString()) < 5) {
                    ToastUtils.showShortToast(WithDrawalsActivity.this, "最低提现5元");
                } else if (Double.parseDouble(et_money.getText().toString()) > balance) {
                    ToastUtils.showShortToast(WithDrawalsActivity.this, "余额不足无法提现");
                } else {
                    applyWithdrawals();
                }
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(WithDrawalsActivity.this, FlowDetailActivity.class));
                break;
        }
    }

    @Override
    protected void onInit() {
        createDialog();
        inView();
        getMineInfo();
    }

    private double parseMoney(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends a GET with the cached token in the query. If no token is cached, UrlBean's TOKEN is
     * sent instead.
     */
    private void getMineInfo() {
        showDialog();
        httpRequestModel.onGetHttpOkGo(WithDrawalsActivity.this, UrlBean.INSTANCE.getMINE_INFO() + "?token=" + CacheData.getLoadCache(WithDrawalsActivity.this).getString("token", UrlBean.INSTANCE.getTOKEN()), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                dimissDialog();
                Log.d("MineInfo", result);
                try {
                    JSONObject response = new JSONObject(result);

                    // 1001 means success. Any other code toasts the server's message and leaves
                    // the fields unchanged.
                    if (response.getInt("code") == 1001) {

                        // The payload is nested twice: response.data is a JSON string, and its own
                        // data field is another JSON string that holds the account object.
                        JSONObject jsonObject = new JSONObject(response.getString("data"));

                        JSONObject data = new JSONObject(jsonObject.getString("data"));

                        tv_zfb_name.setText(EmptyUtils.isEmpty(data.getString("alipay")) ? "" : data.getString("alipay"));
                        tv_name.setText(EmptyUtils.isEmpty(data.getString("realname")) ? "" : data.getString("realname"));
                        // balance keeps the full value for the submit check. The label shows
                        // credit1 after deleteZeor, so "12.50" displays as "¥12.5".
                        balance = Double.parseDouble(data.getString("credit1"));
                        tv_balance.setText("¥" + CacheData.deleteZeor(data.getString("credit1")));

                    } else {
                        ToastUtils.showShortToast(WithDrawalsActivity.this, response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                dimissDialog();
            }
        });
    }

    /**
     * Sends the name and account that are currently shown and the amount exactly as typed. The
     * token falls back to an empty string.
     */
    private void applyWithdrawals() {
        HttpParams params = new HttpParams();
        params.put("token", CacheData.getLoadCache(WithDrawalsActivity.this).getString("token", ""), new boolean[0]);
        params.put("realname", tv_name.getText().toString(), new boolean[0]);
        params.put("alipay", tv_zfb_name.getText().toString(), new boolean[0]);
        params.put("money", et_money.getText().toString(), new boolean[0]);
        showDialog();
        httpRequestModel.onPostHttpOkGo(WithDrawalsActivity.this, UrlBean.INSTANCE.getAPPLY_WITHDRAWAL(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                dimissDialog();
                Log.d("UpdateZfb", result);
                try {
                    JSONObject response = new JSONObject(result);

                    if (response.getInt("code") == 1001) {

                        startActivity(new Intent(WithDrawalsActivity.this, FeedbackSuccessActivity.class).putExtra("title", "提现").putExtra("content", "提现成功"));
                        finish();

                    } else {
                        ToastUtils.showShortToast(WithDrawalsActivity.this, response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                dimissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(WithDrawalsActivity.this); // 取消指定TAG的请求
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any activity started here that
        // returns 113 causes a reload.
        switch (resultCode) {
            case 113:
                getMineInfo();
                break;
            default:
                break;
        }
    }
}
