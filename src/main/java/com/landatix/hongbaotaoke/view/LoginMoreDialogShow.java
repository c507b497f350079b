/*
 * Bottom dialog for more login options, with a WeChat login entry, a forgot-password entry and a
 * cancel entry. It inflates its layout and binds the three TextViews when built. Callers then
 * attach a listener to each entry through its setter. Nothing dismisses the dialog on its own, so
 * the listeners decide when it closes.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/**
 * 登录更多弹框
 */

public class LoginMoreDialogShow extends Dialog {

    private Context context;


    private TextView tv_wechat_login, tv_forget_password, tv_cancel;


    public LoginMoreDialogShow(Context context) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog();
    }

    private void setShowDialog() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_login_more, null);

        tv_wechat_login = view.findViewById(R.id.tv_wechat_login);
        tv_forget_password = view.findViewById(R.id.tv_forget_password);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // All three fields are bound before the constructor returns, so the setters can be called
        // at any time after construction.
        super.setContentView(view);

    }

    public void setWechatDialog(View.OnClickListener listener) {
        tv_wechat_login.setOnClickListener(listener);
    }

    public void setPasswordDialog(View.OnClickListener listener) {
        tv_forget_password.setOnClickListener(listener);
    }

    public void setCancelDialog(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }


}
