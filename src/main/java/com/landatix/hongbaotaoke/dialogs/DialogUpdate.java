/*
 * Update prompt that back presses and outside taps cannot close. Callers fill the title and
 * content, listen for button taps by EBtnName, and call setProgress while a download runs.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** New-version dialog with cancel/update buttons and a download progress bar. */
public class DialogUpdate extends Dialog {
    private OnBtnClickListener mBtnListener;

    public DialogUpdate(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        super(context, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_own);
        // After this, only the cancel button or a dismiss call in code closes the dialog.
        setCancelable(false);
        Button cancel = findViewById(R.id.btn_cancel_own);
        Button confirm = findViewById(R.id.btn_confirm_own);
        cancel.setOnClickListener(v -> {
            dismiss();
            // Dismisses before notifying, so the listener runs against an already closed dialog.
            if (mBtnListener != null) mBtnListener.onClick(EBtnName.BTN_CANCEL);
        });
        confirm.setOnClickListener(v -> {
            // Confirm keeps the dialog open so download progress can be shown in it.
            if (mBtnListener != null) mBtnListener.onClick(EBtnName.BTN_CONFIRM);
        });
    }

    /**
     * Writes into the layout's own title view, since the window title bar was removed.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title_own)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_content_own)).setText(content);
    }

    public void setProgress(int progress) {
        ProgressBar bar = findViewById(R.id.progress_own);
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(progress);
        // Disabling confirm stops further confirm callbacks while progress is shown.
        findViewById(R.id.btn_confirm_own).setEnabled(false);
    }

    public void setOnClickListener(OnBtnClickListener listener) {
        mBtnListener = listener;
    }

    public enum EBtnName {BTN_CANCEL, BTN_CONFIRM}

    public interface OnBtnClickListener {
        void onClick(EBtnName btn);
    }
}
