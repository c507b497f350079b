/*
 * Confirmation dialog fragment built in onCreateView from the shared commom_dialog_own layout.
 * Cancel dismisses it. Confirm only calls OnListener.onConfirm, so closing the dialog after a
 * delete is up to the listener.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** Asks before an address is deleted; confirm calls the listener. */
public class DeleteAddressFragmentDialog extends DialogFragment {
    private OnListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the inflated view becomes the dialog's content, since window features
        // cannot be requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.commom_dialog_own, container, false);
        ((TextView) view.findViewById(R.id.tv_content_own)).setText("确定要删除该地址吗？");
        view.findViewById(R.id.btn_cancel_own).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm_own).setOnClickListener(v -> {
            // Without a listener a confirm tap does nothing and the dialog stays open.
            if (mListener != null) mListener.onConfirm();
        });
        return view;
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    public interface OnListener {
        void onConfirm();
    }
}
