/*
 * Runs the Alipay PayTask for the time purchase on a background thread and posts the raw result
 * string to the activity's handler.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class AutoReceiverPayRunnable implements Runnable {
    private final String payData;
    private final AutoReceiverDialogListener dialogListener;

    AutoReceiverPayRunnable(AutoReceiverDialogListener dialogListener, String payData) {
        this.dialogListener = dialogListener;
        this.payData = payData;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(dialogListener.listener.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payData, true);
        // what = 101 marks the message as a pay result; the handler receives it on its own thread,
        // not this one.
        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        Log.e("SDK_PAY_FLAG", result);
        dialogListener.listener.activity.mHandler.sendMessage(msg);
    }
}
