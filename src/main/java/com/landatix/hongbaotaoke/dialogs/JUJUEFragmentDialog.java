/*
 * Single-button notice fragment: dialog_team_own is inflated with fixed text, and the button only
 * dismisses, reporting nothing back.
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

/** Refuses a VIP gift purchase to a user who is already VIP. */
public class JUJUEFragmentDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the returned view is installed as content, which removes the title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_team_own, container, false);
        ((TextView) view.findViewById(R.id.tv_content_own)).setText("您已经是VIP会员，无需重复购买");
        view.findViewById(R.id.btn_confirm_own).setOnClickListener(v -> dismiss());
        return view;
    }
}
