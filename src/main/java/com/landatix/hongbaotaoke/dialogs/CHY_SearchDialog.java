/*
 * Shows a styled dialog with the given text and two buttons, Search and Cancel, which report taps
 * to an OnListener instead of acting themselves. setOnListener has to be called before either
 * button is tapped, because the click handlers call mListener without a null check.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class CHY_SearchDialog extends Dialog {
    private OnListener mListener;
    private Context context;
    private TextView tv_content;

    public CHY_SearchDialog(Context context, String content) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog(content);
    }

    private void setShowDialog(String content) {
        content.substring(0, content.length() - 1);
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_chy_search, null);
        tv_content = (TextView) mDialogView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        mDialogView.findViewById(R.id.Search_tv).setOnClickListener(v -> {
            // Search always reports the fixed string "1" as its number argument.
            mListener.onListener("1");
        });
        mDialogView.findViewById(R.id.Cancel_tv).setOnClickListener(v -> {
            mListener.onCloseListener();
        });
        super.setContentView(mDialogView);
    }

    public void setOnListener(OnListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the two buttons: onCloseListener for Cancel and onListener for Search; neither
     * handler dismisses the dialog, so closing it is left to the implementer.
     */
    public interface OnListener {
        void onCloseListener();

        void onListener(String number);
    }
}
