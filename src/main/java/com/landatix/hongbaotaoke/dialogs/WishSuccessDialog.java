/*
 * Builds an untitled dialog on the dialog_team_own layout and fills its text and button label in
 * code. A button tap closes the dialog first, then calls the registered Clickable.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** Shown after a fulfilled wish was claimed; its button calls the Clickable. */
public class WishSuccessDialog extends Dialog {
    private Clickable mClick;

    public WishSuccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_team_own);
        ((TextView) findViewById(R.id.tv_content_own)).setText("心愿领取成功，我们会尽快为您发货");
        TextView button = findViewById(R.id.btn_confirm_own);
        button.setText("查看心愿成真");
        button.setOnClickListener(v -> {
            dismiss();
            // With no Clickable set, a tap only closes the dialog, because the null check skips
            // the call.
            if (mClick != null) mClick.click();
        });
    }

    public void setSetClick(Clickable click) {
        mClick = click;
    }

    public interface Clickable {
        void click();
    }
}
