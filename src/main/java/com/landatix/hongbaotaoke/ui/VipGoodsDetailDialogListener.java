/*
 * Handles the three results of the VIP goods payment dialog. A WeChat result becomes a PayReq sent
 * through the shared API. An Alipay result is paid on a new thread by VipGoodsDetailPayRunnable.
 * The third result shows the activity's loader and reloads the goods detail.
 */
package com.landatix.hongbaotaoke.ui;

import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

class VipGoodsDetailDialogListener implements CreatFirendsGroupFragmentDialog.OnRequestSuccessListener {

    final VipGoodsDetailActivity activity;

    VipGoodsDetailDialogListener(VipGoodsDetailActivity vipGoodsDetailActivity) {
        this.activity = vipGoodsDetailActivity;
    }

    public void onSuccess(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // data holds a JSON string, so it is parsed again; any missing key throws and is only
            // printed.
            jsonObject = new JSONObject(jsonObject.getString("data"));

            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.packageValue = jsonObject.getString("package");
            req.sign = jsonObject.getString("sign");
            req.extData = "app data";
            TKApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAliPaySuccess(String param) {
        try {
            final String payInfo = new JSONObject(param).getString("message");
            // Keeps the message from the first app_id onward. If app_id is absent, indexOf gives
            // -1, substring throws, and the catch prints it.
            String prefix = payInfo.substring(payInfo.indexOf("app_id"));

            Runnable payRunnable = new VipGoodsDetailPayRunnable(this, prefix);

            // The Alipay pay call blocks, so it runs off the main thread.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onOverPaySuccess(String param) {
        if (!this.activity.mDialog.isShowing()) {
            this.activity.mDialog.show();
        }

        this.activity.presenter.requestVipGoodsDetail(this.activity.goods_id);
    }
}
