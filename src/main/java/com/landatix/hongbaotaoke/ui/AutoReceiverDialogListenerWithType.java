/*
 * Does the same payment hand-off as AutoReceiverDialogListener, but for the dialog opened by
 * AutoReceiverHBActivityBuyNumClosure: WeChat data is sent as a PayReq through TKApplication.api,
 * Alipay data runs in an AutoReceiverPayRunnableWithType on its own thread, and an over-pay result
 * calls initData on the activity.
 */
package com.landatix.hongbaotaoke.ui;

import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

class AutoReceiverDialogListenerWithType implements CreatFirendsGroupFragmentDialog.OnRequestSuccessListener {
    /**
     * Gives the payment runnable and onOverPaySuccess their path to the activity.
     */
    final AutoReceiverHBActivityBuyNumClosure listener;

    AutoReceiverDialogListenerWithType(AutoReceiverHBActivityBuyNumClosure listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject payOB = new JSONObject(result);
            JSONObject dataOB = new JSONObject(payOB.getString("data"));
            PayReq req = new PayReq();
            req.appId = dataOB.getString("appid");
            req.partnerId = dataOB.getString("partnerid");
            req.prepayId = dataOB.getString("prepayid");
            req.nonceStr = dataOB.getString("noncestr");
            req.timeStamp = dataOB.getString("timestamp");
            req.packageValue = dataOB.getString("package");
            req.sign = dataOB.getString("sign");
            req.extData = "app data"; // optional
            TKApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAliPaySuccess(String result) {
        try {
            JSONObject payOB = new JSONObject(result);
            String s = payOB.getString("message");
            final String payInfo= s.substring(s.indexOf("app_id"));
            Runnable payRunnable = new AutoReceiverPayRunnableWithType(this, payInfo);
            // The runnable waits for the Alipay result, so a new thread keeps that wait off the
            // thread that called this method.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOverPaySuccess(String result) {
        listener.activity.initData();
    }
}
