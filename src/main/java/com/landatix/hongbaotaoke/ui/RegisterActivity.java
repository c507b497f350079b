/*
 * Binds a phone number to the logged-in account: the user enters the phone, an SMS code and a
 * password, and the result is saved to the local cache. A tap on the send-code label validates the
 * phone and calls getSms. On success a Timer ticks each second into handler, which counts second
 * down and rewrites the label through getTimeFromInt until it resets. The bind button validates
 * all three fields and calls registerPhone, which stores bind_phone and the phone number and
 * closes the screen. onDestroy stops the timer, drops pending messages, cancels tagged requests
 * and posts 1001 on EventBus.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;
    private TextView tv_send_code;
    private TextView tv_login;
    private ImageView iv_password_check;
    private EditText et_code;
    private TextView tv_no_bind;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * 1 while the password is masked and 0 while it shows as plain text; inView starts it at 1 to
     * match the masked field.
     */
    private int is_password = 0;
    /**
     * Created anew on each successful code request, and cancelled either when the countdown
     * reaches zero or in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before another code may be requested; decremented on each tick and reset to 60
     * by getTimeFromInt at zero.
     */
    private int second = 60;
    /**
     * Read from the "flag" Intent extra, default 0; with 1, leaving through tv_no_bind opens
     * MainActivity in a new task instead of just closing.
     */
    private int flag = 0;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so callers without an Activity context, such as the application
     * context, can start this screen.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void inView() {
        // The back button is hidden, so the screen cannot be left through it.
        findViewById(R.id.back).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        try {
            title.setText("绑定手机号");
        } catch (Exception e) {
        }
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_login.setText("绑定");
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_code = findViewById(R.id.et_code);
        iv_password_check = findViewById(R.id.iv_password_check);
        iv_password_check.setOnClickListener(this);
        // Starts masked: the flag, the hide icon and the transformation are set together, so the
        // first toggle tap unmasks.
        is_password = 1;
        iv_password_check.setImageResource(R.drawable.password_hide);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_check:
                // Each tap flips between masked and plain text and swaps the icon to match; the
                // state lives in is_password rather than being read from the field.
                if (is_password == 0) {
                    is_password = 1;
                    iv_password_check.setImageResource(R.drawable.password_hide);
                    // 显示为密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    is_password = 0;
                    iv_password_check.setImageResource(R.drawable.password_show);
                    // 显示为文本
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_send_code:
                // Checks run in order and stop at the first failure: empty phone, then format via
                // PhoneAndEmile.judgePhoneNums.
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (tv_send_code.getText().toString().equals("获取验证码")) {
                    getSms();
                }
                break;
            case R.id.tv_login:
                // Validation order for binding is phone present, phone well-formed, code present,
                // password present; the first failing check shows its toast and nothing is sent.
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (EmptyUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else if (EmptyUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入密码");
                } else {
                    registerPhone();
                }
                break;
            case R.id.tv_no_bind:
                // With flag 1, MainActivity is started with NEW_TASK and CLEAR_TASK, so it becomes
                // the only activity in a fresh task; either way this screen then finishes.
                if (flag == 1) {
                    startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                finish();
                break;
        }
    }

    private void getSms() {
        showDialog();
        // The phone number is appended to the send-code URL as typed.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getSEND_CODE() + "?phone=" + et_phone.getText().toString(), new RequestCallBack() {
            @Override
            public void onSuccess(String responseString) {
                dimissDialog();
                Log.d("GetSms", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 1001) {
                        ToastUtils.showShortToast(RegisterActivity.this, "发送成功");
                        // A fresh Timer is made for each successful send. schedule waits 1000 ms
                        // and then fires every 1000 ms on the timer's own thread, which is why it
                        // posts a message instead of touching the label.
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };
                        timer.schedule(timerTask, 1000, 1000);
                    } else {
                        ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("message"));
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

    private void registerPhone() {
        showDialog();
        // Sends the cached token, phone and code as typed, and the password through Uri.encode so
        // characters such as & or spaces cannot split the query.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getBIND_PHONE() + "?token=" + CacheData.getLoadCache(this).getString("token", "") +
                "&phone=" + et_phone.getText().toString() + "&code=" + et_code.getText().toString() + "&password=" + Uri.encode(et_password.getText().toString()), new RequestCallBack() {
            @Override
            public void onSuccess(String responseString) {
                dimissDialog();
                Log.d("BoundPhone", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // On code 1001 the cache records bind_phone 1 and the bound phone, then the
                    // screen closes; other codes show the server message.
                    if (jsonObject.getInt("code") == 1001) {
                        SharedPreferences.Editor editor = CacheData.getLoadCache(RegisterActivity.this).edit();
                        editor.putInt("bind_phone", 1);
                        editor.putString("phone", et_phone.getText().toString());
                        // apply writes the preferences in the background, but the new values are
                        // visible at once to later reads of the same cache.
                        editor.apply();
                        finish();
                    } else {
                        ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("message"));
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

    @Override
    protected int onGetResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer must be cancelled here, or its thread would keep posting ticks after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, so a tick already queued
            // cannot update the label of a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        OkGo.getInstance().cancelTag(this);
        // Posts the Integer 1001 on the default EventBus each time this screen is destroyed,
        // whether or not binding succeeded.
        EventBus.getDefault().post(1001);
    }

    @Override
    protected void onInit() {
        createDialog();
        // Read before inView; only the tv_no_bind handling uses it.
        flag = getIntent().getIntExtra("flag", 0);
        inView();
    }

    /**
     * Turns the remaining seconds into the label text. At zero or below it also cancels the timer
     * and resets second to 60, so a later send starts a full countdown. With second 1, the next
     * tick makes it 0 and the label returns to 获取验证码; with 42 it reads 42秒后重新获取.
     */
    public String getTimeFromInt(long time) {
        if (time <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            second = 60;
            return "获取验证码";
        } else {
            return time + "秒后重新获取";
        }
    }

    /**
     * Built as a field initializer, so it binds to the looper of the main thread that creates the
     * activity, and its callback may update views. A what=1 tick decrements second before
     * formatting, so the first label shown after sending is 59. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                second--;
                tv_send_code.setText(getTimeFromInt(second));
            }
            return false;
        }
    });
}
