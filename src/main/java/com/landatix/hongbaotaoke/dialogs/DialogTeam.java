/*
 * Single-button notice dialog using dialog_team_own; the button runs the OK listener if one is set
 * and otherwise dismisses.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** Tells a user outside a team that team orders are not available. */
public class DialogTeam extends Dialog {
    private View.OnClickListener mOkListener;

    public DialogTeam(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_team_own);
        ((TextView) findViewById(R.id.tv_content_own)).setText("您还没有团队，暂时无法查看团队订单");
        findViewById(R.id.btn_confirm_own).setOnClickListener(v -> {
            // When a listener is set it replaces dismissal, so the listener must call dismiss to
            // close the dialog.
            if (mOkListener != null) mOkListener.onClick(v);
            else dismiss();
        });
    }

    public void setOkClickListener(View.OnClickListener listener) {
        mOkListener = listener;
    }
}
