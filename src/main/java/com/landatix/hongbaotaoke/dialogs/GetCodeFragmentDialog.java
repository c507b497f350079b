/*
 * Two-button dialog fragment on commom_dialog_own whose buttons both route through reply, which
 * closes the dialog and then reports the choice.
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

/** Confirms sending an SMS code; the listener gets true on confirm, false on cancel. */
public class GetCodeFragmentDialog extends DialogFragment {
    private onListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.commom_dialog_own, container, false);
        ((TextView) view.findViewById(R.id.tv_content_own)).setText("我们将向您的手机发送验证码");
        view.findViewById(R.id.btn_cancel_own).setOnClickListener(v -> reply(false));
        view.findViewById(R.id.btn_confirm_own).setOnClickListener(v -> reply(true));
        return view;
    }

    private void reply(boolean ok) {
        // Dismissing first means the listener runs after the dialog has closed, for either answer.
        dismiss();
        // With no listener the dialog still closes and the answer is dropped.
        if (mListener != null) mListener.OnListener(ok);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Its single method OnListener receives true for confirm and false for cancel.
     */
    public interface onListener {
        void OnListener(boolean b);
    }
}
