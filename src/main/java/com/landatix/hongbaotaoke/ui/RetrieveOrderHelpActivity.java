/*
 * Static help text on the shared text-page layout explaining how to copy a Taobao order number and
 * paste it into the order retrieval page; back finishes.
 */
package com.landatix.hongbaotaoke.ui;

import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

/** 找回订单帮助 */
public class RetrieveOrderHelpActivity extends BaseActivity {

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_textpage;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("找回订单帮助");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.Content_tv)).setText("如何找回订单：\n"
                + "1. 打开手机淘宝，进入“我的淘宝”-“全部订单”；\n"
                + "2. 点开需要找回的订单，进入订单详情；\n"
                + "3. 长按复制“订单编号”；\n"
                + "4. 回到找回订单页面，粘贴订单编号后点击提交。\n\n"
                + "温馨提示：只有通过本APP领券购买的订单才能找回；订单付款后需要几分钟才能同步，请稍后再试。");
    }
}
