/*
 * Single-button notice fragment reusing dialog_team_own with its own text; the button only
 * dismisses, and no listener or result goes back to the caller.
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

/** Tells a non-VIP user that the recommended (精品推荐) goods need VIP. */
public class JPTJBecomeVipFragmentDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the view becomes the dialog's content, or the title bar cannot be
        // removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_team_own, container, false);
        ((TextView) view.findViewById(R.id.tv_content_own)).setText("精品推荐商品仅限VIP会员购买，升级VIP即可抢购");
        view.findViewById(R.id.btn_confirm_own).setOnClickListener(v -> dismiss());
        return view;
    }
}
