/*
 * Processes the server reply to a request made for one event and, on code 1001, continues by
 * calling the fragment's getKouLing with the stored id and the event's flag. Codes 4002, 4003 and
 * 4004 open the login, registration and invite binding screens, and 4005 shows the shared relation
 * auth dialog, whose confirm button either starts the fragment login or opens the auth screen. Any
 * other code does nothing, and a reply that fails to parse is dropped without feedback. A network
 * failure resets the fragment's progress dialog and shows a long toast.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.BindInvitActivity;
import com.landatix.hongbaotaoke.ui.HBRegisterActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import org.json.JSONObject;

class FragmentChildCircleKouLingClosure implements IReceivedListener<String> {
    private final FragmentChildCircle outer;
    private final EventBusBean eventBusBean;
    private final String strId;

    /**
     * The id and the event are kept only so that the success branch can pass them on to
     * getKouLing.
     */
    FragmentChildCircleKouLingClosure(FragmentChildCircle fragmentChildCircle, String strId, EventBusBean eventBusBean) {
        this.outer = fragmentChildCircle;
        this.strId = strId;
        this.eventBusBean = eventBusBean;
    }

    @Override
    public void onSucceed(String res) {
        try {
            JSONObject result = new JSONObject(res);
            int code = result.optInt("code");
            result.optString("message");
            // The event's flag is passed along unchanged as the second argument of getKouLing.
            if (code == 1001) {
                this.outer.getKouLing(this.strId, this.eventBusBean.getFlag());
            } else if (code == 4002) {
                this.outer.startActivity(LoginActivity.newIntent(this.outer.getContext()));
            } else if (code == 4003) {
                this.outer.startActivity(new Intent(this.outer.getContext(), HBRegisterActivity.class));
            } else if (code == 4004) {
                this.outer.startActivity(new Intent(this.outer.getContext(), BindInvitActivity.class));
            } else if (code == 4005) {
                // The dialog object is created once and stored on the fragment, so later 4005
                // replies reuse it.
                if (this.outer.authDialog == null) {
                    this.outer.authDialog = new DialogRelationAuth(this.outer.getActivity());
                }
                this.outer.authDialog.setCancelable(false);
                this.outer.authDialog.setOnCancelClickListener(view -> this.outer.authDialog.dismiss());
                this.outer.authDialog.setOnConfirmClickListener(view -> {
                    String data = result.optString("data");
                    Session session = AlibcLogin.getInstance().getSession();
                    // An openId that is null or has no characters counts as not logged in to
                    // Alibaba, so the fragment login receives the reply's data first.
                    if (session.openId == null || session.openId.length() < 1) {
                        this.outer.login(data);
                    } else {
                        try {
                            this.outer.startActivity(AuthStartActivity.newIntent(this.outer.getContext(), data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Window window = this.outer.authDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0f;
                // Width is nine tenths of the screen, using integer division: 720 px gives 648 px.
                params.width = (this.outer.getResources().getDisplayMetrics().widthPixels * 9) / 10;
                window.setGravity(17);
                window.setAttributes(params);
                this.outer.authDialog.show();
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onFailed() {
        // The progress dialog is reset before the toast so that it does not stay open after the
        // failure.
        this.outer.resetProgressDialog();
        ToastUtils.showLongToast(this.outer.getContext(), R.string.net_request_failed);
    }
}
