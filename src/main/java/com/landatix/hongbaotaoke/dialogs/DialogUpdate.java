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
    private IDialogListener mListener;
    private OnBtnClickListener mBtnListener;

    public DialogUpdate(Context context) {
        this(context, 0);
    }

    public DialogUpdate(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_own);
        setCancelable(false);
        Button cancel = findViewById(R.id.btn_cancel_own);
        Button confirm = findViewById(R.id.btn_confirm_own);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.cancel(cancel.getText().toString());
            if (mBtnListener != null) mBtnListener.onClick(EBtnName.BTN_CANCEL);
        });
        confirm.setOnClickListener(v -> {
            if (mListener != null) mListener.update(confirm.getText().toString());
            if (mBtnListener != null) mBtnListener.onClick(EBtnName.BTN_CONFIRM);
        });
    }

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
        findViewById(R.id.btn_confirm_own).setEnabled(false);
    }

    public void setListener(IDialogListener listener) {
        mListener = listener;
    }

    public void setOnClickListener(OnBtnClickListener listener) {
        mBtnListener = listener;
    }

    public enum EBtnName {BTN_CANCEL, BTN_CONFIRM}

    public interface IDialogListener {
        void update(String msg);

        void cancel(String msg);
    }

    public interface OnBtnClickListener {
        void onClick(EBtnName btn);
    }
}
