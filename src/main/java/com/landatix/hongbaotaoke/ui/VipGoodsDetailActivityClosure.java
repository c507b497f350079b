/*
 * A countdown for the VIP goods detail screen. It writes the time remaining into the activity's
 * status text on each tick, and when time runs out it changes that text and arms the buy button.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.CountDownTimer;

import com.landatix.hongbaotaoke.utils.TimeTools;

class VipGoodsDetailActivityClosure extends CountDownTimer {

    final VipGoodsDetailActivity activity;

    VipGoodsDetailActivityClosure(VipGoodsDetailActivity vipGoodsDetailActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = vipGoodsDetailActivity;
    }

    public void onTick(long millisUntilFinished) {
        activity.Status_tv.setText("倒计时 " + TimeTools.getCountTimeByLong(millisUntilFinished));
    }

    public void onFinish() {
        activity.Status_tv.setText("商品已开奖 快来试试手气吧！");
        // The buy click handler is attached only once the countdown ends. It reads the goods id
        // from the activity's bean at click time.
        activity.YuQiangBuy_tv.setOnClickListener(v -> {
            VipGoodsDetailActivity activity = VipGoodsDetailActivityClosure.this.activity;
            activity.GoPanicBuying(activity.bean.getData().getData().getId());
        });
    }
}
