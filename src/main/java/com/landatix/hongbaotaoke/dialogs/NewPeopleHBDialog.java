/*
 * Shows a tap-to-open card. The first tap shows a progress dialog and asks HongBaoPresenter for
 * the amount. A reported result then either reveals the amount or shows the error. The isOpen flag
 * links onClick to the two result callbacks: it is set before the request, cleared only by onError
 * so a failed attempt can be retried, and left set after success so the next tap closes the
 * dialog. A success also writes new_people = 1 into the SharedPreferences returned by CacheData.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.DialogFragment;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class NewPeopleHBDialog extends DialogFragment implements IHongBaoView, View.OnClickListener {

    /**
     * Receives this fragment as its IHongBaoView.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private LinearLayout hongBao_linearLayout;
    private XProgressDialog dialog;
    private TextView money_tv;
    /**
     * False until a request is started; onClick uses it to tell the opening tap from the closing
     * tap.
     */
    private boolean isOpen = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME,R.style.MyFragmentDialogStyle);
        // Neither outside touches nor the back key close this dialog, so closing goes through the
        // tap handled in onClick.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog = new XProgressDialog(getActivity(), R.style.Dialog_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_newpeople_hb, container);
        hongBao_linearLayout = view.findViewById(R.id.HongBao_LinearLayout);
        hongBao_linearLayout.setOnClickListener(this);
        money_tv = view.findViewById(R.id.Money_tv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //当启动了Dialog之后就会执行这个Start方法
        //设置透明背景
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own images form the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //将Dialog设置显示在中间
        WindowManager.LayoutParams lp = window.getAttributes();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        // Centers the window and stretches it to the full screen width.
        lps.gravity = Gravity.CENTER;
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lps);
    }

    @Override
    public void onInfoSuccess(@NotNull String info) {
        // The progress dialog is closed only if it is still showing, on both the success and error
        // paths.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // Swaps the card to its opened image before showing the amount.
        hongBao_linearLayout.setBackgroundResource(R.mipmap.newpeoplekai_hb);
        if (info != null) {
            // The amount is truncated toward zero to a whole number, so "12.78" becomes "12" and
            // is shown as "12元". Text that is not a decimal number makes BigDecimal throw
            // NumberFormatException.
            BigDecimal bg = new BigDecimal(info);
            money_tv.setText(bg.setScale(0, BigDecimal.ROUND_DOWN).toString() + "元");
        }
        // The text view is made visible even when info is null, in which case it keeps whatever
        // text the layout gave it.
        money_tv.setVisibility(View.VISIBLE);
        SharedPreferences instanse = CacheData.getLoadCache(getActivity());
        SharedPreferences.Editor edit = instanse.edit();
        // apply saves the flag in the background without blocking the UI thread.
        edit.putInt("new_people", 1);
        edit.apply();
    }

    @Override
    public void onError(@NotNull String Msg) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // Clearing the flag makes the next tap send the request again instead of closing the
        // dialog.
        isOpen = false;
        ToastUtils.showShortToast(getActivity(), Msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.HongBao_LinearLayout:
                // The first tap, or the first after an error, starts the request. Any tap while
                // isOpen is true dismisses, including a tap after success and one made while a
                // request is still pending.
                if (!isOpen) {
                    isOpen = true;
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                    presenter.requestReceiverNewPeopleHB();
                } else {
                    dismiss();
                }
                break;
        }
    }


}
