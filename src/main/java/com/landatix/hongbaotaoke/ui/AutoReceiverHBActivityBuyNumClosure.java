/*
 * Handles the presenter's reply when buying a count: it fixes the activity's type at 2, closes the
 * progress dialog, parses the settings JSON and shows a CreatFirendsGroupFragmentDialog whose
 * payment results go to AutoReceiverDialogListenerWithType.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

class AutoReceiverHBActivityBuyNumClosure implements HongBaoPresenter.OnListener {
    final AutoReceiverHBActivity activity;

    AutoReceiverHBActivityBuyNumClosure(AutoReceiverHBActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(@NotNull String json) {
        // Set before the bundle is built, so the dialog always receives type 2 in its arguments.
        activity.type = 2;
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        SettingInfoBean bean = new Gson().fromJson(json, SettingInfoBean.class);
        activity.statusFragmentDialog = new CreatFirendsGroupFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean.getData());
        bundle.putInt("type", activity.type);
        // The "name" argument is always passed empty from this flow.
        bundle.putString("name", "");
        activity.statusFragmentDialog.setArguments(bundle);
        activity.statusFragmentDialog.setOnRequestSuccessListener(new AutoReceiverDialogListenerWithType(this));
        activity.statusFragmentDialog.show(activity.getFragmentManager(), "CreatFirendsGroupFragmentDialog");
    }

    @Override
    public void onError(@NotNull String message) {
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        ToastUtils.showShortToast(activity, message);
    }
}
