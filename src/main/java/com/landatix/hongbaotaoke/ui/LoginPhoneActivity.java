/*
 * Phone-and-password login screen that checks the typed number and password, posts them to the
 * login endpoint, and writes the returned session and user fields into the cached preferences. On
 * a success code the response decides the next screen: phone binding when the user has no phone,
 * invite-code binding when there is no inviter, or none. In all three cases it then closes itself
 * and the login chooser and posts a "login_state" event on the default event bus. The request
 * helper is fetched in the constructor and reused by phoneLogin, and onDestroy cancels requests
 * tagged with this activity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.rallerel.valravel.toastplus.ToastPlus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能描述:手机号登录界面
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_password;
    private EditText et_phone;
    private ImageView iv_password_check;
    /**
     * Password visibility flag: 1 means the field is masked, 0 means it is shown; inView sets 1
     * and onClick flips it.
     */
    private int is_password = 0;
    private HttpRequestModel httpRequestModel;

    public LoginPhoneActivity() {
        this.httpRequestModel = HttpRequestModel.getInstance();
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void onInit() {
        createDialog();
        inView();
    }

    /**
     * Left empty, so this hook applies no status bar color on this screen.
     */
    @Override
    protected void setStatusBarColor(int mStatusColor) {

    }

    private void inView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        iv_password_check = findViewById(R.id.iv_password_check);
        iv_password_check.setOnClickListener(this);
        // Starts masked, so the flag, the eye icon and the transformation method agree before the
        // first toggle.
        is_password = 1;
        iv_password_check.setImageResource(R.drawable.password_hide);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // A second back control in the layout; it finishes the screen like iv_back does.
        mBack = findViewById(R.id.imageView12);
        mBack.setOnClickListener(v -> finish());
    }

    View mBack;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_check:
                // Each tap flips all three together: from masked (1) to plain text (0) and back,
                // swapping the icon to match.
                if (is_password == 0) {
                    is_password = 1;
                    iv_password_check.setImageResource(R.drawable.password_hide);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    is_password = 0;
                    iv_password_check.setImageResource(R.drawable.password_show);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_login:
                // Checks run in order: empty phone, phone format, empty password. The first one
                // that fails shows its toast and returns, so no request is sent.
                if (EmptyUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                }
                if (!PhoneAndEmile.judgePhoneNums(et_phone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                    return;
                }
                if (EmptyUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入密码");
                    return;
                }
                phoneLogin();
                break;

            default:
                break;
        }
    }

    private void phoneLogin() {
        HttpParams params = new HttpParams();
        // The empty boolean array fills the library's varargs replace flag, leaving its default
        // put behavior.
        params.put("phone", et_phone.getText().toString(), new boolean[0]);
        params.put("password", et_password.getText().toString(), new boolean[0]);
        params.put("type", "phone", new boolean[0]);
        this.httpRequestModel.onPostHttpOkGo(this, UrlBean.INSTANCE.getLOGIN(), params, new RequestCallBack() {
            @Override
            public void onSuccess(String con) {
                Log.d("MobileLogin", "login response received");
                try {
                    JSONObject jb = new JSONObject(con);
                    // Only code 1001 takes the success path. Any other code falls through to show
                    // the server's "message" field.
                    if (jb.getInt("code") == 1001) {
                        // "data" is read as a string and parsed again, so it works whether the
                        // server nests an object or sends a JSON-encoded string. "user" is handled
                        // the same way below.
                        JSONObject data = new JSONObject(jb.getString("data"));
                        SharedPreferences.Editor editor = CacheData.getLoadCache(LoginPhoneActivity.this).edit();
                        // optString stores "" for a missing key and optInt stores 0, so absent
                        // fields overwrite older cached values with empty defaults.
                        editor.putString("token", data.optString("access_token"));
                        editor.putString("tag", data.optString("tag"));
                        editor.putString("group_tag", data.optString("group_tag"));
                        editor.putString("systemDeduct", data.optString("systemDeduct"));
                        editor.putString("commissionRate", data.optString("commissionRate"));
                        JSONObject user = new JSONObject(data.getString("user"));
                        editor.putString("identifier", user.optString("identifier"));
                        editor.putString("usersig", user.optString("usersig"));
                        editor.putInt("level_id", user.optInt("level_id"));
                        // Routing: with no phone, both bind flags are 0 and registration opens
                        // with flag 1. With a phone but no inviter_id, invite binding opens. With
                        // both, no new screen opens. Each branch calls apply before any
                        // startActivity.
                        if (EmptyUtils.isEmpty(user.optString("phone"))) {
                            editor.putInt("bind_phone",0);
                            editor.putInt("bind_inviter",0);
                            editor.apply();
                            startActivity(new Intent(LoginPhoneActivity.this, RegisterActivity.class).putExtra("flag", 1));
                        } else {
                            editor.putInt("bind_phone",1);
                            editor.putString("phone", user.optString("phone"));
                            //未绑定邀请码
                            if (EmptyUtils.isEmpty(user.optString("inviter_id"))) {
                                editor.putInt("bind_inviter",0);
                                editor.apply();
                                startActivity(new Intent(LoginPhoneActivity.this, BindInvitActivity.class).putExtra("flag", 1));
                            } else {
                                editor.putInt("bind_inviter",1);
                                editor.putString("inviter", user.optString("inviter_id"));
                                editor.apply();
                            }
                        }
                        // Closes the login chooser kept in a static field, so Back from the next
                        // screen does not return to it.
                        if (LoginActivity.loginActivity != null) {
                            LoginActivity.loginActivity.finish();
                        }
                        finish();
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setObj("login_state");
                        eventBusModel.setArg1(1);
                        EventBus.getDefault().post(eventBusModel);
                        return;
                    }
                    EventBusModel eventBusModel2 = new EventBusModel();
                    eventBusModel2.setObj("login_state");
                    eventBusModel2.setArg1(1);
                    EventBus.getDefault().post(eventBusModel2);
                    ToastUtils.showShortToast(LoginPhoneActivity.this, jb.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastPlus.Companion.show(LoginPhoneActivity.this.getApplicationContext(), error, 17, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests still in flight that are tagged with this activity, so their callbacks do
        // not reach a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
    private static final String TAG = "LoginPhoneActivity";
}
