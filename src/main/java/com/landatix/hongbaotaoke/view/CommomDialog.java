/*
 * Builds a confirm dialog with no title bar from a layout and shows the given message. It reports
 * the pressed button to the listener as true for confirm or false for cancel. Cancel also
 * dismisses the dialog; confirm leaves it open, so the listener must dismiss it.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** Confirm dialog: a message with cancel/confirm; the listener learns which was pressed. */
public class CommomDialog extends Dialog {

    public CommomDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commom_dialog_own);
        ((TextView) findViewById(R.id.tv_content_own)).setText(content);
        findViewById(R.id.btn_cancel_own).setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, false);
            dismiss();
        });
        findViewById(R.id.btn_confirm_own).setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, true);
        });
    }

    /**
     * This overloads Dialog.setTitle(CharSequence), and a String argument picks it. It fills and
     * reveals the layout's own title view, then returns the dialog for chaining.
     */
    public CommomDialog setTitle(String title) {
        TextView view = findViewById(R.id.tv_title_own);
        view.setText(title);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
