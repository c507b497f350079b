/*
 * Shows a splash screen with a skip-countdown label and then opens the main screen. onInit either
 * jumps straight to the main screen when MainActivity.isRunning is set, or calls initData.
 * initData starts a one-second Timer and a two-second background thread. The Timer posts messages
 * to the handler, which counts down the label. The thread navigates after two seconds, and a
 * countdown reaching zero also navigates. getStartImg can load a server image into iv_start_img.
 * onDestroy stops the timer, the queued messages and the OkGo requests tagged with this activity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.lzy.okgo.OkGo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{
    private Context mContext;
    private ImageView iv_start_img;
    private ImageView iv_welcome_img;
    private TextView tv_time;
    private Timer timer;
    private TimerTask timerTask;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    /**
     * Remaining seconds shown on the label, decremented once per timer tick; ticks at 1 s, 2 s and
     * 3 s give 2, 1 and 0.
     */
    private int second = 3;

    /**
     * Runs on the main thread, so tv_time can be updated here even though the TimerTask fires on
     * the Timer's own thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                second--;
                tv_time.setText(getTimeFromInt(second));
            }
            return false;
        }
    });

    @Override
    protected void justPanBottoMenu() {

    }

    @Override
    protected void setStatusBarColor(int colorCode) {

    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_welcome;
    }

    /**
     * Expects a response with code 1001 whose "data" string holds an object whose own "data"
     * string is a JSON array. Only the first element's "image" is loaded. A parse failure is
     * printed and ignored, and an empty array leaves the view unchanged.
     */
    private void getStartImg(){
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getSTART_IMG(), new RequestCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("code") == 1001) {
                        jsonObject = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        if (jsonArray.length() > 0){
                            GlideUtil.setGlide(WelcomeActivity.this, jsonArray.optJSONObject(0).getString("image"), iv_start_img);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String string) {

            }
        });
    }

    private void initData() {
        iv_start_img = (ImageView)findViewById(R.id.iv_start_img);
        iv_welcome_img = (ImageView)findViewById(R.id.iv_welcome_img);

        tv_time = (TextView)findViewById(R.id.tv_time);
        timer = new Timer();
        // The task only posts what == 1, which keeps all UI work on the handler's thread.
        timerTask = new TimerTask() { public void run() { handler.sendEmptyMessage(1); } };
        // The first tick comes after one second and then one per second, until getTimeFromInt or
        // onDestroy cancels the timer.
        timer.schedule(timerTask, 1000, 1000);
                //停顿两秒后进入主界面
                new Thread(() -> {
                    try {
                        Thread.sleep(2000);
                        // Navigation must run on the UI thread. The isFinishing check skips it if
                        // the activity is already closing, for example after a tap on tv_time or a
                        // finished countdown.
                        runOnUiThread(() -> {
                            if (!isFinishing()) goToMainActivity();
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
    }

    /**
     * 跳转到主界面
     */
    private void goToMainActivity() {
        // mContext is set in onInit before any path reaches this method.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到登录注册界面
     */
    private void goToRegisterAndLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity, so getStartImg's callback
        // cannot touch views after destruction.
        OkGo.getInstance().cancelTag(this);
        if(timer != null){
            timer.cancel();
        }

        if (handler != null){
            // A null token removes every pending message, so no tick can be handled after the
            // timer is cancelled.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onInit() {
        mContext = this;

                // When the main screen is already running, the splash skips the countdown and
                // initData entirely.
                if (MainActivity.isRunning) {
                    goToMainActivity();
                } else {
                    initData();
                    // Tapping the countdown label skips the remaining wait.
                    tv_time.setOnClickListener(view -> goToMainActivity());
                }
            }

    /**
     * 返回倒计时文字，倒计时结束时跳转至主界面
     *
     * @param second 剩余秒数
     */
    public String getTimeFromInt(long second) {

        // Zero or below ends the countdown: it stops the timer so no further ticks arrive, then
        // navigates and still returns the "0" text for the label.
        if (second <= 0){
            String time = "0" + "秒跳过广告";
            if(timer != null){
                timer.cancel();
            }
            goToMainActivity();
            return time;
        }
        String time =  second  + "秒跳过广告";
        return time;
    }


}
