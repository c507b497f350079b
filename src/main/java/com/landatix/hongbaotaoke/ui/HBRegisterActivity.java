/*
 * Binds a phone number to the logged-in account in two steps: a verification code is requested for
 * the entered number, then the number and code are sent with the cached token. Sending a code
 * starts a one-second Timer whose ticks are posted to a main-thread Handler, which counts the
 * button text down from 59s back to the prompt and then cancels the timer. A successful bind marks
 * the account as bound in the shared cache and closes the screen, while leaving by the back icon
 * or back key logs out of RongIM and wipes the cache.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HBRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_code;
    private LinearLayout Title_linearLayout;
    private TextView tv_confirm;
    private TextView getCode_tv;
    /**
     * Created anew on each successful code request and cancelled when the countdown reaches zero.
     */
    private Timer timer;
    private TimerTask timerTask;

    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();



    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_phone_register;
    }



    /**
     * Left empty so the base class colouring is skipped; inView sets a transparent status bar
     * itself on API 23 and later.
     */
    @Override
    protected void setStatusBarColor(int StatusBarColor) {
    }

    private void inView() {
        TextView title = (TextView) findViewById(R.id.Title_tv);
        title.setText("绑定手机");
        is_password=1;
        // On API 23+ the layout is drawn behind the transparent status bar, so the title row is
        // padded down by the status bar height to stay visible.
        if (Build.VERSION.SDK_INT >=23){
            Title_linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving from the back icon ends the RongIM session and clears every entry in the
            // shared cache, token included; commit writes synchronously before the screen closes.
            case R.id.back_iv:
                //清除相应的靠缓存信息
                RongIM.getInstance().logout();
                SharedPreferences.Editor main = CacheData.getLoadCache(this).edit();
                main.clear();
                main.commit();
                finish();
                break;
            case R.id.tv_confirm://绑定手机
                // Checks run in order and stop at the first failure: empty phone, then a phone
                // that PhoneAndEmile rejects, then empty code; only when all pass is the bind
                // request sent.
                if (EmptyUtils.isEmpty(et_phone.getText().toString()))
                    ToastUtils.showShortToast(HBRegisterActivity.this, "请输入手机号");
                else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString()))
                    ToastUtils.showShortToast(HBRegisterActivity.this, "请输入正确手机号");
                else if (EmptyUtils.isEmpty(et_code.getText().toString()))
                    ToastUtils.showShortToast(HBRegisterActivity.this, "请输入验证码");
                else
                    registerPhone();
                break;
            case R.id.getCode_ll:
                // Only the empty check applies here, not the format check. The button text doubles
                // as the countdown state: while it shows seconds the equals test fails and taps
                // are ignored, so a new code cannot be requested until the countdown has finished.
                if (EmptyUtils.isEmpty(et_phone.getText().toString()))
                    ToastUtils.showShortToast(HBRegisterActivity.this, "请输入手机号");
                else
                    if (getCode_tv.getText().toString().equals("获取验证码")){
                        getSms();
                    }
                break;
        }
    }

    private void getSms() {
        showDialog();
        // Sends a GET with the entered phone number as the only query parameter.
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getSEND_CODE() + "?phone=" + et_phone.getText().toString(), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                dimissDialog();
                Log.d("GetSms",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1001 is the success value in both requests here; any other code shows
                    // the server's message field as a toast.
                    if (jsonObject.getInt("code") == 1001) {
                        ToastUtils.showShortToast(HBRegisterActivity.this, "发送成功");
                        // The first tick fires after one second and then every second. TimerTask
                        // runs on the timer's own thread, so it only posts a message and the
                        // Handler changes the text on the thread that created it.
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };
                        timer.schedule(timerTask,1000, 1000);
                    } else {    //发送验证码失败
                        ToastUtils.showShortToast(HBRegisterActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failures only close the progress dialog; no message is shown.
                dimissDialog();
            }
        });
    }


    /**
     * Seconds left in the countdown; decremented before display, so the first tick shows 59s.
     */
    private int second = 60;

    // 倒计时每秒更新一次按钮文字的handler
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    second--;
                    // Only message 1 is handled; returning false lets the Handler's own
                    // handleMessage run as well.
                    getCode_tv.setText(getTimeFromInt(second));
            }
            return false;
        }
    });


    /**
     * 将int转换成String类型的时间
     */
    private String getTimeFromInt(long time) {
        String strTime;
        // At zero the prompt text comes back, the counter resets to 60 for the next request and
        // the timer stops. Trace: sixty ticks take second from 60 to 0, showing 59s down to 1s and
        // then the prompt.
        if (time <= 0) {
            strTime = "获取验证码";
            second = 60;
            if (timer!=null)
            timer.cancel();
        } else {
          strTime = time  + "s";
        }
        return strTime;
    }



    private void registerPhone() {
                showDialog();
                // The token comes from the shared cache, defaulting to an empty string when
                // absent, and is sent with the phone and code as query parameters of a GET.
                httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getBIND_PHONE() + "?token=" + CacheData.getLoadCache(this).getString("token", "") + "&phone=" + et_phone.getText().toString() + "&code=" + et_code.getText().toString(), new RequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        dimissDialog();
                        Log.d("BoundPhone", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("code") == 1001) {
                                // Marks the account as bound: HBSettingActivity reads bind_phone
                                // == 1 to show the number instead of the bind entry. apply writes
                                // in the background, then the screen closes.
                                SharedPreferences.Editor loadCache = CacheData.getLoadCache(HBRegisterActivity.this).edit();
                                loadCache.putInt("bind_phone", 1);
                                loadCache.putString("phone", et_phone.getText().toString());
                                loadCache.apply();
                                finish();
                            } else {
                                ToastUtils.showShortToast(HBRegisterActivity.this, jsonObject.getString("message"));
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


    private int is_password = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests whose tag is this activity when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onInit() {
        createDialog();

        Title_linearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);

        findViewById(R.id.back_iv).setOnClickListener(this);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        findViewById(R.id.getCode_ll).setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        getCode_tv = (TextView) findViewById(R.id.getCode_tv);



        // Runs last because it uses Title_linearLayout, which is looked up above.
        inView();
    }

    // 返回键按下时退出登录并清空缓存
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same logout and full cache wipe as the back icon before
        // the key is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RongIM.getInstance().logout();
            SharedPreferences.Editor main = CacheData.getLoadCache(this).edit();
            main.clear();
            main.commit();

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
