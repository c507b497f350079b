/*
 * Changes the user's bound phone number. The user enters a new number, requests an SMS code, then
 * submits the number and code with the cached token to RE_PHONE. Both requests go through
 * HttpRequest.INSTANCE.BeginGet with a parameter map, and the reply's JSON code field decides what
 * is shown. The resend countdown runs on the sendtime label: a Timer posts message 1 every second
 * to a main-thread Handler, which decrements second and sets the label from getTimeFromInt until
 * it reads 获取验证码 again. After a successful change the screen stays open and only shows a centered
 * ToastPlus message.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 修改手机号
 */
public class BindphoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView8;
    private EditText et_phone;
    private TextView sendtime;
    private EditText et_password;
    private TextView tv_xiugai;
    private Timer timer;
    private TimerTask timerTask;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Seconds left in the countdown. getTimeFromInt sets it back to 60 when it reaches zero.
     */
    private int second = 60;
    /**
     * Created with the activity, so label updates run on the UI thread rather than on the Timer
     * thread that sends the messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                second = second - 1;
                sendtime.setText(getTimeFromInt(second));
            }
            return false;
        }
    });

    @Override
    protected int onGetResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onInit() {
        setTranslucentStatusBar();
        et_phone = findViewById(R.id.et_phone);
        sendtime = findViewById(R.id.sendtime);
        et_password = findViewById(R.id.et_password);
        tv_xiugai = findViewById(R.id.tv_xiugai);
        imageView8 = findViewById(R.id.imageView8);
        imageView8.setOnClickListener(this);
        sendtime.setOnClickListener(this);
        tv_xiugai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView8:
                finish();
                break;
            //发送验证码
            case R.id.sendtime:
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else {
                    // During the countdown the label shows remaining seconds, so taps do nothing.
                    // Only the 获取验证码 label allows a new code request.
                    if (sendtime.getText().toString().equals("获取验证码")) {
                        getSms();
                    }
                }
                break;
            //修改手机号
            case R.id.tv_xiugai:
                // Checks stop at the first failure. The text of et_password is what gets checked
                // here as the code and later sent as the code parameter.
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (EmptyUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else {
                    commitphone();
                }
                break;
        }
    }


    private void getSms() {
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("phone", et_phone.getText().toString());
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getSEND_CODE(), map, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String response) {
                Log.d("GetSms", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On code 1001 a new Timer starts, ticking once a second after a one-second
                    // delay. For example, the first tick moves second from 60 to 59.
                    if (jsonObject.getInt("code") == 1001) {
                        ToastUtils.showShortToast(BindphoneActivity.this, "发送成功");
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        timer.schedule(timerTask, 1000, 1000);
                    } else {
                        // Any code other than 1001 shows the same fixed "too frequent" message;
                        // the server's own message is not read.
                        ToastUtils.showShortToast(BindphoneActivity.this, "操作过于频繁，请稍后再试");
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and no countdown starts.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                dimissDialog();
            }
        }, false, false);
    }

    /**
     * Turns the seconds left into the label. At zero or below, it also cancels the timer and
     * resets second to 60, so the next tap can send again.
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
    //修改手机
private void commitphone(){
    Map<String, String> map = new LinkedHashMap<>();
    map.put("phone", et_phone.getText().toString());
    map.put("code", et_password.getText().toString());
    // The token comes from CacheData.getToken and is sent after phone and code.
    map.put("token", CacheData.getToken(this));
    HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getRE_PHONE(), map, new IReceivedListener<String>() {
        @Override
        public void onSucceed(String response) {
            Log.i("fdfa", "ok");
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Reply codes map to messages: 1001 success, 4001 number already bound, 5001 wrong
                // code, and any other value a server-error message. If the code key is missing,
                // parsing throws and the error is only printed.
                if (jsonObject.getInt("code") == 1001) {
                    ToastPlus.Companion.show(getApplicationContext(), "修改手机号成功", Gravity.CENTER, false);
                }else if (jsonObject.getInt("code") == 4001) {
                    ToastPlus.Companion.show(getApplicationContext(), "不能绑定重复手机号", Gravity.CENTER, false);
                }else if (jsonObject.getInt("code") == 5001) {
                    ToastPlus.Companion.show(getApplicationContext(), "验证码错误", Gravity.CENTER, false);
                }else{
                    ToastPlus.Companion.show(getApplicationContext(), "服务器错误", Gravity.CENTER, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed() {

        }
    }, false, false);
}

    // StatusBar透明处理
    @Override
    protected void setTranslucentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist from KitKat (API 19).
        // Older versions skip this block and keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
