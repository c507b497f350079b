/*
 * Pays the given order string through Alipay on the current background thread. It then posts the
 * raw result string to the activity's mHandler as a message with what 101.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class VipGoodsDetailPayRunnable implements Runnable {

    final VipGoodsDetailDialogListener listener;
    final String payData;

    VipGoodsDetailPayRunnable(VipGoodsDetailDialogListener listener, String payData) {
        this.listener = listener;
        this.payData = payData;
    }

    public void run() {
        String result = new PayTask(this.listener.activity).pay(this.payData, true);
        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        Log.e("SDK_PAY_FLAG", result);

        this.listener.activity.mHandler.sendMessage(msg);
    }
}
