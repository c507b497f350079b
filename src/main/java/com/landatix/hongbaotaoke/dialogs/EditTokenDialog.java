/*
 * Built fully in the constructor; the confirm handler captures the EditText, so the listener reads
 * its current text at tap time.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.listener.IOnClickListener;

/** Edits the user's custom invite code; confirm hands the input field to the listener. */
public class EditTokenDialog extends Dialog {
    private IOnClickListener<EditText> mListener;

    public EditTokenDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_token_dialog_own);
        EditText input = findViewById(R.id.et_input_own);
        findViewById(R.id.btn_cancel_own).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm_own).setOnClickListener(v -> {
            // Confirm does not dismiss, so the listener can leave the dialog open on bad input or
            // call dismiss on success.
            if (mListener != null) mListener.onClick(input);
        });
    }

    public void setOnClickListener(IOnClickListener<EditText> listener) {
        mListener = listener;
    }
}
