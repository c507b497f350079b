/*
 * Centered, full-width dialog built from the dialog_qgsuccess layout, with a close image and a
 * button, reporting to an OnListener set by the caller. The button calls OnSuccessListener and
 * then dismisses. Every dismissal, including one by the back key, passes through onDismiss, which
 * calls OnDismissListener when a listener is set. A button tap thus fires both callbacks in that
 * order, while the close image fires only the second.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class QGSuccessFragmentDialog extends DialogFragment {

    private Bundle bundle;
    private ImageView close_image;
    private TextView becomeVip_tv;
    private OnListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside touches are ignored, but the back key still cancels, because cancelable is left
        // at its default.
        getDialog().setCanceledOnTouchOutside(false);
        setStyle(STYLE_NO_FRAME, R.style.MyFragmentDialogStyle);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_qgsuccess, container);
        bundle = getArguments();

        becomeVip_tv = view.findViewById(R.id.BecomeVip_tv);
        close_image = view.findViewById(R.id.close_image);

        close_image.setOnClickListener((v)->{
            dismiss();
        });
        becomeVip_tv.setOnClickListener((v)->{
            // Expects setListener to have been called before the button can be tapped, since there
            // is no null check here.
            mListener.OnSuccessListener();
            dismiss();
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        //当启动了Dialog之后就会执行这个Start方法
        //设置透明背景
        Window window = getDialog().getWindow();
        // The background is made transparent so the layout supplies the whole visible shape;
        // gravity and width below center it at full screen width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //将Dialog设置显示在中间
        WindowManager.LayoutParams lp = window.getAttributes();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        lps.gravity = Gravity.CENTER;
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lps);
    }

    public  void setListener(OnListener l) {
        mListener=l;
    }

    /**
     * One callback for the button and one for every dismissal.
     */
    public interface OnListener {
        void OnSuccessListener();

        void OnDismissListener();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check lets the dialog close normally when no listener was ever set.
        if (mListener != null) {
            mListener.OnDismissListener();
        }
    }

}
