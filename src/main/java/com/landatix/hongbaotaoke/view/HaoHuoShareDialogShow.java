/*
 * Share sheet dialog with three option rows and a cancel label, built from one layout when the
 * dialog is created. Callers attach a click listener to each row through the setters after
 * construction. None of the setters dismisses the dialog, so a listener has to dismiss it if it
 * should close.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/**
 * 分享弹框
 */

public class HaoHuoShareDialogShow extends Dialog {

    private Context context;


    private LinearLayout ll_btn1, ll_btn2, ll_btn3;
    private TextView tv_cancel;


    public HaoHuoShareDialogShow(Context context) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog();
    }

    private void setShowDialog() {
        // The layout is inflated without a parent and then becomes the content view, so all four
        // fields are set before the constructor returns.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_share_haohuo, null);

        ll_btn1 = view.findViewById(R.id.ll_btn1);
        ll_btn2 = view.findViewById(R.id.ll_btn2);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        ll_btn3 = view.findViewById(R.id.ll_btn3);

        super.setContentView(view);

    }

    /**
     * Each setter replaces any listener set before on the same row.
     */
    public void setWechatDialog(View.OnClickListener listener) {
        ll_btn1.setOnClickListener(listener);
    }

    public void setWechatFriendDialog(View.OnClickListener listener) {
        ll_btn2.setOnClickListener(listener);
    }

    public void setSaveDialog(View.OnClickListener listener) {
        ll_btn3.setOnClickListener(listener);
    }
    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

}
