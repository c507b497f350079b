/*
 * Shows a prompt with a close icon and a become-VIP text. Tapping the close icon only dismisses;
 * tapping the text first posts a GoFragmentEventBus carrying 2 on the default EventBus and then
 * dismisses, so subscribers are notified before the dialog goes away. onStart then restyles the
 * dialog's window: transparent background, centered, full screen width.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoFragmentEventBus;

import org.greenrobot.eventbus.EventBus;

public class BecomVipFragmentDialog extends DialogFragment {
    private TextView becomeVip_tv;
    private Bundle bundle;
    private ImageView close_image;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.MyFragmentDialogStyle);
        // The title bar is removed before the layout is inflated, since window features must be
        // requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_becomevip, container);
        bundle = getArguments();
        becomeVip_tv = (TextView) view.findViewById(R.id.BecomeVip_tv);
        close_image = (ImageView) view.findViewById(R.id.close_image);
        close_image.setOnClickListener(v -> {
            dismiss();
        });
        becomeVip_tv.setOnClickListener(v -> {
            EventBus.getDefault().post(new GoFragmentEventBus(2));
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows around the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        dialogWindow.getAttributes();
        dialogWindow = getDialog().getWindow();
        // These attributes are changed in onStart because the dialog and its window exist by then,
        // after onCreateView has run.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        // Width fills the screen while the height keeps whatever the window already had.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
