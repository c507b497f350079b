/*
 * Shows the status of the automatic red-packet receiving mode and lets the user switch it on or
 * off on the server. initData asks the presenter for the current state and uses the JSON reply to
 * fill the counters, the ten-image progress row, the open/close images and, where it applies, a
 * running countdown. Taps on the toggle images send open ("1") or close ("2") requests, and the
 * reply arrives in onInfoSuccess or onError. timerStart and onInfoSuccess both read the shared
 * field time. A successful payment, reported through EventBus or through mHandler, calls initData
 * again to reload the state.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.DataHelp;
import com.landatix.hongbaotaoke.utils.SpUtils;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.TimeTools;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back, record and toggle views, and as the IHongBaoView
 * that the presenter reports to.
 */
public class AutoReceiverHBActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    /**
     * The two toggle images are ImageViews despite the _tv suffix. Every branch that sets their
     * visibility shows exactly one of them: Close visible means auto mode is off and a tap turns
     * it on, Open visible means a tap turns it off.
     */
    private ImageView AutoReceiverOpen_tv, AutoReceiverClose_tv, OpenOrClose_iv,Open_iv;
    private LinearLayout AddTime_LinearLayout;
    private TextView Time_tv, Complete_tv;
    private TextView AutoTime_tv;
    /**
     * Progress row of ten images, filled from left to right by HongBao2 according to the share
     * receive/link_times.
     */
    private ImageView HBImage_1, HBImage_2, HBImage_3, HBImage_4, HBImage_5, HBImage_6, HBImage_7, HBImage_8, HBImage_9, HBImage_10;
    private CountDownTimer timer;
    /**
     * Durations in milliseconds. time holds the length of the next countdown and is read when
     * timerStart builds the CountDownTimer, so it must be set before each start.
     */
    private final long oneHour = 3600000;
    private final long oneSecond = 1000;
    private final long oneMinute = 60000;
    private long time = oneHour;
    private TextView Num_tv, AllNum_tv;
    /**
     * Copied from the detail reply in initData. receive and link_times are also read in onClick to
     * block opening once the limit is reached.
     */
    private int level_id;
    private int link_times;
    private int receive;
    private String red_open_time;

    /**
     * Built with this activity as its view, which lets the IHongBaoView callbacks onInfoSuccess
     * and onError arrive here.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Set to 3 when the buy-time button is tapped.
     */
    int type = 0;
    private int red_open_auto = 0;//自动领取 1=开启
    /**
     * Only refreshed when level_id is 1 or less. Otherwise it keeps its earlier value, which is 0
     * on a fresh screen, and the share button then does nothing.
     */
    private int receive_time = 0;//自动领取时间 分钟
    /**
     * Set when an open/close request goes out and cleared in onInfoSuccess (in its finally block)
     * or in onError, so repeated taps can't send a second request while one is pending.
     */
    private boolean isRequest = false;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_autoreceiver;

    }

    @Override
    protected void onInit() {
        // Registered first so PayEvent can receive payment results; onDestroy removes the
        // registration again.
        EventBus.getDefault().register(this);
        // Created before the buy-button listeners below, because they show it before calling the
        // presenter.
        dialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("红小二");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        AutoTime_tv = findViewById(R.id.AutoTime_tv);
        AutoReceiverClose_tv = findViewById(R.id.AutoReceiverClose_tv);
        AutoReceiverClose_tv.setOnClickListener(this);
        AutoReceiverOpen_tv = findViewById(R.id.AutoReceiverOpen_tv);
        AutoReceiverOpen_tv.setOnClickListener(this);
        OpenOrClose_iv = findViewById(R.id.OpenOrClose_iv);
        Time_tv = findViewById(R.id.Time_tv);
        Complete_tv = findViewById(R.id.Complete_tv);
        // The shared title bar's right-hand text is reused here as a "record" button that opens
        // HBReceiverListActivity through onClick.
        Complete_tv.setVisibility(View.VISIBLE);
        Complete_tv.setText("记录");
        Complete_tv.setOnClickListener(this);
        AllNum_tv = findViewById(R.id.AllNum_tv);
        Num_tv = findViewById(R.id.Num_tv);
        Open_iv = findViewById(R.id.Open_iv);


        HBImage_1 = findViewById(R.id.HBImage_1);
        HBImage_2 = findViewById(R.id.HBImage_2);
        HBImage_3 = findViewById(R.id.HBImage_3);
        HBImage_4 = findViewById(R.id.HBImage_4);
        HBImage_5 = findViewById(R.id.HBImage_5);
        HBImage_6 = findViewById(R.id.HBImage_6);
        HBImage_7 = findViewById(R.id.HBImage_7);
        HBImage_8 = findViewById(R.id.HBImage_8);
        HBImage_9 = findViewById(R.id.HBImage_9);
        HBImage_10 = findViewById(R.id.HBImage_10);


        // The invite screen gets receive_time in minutes, so it is only opened once the server has
        // supplied a non-zero value.
        findViewById(R.id.Share_LinearLayout).setOnClickListener(view -> {
            if (receive_time != 0)
                startActivity(new Intent(AutoReceiverHBActivity.this, InviteFriendsActivity.class).putExtra("receive_time", receive_time));
        });
        // Returns result code 7 with index 0 to the activity that started this one, then closes
        // this screen.
        findViewById(R.id.GoTBBuy_LinearLayout).setOnClickListener(view -> {
            setResult(7, new Intent().putExtra("index", 0));
            finish();
        });

        // The progress dialog is shown only if it is not already up. The presenter then fetches
        // the settings and hands them to a callback object built with this activity.
        findViewById(R.id.BuyHongBaoNum_LinearLayout).setOnClickListener(view -> {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            presenter.requestSettingInfo(new AutoReceiverHBActivityBuyNumClosure(AutoReceiverHBActivity.this));
        });
        findViewById(R.id.BuyTime_LinearLayout).setOnClickListener(view -> {
            type = 3;
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The same settings request as the buy-number button, but passed to a different
            // callback object.
            presenter.requestSettingInfo(new AutoReceiverHBActivityBuyTimeClosure(AutoReceiverHBActivity.this));

        });
        AddTime_LinearLayout = findViewById(R.id.AddTime_LinearLayout);

        // Loads the animated drawable into Open_iv. Any exception is printed and swallowed, so
        // initData below still runs.
        try {
            Glide.with(this).load(R.drawable.xiaoer_gif_auto)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(Open_iv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last because its callback writes to every view bound above.
        initData();

    }

    /**
     * Delivered on the main thread, so it can touch views directly. Events with any other view
     * name are ignored. Flag 0 reloads the state, -1 reports a failure, and any other flag is
     * treated as a cancellation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean event) {
        if (event.getView_name().equals("WechatPay")) {
            if (event.getFlag() == 0) {
                ToastUtils.showShortToast(AutoReceiverHBActivity.this, "购买成功");
                initData();
            } else if (event.getFlag() == -1) {
                ToastUtils.showShortToast(AutoReceiverHBActivity.this, "支付失败");
            } else {
                ToastUtils.showShortToast(AutoReceiverHBActivity.this, "用户取消");
            }
        }
    }

    /**
     * Fetches the auto-receive detail and rebuilds the screen from it. Any missing key or bad JSON
     * throws inside the try block: the exception is printed, the views after that point keep their
     * old state, and fields assigned before the failure keep their new values.
     */
    final void initData() {
        presenter.requestAutoHongBaoDetail(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String response) {
                Log.e("自动领红包详情", response);
                try {
                    JSONObject objects = new JSONObject(response);
                    // The data member is read as a string and parsed a second time to get the
                    // inner object.
                    JSONObject jsonObject = new JSONObject(objects.getString("data"));
                    level_id = jsonObject.getInt("level_id");
                    red_open_auto = jsonObject.getInt("red_open_auto");
                    red_open_time = jsonObject.getString("red_open_time");
                    receive = jsonObject.getInt("receive");
                    link_times = jsonObject.getInt("link_times");
                    // The displayed count is capped at the limit, for example receive 12 with
                    // link_times 10 shows 10, while num below still uses the raw 12.
                    if (receive > link_times) {
                        Num_tv.setText(link_times + "");
                    } else {
                        Num_tv.setText(receive + "");
                    }
                    AllNum_tv.setText(link_times + "");
                    // Scales progress to 0..10, for example receive 3 and link_times 10 give 3.0.
                    // With link_times 0, float division gives Infinity, which fills every image,
                    // or NaN when receive is also 0, which matches no branch in HongBao2.
                    float num = ((float) receive / (float) link_times) * 10;
                    HongBao2(num);
                    // Above level 1 there is no countdown: the time controls are hidden and only
                    // red_open_auto decides which toggle image and which animation is shown.
                    if (level_id > 1) {
                        AddTime_LinearLayout.setVisibility(View.GONE);
                        Time_tv.setVisibility(View.VISIBLE);
                        AutoTime_tv.setVisibility(View.GONE);
                        if (red_open_auto == 1) {
                            AutoReceiverClose_tv.setVisibility(View.GONE);
                            AutoReceiverOpen_tv.setVisibility(View.VISIBLE);
                            Open_iv.setVisibility(View.VISIBLE);
                            OpenOrClose_iv.setVisibility(View.GONE);
                        } else {
                            AutoReceiverClose_tv.setVisibility(View.VISIBLE);
                            AutoReceiverOpen_tv.setVisibility(View.GONE);
                            Open_iv.setVisibility(View.GONE);
                            OpenOrClose_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // At level 1 or below, the server sets a time allowance in minutes.
                        receive_time = jsonObject.getInt("receive_time");
                        // Zero minutes falls back to a one-hour countdown and first shows the open
                        // state, which the red_open_auto branch below may then override.
                        if (receive_time == 0) {
                            time = oneHour;
                            AddTime_LinearLayout.setVisibility(View.GONE);
                            Time_tv.setVisibility(View.VISIBLE);
                            AutoTime_tv.setVisibility(View.GONE);
                            AutoReceiverClose_tv.setVisibility(View.GONE);
                            AutoReceiverOpen_tv.setVisibility(View.VISIBLE);
                        } else {
                            // For example, 30 minutes gives 30 × 60000 = 1,800,000 ms.
                            time = receive_time * oneMinute;
                        }
                        if (red_open_auto == 1) {
                            AutoReceiverClose_tv.setVisibility(View.GONE);
                            AutoReceiverOpen_tv.setVisibility(View.VISIBLE);
                            Open_iv.setVisibility(View.VISIBLE);
                            OpenOrClose_iv.setVisibility(View.GONE);
                            // The label starts at the full allowance, receive_time × oneMinute,
                            // which is 0 when receive_time is 0, even though time then holds one
                            // hour.
                            AutoTime_tv.setText(TimeTools.getCountTimeByLong(receive_time * oneMinute));
                            // Works out how long ago auto mode was switched on, using the server
                            // timestamp in yyyy-MM-dd HH:mm:ss format and the device clock.
                            long l_timer = DataHelp.toTimeLong(red_open_time, "yyyy-MM-dd HH:mm:ss");
                            long l_overtime = System.currentTimeMillis() - l_timer;
                            // The countdown resumes with what is left. For example, time 1,800,000
                            // and 600,000 ms elapsed give a timer that starts at 1,200,000 ms,
                            // which is 20 minutes.
                            if (l_overtime < time) {
                                time = time - l_overtime;
                                timerStart();
                                AutoReceiverClose_tv.setVisibility(View.GONE);
                                AutoReceiverOpen_tv.setVisibility(View.VISIBLE);
                                Open_iv.setVisibility(View.VISIBLE);
                                OpenOrClose_iv.setVisibility(View.GONE);
                            } else {
                                // Once the allowance has run out, the screen shows auto mode as
                                // off even though the server still reports red_open_auto as 1.
                                AutoReceiverClose_tv.setVisibility(View.VISIBLE);
                                AutoReceiverOpen_tv.setVisibility(View.GONE);
                                Open_iv.setVisibility(View.GONE);
                                OpenOrClose_iv.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Auto mode is off, so the label shows the full allowance and no timer
                            // is started.
                            AutoTime_tv.setText(TimeTools.getCountTimeByLong(receive_time * oneMinute));
                            AutoReceiverClose_tv.setVisibility(View.VISIBLE);
                            AutoReceiverOpen_tv.setVisibility(View.GONE);
                            Open_iv.setVisibility(View.GONE);
                            OpenOrClose_iv.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                ToastUtils.showShortToast(AutoReceiverHBActivity.this, msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 23 the layout extends under a transparent status bar, because of the
        // LAYOUT_FULLSCREEN flag. The title bar is padded by the status bar height so its content
        // stays below it.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Complete_tv:
                startActivity(new Intent(AutoReceiverHBActivity.this, HBReceiverListActivity.class));
                break;
            case R.id.AutoReceiverClose_tv:
                // Opening is refused once the received count has reached the limit, using the
                // values from the last initData.
                if (receive >= link_times) {
                    ToastUtils.showShortToast(AutoReceiverHBActivity.this, "红包已达到上限");
                } else {
                    // The visibility check ignores taps on a hidden image, and isRequest ignores
                    // taps while a request is still pending.
                    if (AutoReceiverClose_tv.getVisibility() == View.VISIBLE && !isRequest) {
                        presenter.requestOpenOrCloseAuto("1");
                        isRequest = true;
                    }
                }
                break;
            case R.id.AutoReceiverOpen_tv:
                // Closing has no limit check.
                if (AutoReceiverOpen_tv.getVisibility() == View.VISIBLE && !isRequest) {
                    presenter.requestOpenOrCloseAuto("2");
                    isRequest = true;
                }
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String response) {
        try {
            JSONObject backObj = new JSONObject(response);
            int code = backObj.optInt("code");
            String message = backObj.optString("message");
            if (code == 1001) {
                // Records the local start time under "starTime". The timer's onFinish and the
                // closed branch both remove this key.
                SpUtils.putLong(AutoReceiverHBActivity.this, "starTime", System.currentTimeMillis());
                AutoReceiverClose_tv.setVisibility(View.GONE);
                AutoReceiverOpen_tv.setVisibility(View.VISIBLE);
                // A fresh open always counts down the full allowance, or one hour when
                // receive_time is 0, rather than any remaining part.
                if (receive_time == 0) {
                    time = oneHour;
                } else {
                    time = receive_time * oneMinute;
                }
                timerStart();
                Open_iv.setVisibility(View.VISIBLE);
                OpenOrClose_iv.setVisibility(View.GONE);
            } else {
                SpUtils.remove(AutoReceiverHBActivity.this, "starTime");
                // Stops a running countdown and resets the label to the full allowance.
                timerCancel();
                AutoReceiverClose_tv.setVisibility(View.VISIBLE);
                AutoReceiverOpen_tv.setVisibility(View.GONE);
                if (receive_time == 0) {
                    AutoTime_tv.setText(TimeTools.getCountTimeByLong(oneHour));
                } else {
                    AutoTime_tv.setText(TimeTools.getCountTimeByLong(receive_time * oneMinute));
                }
                OpenOrClose_iv.setImageResource(R.mipmap.auto_hb_smalltwo);
                Open_iv.setVisibility(View.GONE);
                OpenOrClose_iv.setVisibility(View.VISIBLE);
            }
            ToastUtils.showShortToast(AutoReceiverHBActivity.this, message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing fails, so the toggle can be tapped again after any reply.
            isRequest = false;
        }
    }

    @Override
    public void onError(@NotNull String msg) {
        // Unblocks the toggle after a failed request. Failures from initData use their own
        // listener and leave isRequest unchanged.
        isRequest = false;
        ToastUtils.showShortToast(AutoReceiverHBActivity.this, msg);
    }

    /**
     * Formats milliseconds as zero-padded HH:mm:ss, dropping any part of a second. For example,
     * 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05". Hours do not wrap at 24: 90,000,000 ms
     * gives "25:00:00".
     */
    public String formatTime(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        long hour = (ms) / hh;
        long minute = (ms - hour * hh) / mi;
        long second = (ms - hour * hh - minute * mi) / ss;


        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * The what value mHandler expects on a payment-result Message, whose obj must be the raw
     * result String.
     */
    private static final int SDK_PAY_FLAG = 101;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string into result, status and memo. Only the
                    // status decides the branch taken below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult", "payResult" + payResult.toString());
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String mome = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("1111119000result", "resutl为:" + result + "\nresultStatus" + result + "\nmome" + mome);
                        // After a success the state is reloaded from the server rather than
                        // updated locally.
                        initData();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast(AutoReceiverHBActivity.this, "支付结果确认中");
                        } else {
                            ToastUtils.showShortToast(AutoReceiverHBActivity.this, "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Returns true only when the package manager can resolve the package name.
     * NameNotFoundException is mapped to false.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Safe to call before any timer exists. A cancelled timer object stays in the field and is
     * replaced by the next timerStart.
     */
    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void timerStart() {
        // Cancels first so only one countdown updates AutoTime_tv. The new timer copies the
        // current value of time when it is created and ticks every second.
        timerCancel();
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                AutoTime_tv.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                AutoTime_tv.setText("00:00:00");
                SpUtils.remove(AutoReceiverHBActivity.this, "starTime");
            }

        };
        timer.start();
    }

    CreatFirendsGroupFragmentDialog statusFragmentDialog;
    XProgressDialog dialog;

    /**
     * A size of k fills the first k + 1 images, so sizes 9 and 10 both fill all ten, and values
     * outside 0..10 change nothing. Images are only ever switched to the filled drawable here.
     */
    private void HongBao(int size) {
        switch (size) {
            case 0:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                break;
            case 1:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                break;
            case 2:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                break;
            case 3:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                break;
            case 4:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                break;
            case 5:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                break;
            case 6:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                HBImage_7.setImageResource(R.mipmap.autohb_have);
                break;
            case 7:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                HBImage_7.setImageResource(R.mipmap.autohb_have);
                HBImage_8.setImageResource(R.mipmap.autohb_have);
                break;
            case 8:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                HBImage_7.setImageResource(R.mipmap.autohb_have);
                HBImage_8.setImageResource(R.mipmap.autohb_have);
                HBImage_9.setImageResource(R.mipmap.autohb_have);
                break;
            case 9:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                HBImage_7.setImageResource(R.mipmap.autohb_have);
                HBImage_8.setImageResource(R.mipmap.autohb_have);
                HBImage_9.setImageResource(R.mipmap.autohb_have);
                HBImage_10.setImageResource(R.mipmap.autohb_have);
                break;
            case 10:
                HBImage_1.setImageResource(R.mipmap.autohb_have);
                HBImage_2.setImageResource(R.mipmap.autohb_have);
                HBImage_3.setImageResource(R.mipmap.autohb_have);
                HBImage_4.setImageResource(R.mipmap.autohb_have);
                HBImage_5.setImageResource(R.mipmap.autohb_have);
                HBImage_6.setImageResource(R.mipmap.autohb_have);
                HBImage_7.setImageResource(R.mipmap.autohb_have);
                HBImage_8.setImageResource(R.mipmap.autohb_have);
                HBImage_9.setImageResource(R.mipmap.autohb_have);
                HBImage_10.setImageResource(R.mipmap.autohb_have);
                break;
        }

    }

    /**
     * A value in [k, k + 1) fills the first k + 1 images, capped at ten from 9 upward. For
     * example, 3.0 or 3.9 fills four images. Like HongBao, it only switches images to the filled
     * drawable and never back to empty.
     */
    private void HongBao2(float num) {
        if (num >= 9) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
            HBImage_6.setImageResource(R.mipmap.autohb_have);
            HBImage_7.setImageResource(R.mipmap.autohb_have);
            HBImage_8.setImageResource(R.mipmap.autohb_have);
            HBImage_9.setImageResource(R.mipmap.autohb_have);
            HBImage_10.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 8) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
            HBImage_6.setImageResource(R.mipmap.autohb_have);
            HBImage_7.setImageResource(R.mipmap.autohb_have);
            HBImage_8.setImageResource(R.mipmap.autohb_have);
            HBImage_9.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 7) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
            HBImage_6.setImageResource(R.mipmap.autohb_have);
            HBImage_7.setImageResource(R.mipmap.autohb_have);
            HBImage_8.setImageResource(R.mipmap.autohb_have);

        } else if (num >= 6) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
            HBImage_6.setImageResource(R.mipmap.autohb_have);
            HBImage_7.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 5) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
            HBImage_6.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 4) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
            HBImage_5.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 3) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
            HBImage_4.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 2) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
            HBImage_3.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 1) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
            HBImage_2.setImageResource(R.mipmap.autohb_have);
        } else if (num >= 0) {
            HBImage_1.setImageResource(R.mipmap.autohb_have);
        }

    }
}
