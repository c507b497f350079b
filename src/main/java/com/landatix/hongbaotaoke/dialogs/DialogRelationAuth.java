/*
 * Dialog that reuses commom_dialog_own, shows its title view and relabels confirm, then wires both
 * buttons in the constructor. The listener fields are read at tap time, so they may be set after
 * construction.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.listener.IOnClickListener;

/** Asks the user to authorise the Taobao channel relation. */
public class DialogRelationAuth extends Dialog {
    private IOnClickListener<View> mCancelListener;
    private IOnClickListener<View> mConfirmListener;

    public DialogRelationAuth(Context context) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commom_dialog_own);
        TextView title = findViewById(R.id.tv_title_own);
        title.setText("淘宝授权");
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content_own)).setText("分享和购买前需要先完成淘宝渠道授权，是否去授权？");
        ((TextView) findViewById(R.id.btn_confirm_own)).setText("去授权");
        // A cancel listener replaces the default dismiss, so it must close the dialog itself if
        // that is wanted.
        findViewById(R.id.btn_cancel_own).setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onClick(v);
            else dismiss();
        });
        // Confirm never dismisses on its own; with no listener the tap is ignored.
        findViewById(R.id.btn_confirm_own).setOnClickListener(v -> {
            if (mConfirmListener != null) mConfirmListener.onClick(v);
        });
    }

    public void setOnCancelClickListener(IOnClickListener<View> listener) {
        mCancelListener = listener;
    }

    public void setOnConfirmClickListener(IOnClickListener<View> listener) {
        mConfirmListener = listener;
    }
}
