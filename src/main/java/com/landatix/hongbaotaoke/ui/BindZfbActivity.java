/*
 * Binds a payment account to the user. The screen collects the account, real name, phone and SMS
 * code, checks them on tap, and posts them to the UPDATE_ZFB endpoint. Sending a code calls
 * SEND_CODE; when the server answers with code 1001, a Timer posts message 1 every second to a
 * main-thread Handler. The handler decrements second and sets the button label from
 * getTimeFromInt, which also stops the timer and resets the count at zero. The send button's label
 * doubles as the countdown state, so a new code can only be requested once it reads 获取验证码 again.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Handler;
import android.os.Message;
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
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 绑定支付宝
 */
public class BindZfbActivity extends BaseActivity implements View.OnClickListener {
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private EditText et_zfb, et_name, et_phone, et_code;
    private TextView tv_send_code;
    /**
     * Seconds left in the resend countdown. It starts at 60 and getTimeFromInt resets it to 60
     * when it reaches zero, so each countdown runs 60 ticks.
     */
    private int second = 60;
    /**
     * Built on the thread that creates the activity, so ticks posted from the Timer's background
     * thread update tv_send_code on the UI thread. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                second = second - 1;
                tv_send_code.setText(getTimeFromInt(second));
            }
            return false;
        }
    });
    /**
     * A new Timer is created on each successful send. It is cancelled when the count reaches zero
     * or in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    private void inView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText("绑定支付宝");
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        et_zfb = (EditText) findViewById(R.id.et_zfb);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void onInit() {
        // The loading dialog is created here, before any request can call showDialog or
        // dimissDialog.
        createDialog();
        inView();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_bind_zfb;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else {
                    // While the label shows remaining seconds, taps are ignored, so only one code
                    // request can run per 60-second window.
                    if (tv_send_code.getText().toString().equals("获取验证码")) {
                        getSms();
                    }
                }
                break;
            case R.id.tv_update:
                // Checks run in order and stop at the first failure, so only one toast appears.
                // All five must pass before updateZfb is called.
                if (EmptyUtils.isEmpty(et_zfb.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入支付宝账号");
                } else if (EmptyUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入真实姓名");
                } else if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (EmptyUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else {
                    updateZfb();
                }
                break;
        }
    }

    private void getSms() {
        showDialog();
        // The typed phone number is appended to SEND_CODE as the phone query parameter.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getSEND_CODE() + "?phone=" + et_phone.getText().toString(), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before parsing, so it closes even if the JSON cannot be
                // read. A parse error is only printed and shows no toast.
                dimissDialog();
                Log.d("GetSms", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 1001 counts as success. Any other code shows the server's message
                    // field and starts no countdown.
                    if (jsonObject.getInt("code") == 1001) {
                        ToastUtils.showShortToast(BindZfbActivity.this, "发送成功");
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        // The first tick comes after one second, then one every second. For
                        // example, the first tick turns second from 60 to 59 and the label to
                        // 59秒后重新获取.
                        timer.schedule(timerTask, 1000, 1000);
                    } else {
                        ToastUtils.showShortToast(BindZfbActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
            }
        });
    }

    private void updateZfb() {
        HttpParams params = new HttpParams();
        // The token is read from the cache, with the given default sent when none is stored.
        params.put("token", CacheData.getLoadCache(this).getString("token", ""));
        params.put("phone", et_phone.getText().toString());
        params.put("code", et_code.getText().toString());
        params.put("realname", et_name.getText().toString());
        params.put("alipay", et_zfb.getText().toString());
        showDialog();
        httpRequestModel.onPostHttpOkGo(this, UrlBean.INSTANCE.getUPDATE_ZFB(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                dimissDialog();
                Log.d("UpdateZfb", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1001) {
                        // Result code 113 tells the calling screen that binding succeeded. Any
                        // other server code keeps this screen open and shows the server message.
                        setResult(113);
                        finish();
                    } else {
                        ToastUtils.showShortToast(BindZfbActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
            }
        });
    }

    /**
     * Turns the seconds left into the button label. At zero or below, it also cancels the timer
     * and resets second to 60. For example, the 60th tick passes 0 and gets 获取验证码 back, which
     * allows a new send.
     */
    public String getTimeFromInt(long s) {
        if (s <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            second = 60;
            return "获取验证码";
        }
        return s + "秒后重新获取";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick source and drops queued tick messages, so no label update runs after the
        // activity is gone. cancelTag drops OkGo requests tagged with this activity.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }
}
