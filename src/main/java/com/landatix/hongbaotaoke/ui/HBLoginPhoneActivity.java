/*
 * Signs a user in with a phone number and an SMS code. Tapping the code button opens a
 * confirmation dialog, and a positive answer calls getSms. On success getSms starts a Timer whose
 * ticks go through handler to count second down on the button label. getTimeFromInt stops that
 * timer at zero and restores the label, and that label is what lets the button work again. Tapping
 * login validates the fields and calls phoneLogin, which caches the returned session fields in
 * shared preferences, connects RongIM, closes the login screens and posts a login_state EventBus
 * event.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.GetCodeFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.rallerel.valravel.toastplus.ToastPlus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HBLoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HBLoginPhoneActivity";
    private LinearLayout Title_linearLayout;
    private XProgressDialog mDialog;
    private int is_password = 0;
    private TextView tv_login;
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private EditText et_phone, et_code;
    private TextView getCode_tv;
    /**
     * Seconds left in the resend countdown; each handler tick decrements it, and getTimeFromInt
     * puts it back to 60 once it reaches zero.
     */
    private int second = 60;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * Timer's background thread are handled on the main thread, where getCode_tv may be updated.
     * Only what == 1 is acted on; returning false lets Handler's default handleMessage run
     * afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                --second;
                getCode_tv.setText(getTimeFromInt(second));
            }
            return false;
        }
    });
    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_phone_login;
    }

    /**
     * Overridden with an empty body, so calls to this hook change nothing for this screen; inView
     * pads the title bar instead.
     */
    @Override
    protected void setStatusBarColor(int StatusColor) {

    }

    @Override
    protected void onInit() {
        createDialog();
        Title_linearLayout = findViewById(R.id.Title_LinearLayout);
        findViewById(R.id.back_iv).setOnClickListener(this);
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        findViewById(R.id.getCode_ll).setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        getCode_tv = findViewById(R.id.getCode_tv);
        inView();
    }

    /**
     * Creates the progress dialog that phoneLogin's callbacks dismiss. On API 23+ it pads the
     * title bar down by the status bar height so the title is not drawn under the status bar.
     */
    private void inView() {
        mDialog = new XProgressDialog(this);
        is_password = 1;
        if (Build.VERSION.SDK_INT >= 23) {
            Title_linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            // Checks run in order and stop at the first failure: empty phone, then a phone
            // rejected by judgePhoneNums, then an empty code. Only when all pass is the progress
            // dialog shown, at most once, before the request is sent.
            case R.id.tv_login:
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (EmptyUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else {
                    if (!mDialog.isShowing()){
                        mDialog.show();
                    }
                    phoneLogin();
                }
                break;
            case R.id.getCode_ll:
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else {
                    // Taps while the label shows a countdown such as 42s do nothing, because
                    // getTimeFromInt writes 获取验证码 back only when the countdown ends; the SMS is
                    // requested only when the dialog reports true.
                    if (getCode_tv.getText().toString().equals("获取验证码")) {
                        GetCodeFragmentDialog dialog = new GetCodeFragmentDialog();
                        dialog.setListener(new GetCodeFragmentDialog.onListener() {
                            @Override
                            public void OnListener(boolean b) {
                                if (b) {
                                    getSms();
                                }
                            }
                        });
                        dialog.show(getFragmentManager(), "GetCodeFragmentDialog");
                    }
                }
                break;
        }
    }

    /**
     * Sends a GET with the phone appended to the SEND_CODE query string as typed, without URL
     * encoding. Code 1001 counts as success and starts the countdown; any other code shows the
     * server's message.
     */
    private void getSms() {
        showDialog();
        httpRequestModel.onGetHttpOkGo(this, UrlBean.INSTANCE.getSEND_CODE() + "?phone=" + et_phone.getText().toString(), new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                dimissDialog();
                Log.d("GetSms", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 1001) {
                        ToastUtils.showShortToast(HBLoginPhoneActivity.this,"发送成功");
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };
                        // The first tick comes after one second, then one every second: with
                        // second at 60 the label shows 59s, 58s and so on, and on the 60th tick
                        // getTimeFromInt receives 0.
                        timer.schedule(timerTask, 1000, 1000);
                    } else {
                        ToastUtils.showShortToast(HBLoginPhoneActivity.this,object.getString("message"));
                    }
                } catch (Exception ex) {
                    // A response that is not JSON or lacks code is only logged; the dialog was
                    // already dismissed above.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String json) {
                dimissDialog();
            }
        });
    }
    /**
     * At zero or below it cancels the Timer, resets second to 60 and returns the text the click
     * handler tests before allowing a new request; otherwise it returns the seconds with an s,
     * e.g. 12s for 12.
     */
    private String getTimeFromInt(long time) {
        if (time <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            second = 60;
            return "获取验证码";
        } else {
            return time + "s";
        }
    }
    /**
     * Posts phone, code and type=phone to the LOGIN endpoint; both callbacks close the progress
     * dialog first.
     */
    private void phoneLogin() {
        HttpParams params = new HttpParams();
        params.put("phone", et_phone.getText().toString());
        params.put("code", et_code.getText().toString());
        params.put("type", "phone");
        httpRequestModel.onPostHttpOkGo(this, UrlBean.INSTANCE.getLOGIN(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("MobileLogin", "login response received");
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 1001) {
                        // data is read as a string and parsed again. getString also returns the
                        // text of a nested object, so both a nested object and a JSON string parse
                        // here. Missing keys read with opt* below store empty strings or 0.
                        JSONObject data = new JSONObject(object.getString("data"));
                        SharedPreferences.Editor edit = CacheData.getLoadCache(HBLoginPhoneActivity.this).edit();
                        edit.putString("token", data.optString("access_token"));
                        edit.putString("tag", data.optString("tag"));
                        edit.putString("group_tag", data.optString("group_tag"));
                        edit.putString("systemDeduct", data.optString("systemDeduct"));
                        edit.putString("commissionRate", data.optString("commissionRate"));
                        JSONObject user = new JSONObject(data.getString("user"));
                        edit.putString("identifier", user.optString("identifier"));
                        edit.putString("usersig", user.optString("usersig"));
                        edit.putInt("headimgurl", user.optInt("headimgurl"));
                        edit.putInt("level_id", user.optInt("level_id"));
                        edit.putInt("new_people", user.optInt("new_people"));
                        edit.putString("rongcloudid", user.optString("rongcloudid"));
                        // rongcloudsig is both cached here and passed to RongIM.connect as its
                        // token just below.
                        edit.putString("rongcloudsig", user.optString("rongcloudsig"));
                        //connect 融云 链接状态监听
                        RongIM.connect(user.optString("rongcloudsig"), new RongIMClient.ConnectCallback() {
                            @Override public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String userId) {
                                Log.d("RongIMconnect", "--onSuccess" + userId);
                            }

                            // The connect result arrives asynchronously. A failure only shows a
                            // toast with the error code, and the login below still completes.
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showLongToast(HBLoginPhoneActivity.this, "即时通讯登录失败, errCode = " + errorCode);
                                Log.d("RongIMconnect", "--onError" + errorCode);
                            }
                        });

                        // bind_phone and bind_inviter record whether the user has a phone and an
                        // inviter; phone and inviter are written only when non-empty. Example: an
                        // empty phone with inviter_id 42 gives bind_phone 0, bind_inviter 1 and
                        // inviter 42.
                        if (EmptyUtils.isEmpty(user.optString("phone"))) {
                            edit.putInt("bind_phone", 0);
                            if (EmptyUtils.isEmpty(user.optString("inviter_id"))) {
                                edit.putInt("bind_inviter", 0);
                            } else {
                                edit.putInt("bind_inviter", 1);
                                edit.putString("inviter", user.optString("inviter_id"));
                            }
                        } else {
                            edit.putInt("bind_phone", 1);
                            edit.putString("phone", user.optString("phone"));
                            if (EmptyUtils.isEmpty(user.optString("inviter_id"))) {
                                edit.putInt("bind_inviter", 0);
                            } else {
                                edit.putInt("bind_inviter", 1);
                                edit.putString("inviter", user.optString("inviter_id"));
                            }
                        }
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so reads in this process see the new values right away.
                        edit.apply();
                        // Closes the login entry screen through its static reference when that
                        // reference is set, then closes this screen.
                        if (LoginActivity.loginActivity != null) {
                            LoginActivity.loginActivity.finish();
                        }
                        HBLoginPhoneActivity.this.finish();
                        // Subscribers receive obj login_state with arg1 1 while both screens are
                        // finishing.
                        EventBusModel model = new EventBusModel();
                        model.setObj("login_state");
                        model.setArg1(1);
                        EventBus.getDefault().post(model);
                    } else {
                        // A non-1001 code posts the same login_state event with arg1 1, then shows
                        // the server's message.
                        EventBusModel model = new EventBusModel();
                        model.setObj("login_state");
                        model.setArg1(1);
                        EventBus.getDefault().post(model);
                        ToastUtils.showShortToast(HBLoginPhoneActivity.this, object.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String json) {
                // Shows the error text passed to onError centered and leaves the screen open.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastPlus.Companion.show(getApplicationContext(), json, Gravity.CENTER,false);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity so their callbacks are not
        // delivered after destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
