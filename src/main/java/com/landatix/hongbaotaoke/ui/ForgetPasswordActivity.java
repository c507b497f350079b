/*
 * Resets a password with an SMS code. The user enters a phone number, requests a code, then
 * submits the code with a new password. Both steps go through request(), which makes a GET through
 * HttpRequestModel with the params in the URL and reads a JSON reply where code 1001 counts as
 * success. A successful code send starts a 60-second CountDownTimer. While timer is non-null,
 * further send taps are ignored; onFinish clears it and onDestroy cancels it. The eye icon
 * switches the password field between masked and plain text.
 */
package com.landatix.hongbaotaoke.ui;

import android.net.Uri;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel;
import com.landatix.hongbaotaoke.okhttp.RequestCallBack;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.PhoneAndEmile;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import org.json.JSONObject;

/** 忘记密码：短信验证码重设密码 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private HttpRequestModel httpRequestModel = HttpRequestModel.getInstance();
    private EditText et_phone, et_code, et_password;
    private TextView tv_send_code;
    private ImageView iv_password_check;
    /**
     * false means masked. It starts false, matching the password_hide icon set in onInit.
     */
    private boolean showPassword;
    /**
     * Non-null only while the resend countdown runs, and that blocks new code requests.
     */
    private CountDownTimer timer;

    @Override
    protected int onGetResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
        findViewById(R.id.back).setOnClickListener(this);
        // tv_no_bind is hidden on this screen.
        findViewById(R.id.tv_no_bind).setVisibility(View.GONE);
        TextView tv_login = findViewById(R.id.tv_login);
        // tv_login is relabelled 确定 and submits the reset.
        tv_login.setText("确定");
        tv_login.setOnClickListener(this);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setText("获取验证码");
        tv_send_code.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        et_password.setHint("请输入新密码");
        // The field starts masked, in step with showPassword being false.
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_password_check = findViewById(R.id.iv_password_check);
        iv_password_check.setImageResource(R.drawable.password_hide);
        iv_password_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click and used by both the send and the submit branches.
        String phone = et_phone.getText().toString();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_password_check:
                showPassword = !showPassword;
                iv_password_check.setImageResource(showPassword ? R.drawable.password_show : R.drawable.password_hide);
                // HideReturnsTransformationMethod shows the text in plain form.
                et_password.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_send_code:
                if (!PhoneAndEmile.judgePhoneNums(phone)) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (timer == null) {
                    request(UrlBean.INSTANCE.getSEND_CODE() + "?phone=" + phone, true);
                }
                break;
            case R.id.tv_login:
                if (!PhoneAndEmile.judgePhoneNums(phone)) {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                } else if (EmptyUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else if (EmptyUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入新密码");
                } else {
                    // Only the password is passed through Uri.encode. The phone has passed
                    // judgePhoneNums, and the code is added as typed.
                    request(UrlBean.INSTANCE.getBIND_PHONE() + "?phone=" + phone + "&code=" + et_code.getText().toString()
                            + "&password=" + Uri.encode(et_password.getText().toString()), false);
                }
                break;
        }
    }

    /** Sends the code (sendCode) or resets the password with it. */
    private void request(String url, boolean sendCode) {
        // The dialog opens before the call, and both callbacks close it.
        showDialog();
        httpRequestModel.onGetHttpOkGo(this, url, new RequestCallBack() {
            @Override
            public void onSuccess(String responseString) {
                dimissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any code other than 1001 shows the server's message, and the screen stays as
                    // it is.
                    if (jsonObject.getInt("code") != 1001) {
                        ToastUtils.showShortToast(ForgetPasswordActivity.this, jsonObject.getString("message"));
                    } else if (sendCode) {
                        ToastUtils.showShortToast(ForgetPasswordActivity.this, "发送成功");
                        // The countdown starts only after the server accepted the send.
                        startCountDown();
                    } else {
                        ToastUtils.showShortToast(ForgetPasswordActivity.this, "密码修改成功，请重新登录");
                        // After a successful reset the screen closes.
                        finish();
                    }
                } catch (Exception e) {
                    // A reply that isn't JSON or lacks code or message is only logged. No toast
                    // appears, and the dialog is already gone.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dimissDialog();
                // Any transport or non-2xx error is shown as the same generic toast, and the error
                // text is dropped.
                ToastUtils.showShortToast(ForgetPasswordActivity.this, "网络异常");
            }
        });
    }

    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division floors, so 59 999 ms left shows 59.
                tv_send_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                tv_send_code.setText("获取验证码");
                // Clearing timer lets the next tv_send_code tap request a code again.
                timer = null;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelled so no tick touches the views after the activity is gone.
            timer.cancel();
        }
    }
}
