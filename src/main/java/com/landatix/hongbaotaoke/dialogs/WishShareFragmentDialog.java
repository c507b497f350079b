/*
 * Bottom-anchored, full-width dialog with three share targets. Each target reports a fixed key to
 * the caller's OnListener: "SaveLocal", "WeChat" or "WechatFriend". Taps do nothing when no
 * listener is set, and no tap dismisses the dialog. Closing after a choice is therefore left to
 * the listener or to the default cancel behaviour, which this class does not change.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.landatix.hongbaotaoke.R;

public class WishShareFragmentDialog extends DialogFragment {

    private Bundle bundle;
    private OnListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.MyFragmentDialogStyle);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_wishshare, container);
        bundle = getArguments();

        // Each handler reads mListener at tap time, so setOnListener may be called before or after
        // the view is created.
        view.findViewById(R.id.SaveLocal_tv).setOnClickListener((v)->{
            if (mListener!=null){
                mListener.onListener("SaveLocal");
            }
        });

        view.findViewById(R.id.WeChat_tv).setOnClickListener((v)->{
            if (mListener!=null){
                mListener.onListener("WeChat");
            }
        });

        view.findViewById(R.id.WechatFriend_tv).setOnClickListener((v)->{
            if (mListener!=null){
                mListener.onListener("WechatFriend");
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //当启动了Dialog之后就会执行这个Start方法
        //设置透明背景
        Window window = getDialog().getWindow();
        // The transparent background, followed by bottom gravity and match-parent width, makes the
        // dialog sit along the lower edge of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //将Dialog设置显示在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        lps.gravity = Gravity.BOTTOM;
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lps);
    }

    /**
     * str is one of the three fixed keys sent by the buttons in onCreateView.
     */
    public interface OnListener {
        void onListener(String str);

    }

    /**
     * Replaces any earlier listener; passing null makes all three buttons silent.
     */
    public void setOnListener(OnListener listener) {
        mListener =listener;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

}
