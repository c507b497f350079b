/*
 * Share dialog with two share rows, an optional third row and a cancel label. The constructor's
 * flag decides whether the third row is shown and bound. Callers then attach click listeners
 * through the setters. The dialog never dismisses itself.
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

public class ShareDialogShow extends Dialog {

    private Context context;


    private LinearLayout ll_btn1, ll_btn2, ll_btn3;
    private TextView tv_cancel;
    /**
     * 1 shows and binds the third row; any other value, including the default 0, leaves ll_btn3
     * null.
     */
    private int flag = 0;


    public ShareDialogShow(Context context) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog();
    }

    public ShareDialogShow(Context context, int flag) {
        super(context, R.style.ShowDialog);
        this.context = context;
        // flag must be stored before setShowDialog runs, because the layout setup reads it to
        // decide about the third row.
        this.flag = flag;
        setShowDialog();
    }

    private void setShowDialog() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_share, null);

        ll_btn1 = view.findViewById(R.id.ll_btn1);
        ll_btn2 = view.findViewById(R.id.ll_btn2);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // ll_btn3 is bound only here, so setSaveDialog needs the two-argument constructor with
        // flag 1.
        if (flag == 1) {
            ll_btn3 = view.findViewById(R.id.ll_btn3);
            ll_btn3.setVisibility(View.VISIBLE);
        }
        // Without flag 1 the third row keeps the visibility it has in the layout.
        super.setContentView(view);

    }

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
