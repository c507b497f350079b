/*
 * Static upgrade guide on the shared text-page layout; its action button is made visible and opens
 * UpgradeVipActivity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

/** 红堂学院：升级攻略 */
public class HBSchoolUpgradeActivity extends BaseActivity {

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_textpage;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("升级攻略");
        // Back only finishes, returning to whichever screen started this one.
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.Content_tv)).setText("如何成为星级掌柜：\n"
                + "方式一：购买一件VIP礼包商品，填写收货地址并支付后即可升级；\n"
                + "方式二：支付永久VIP费用，直接升级。\n\n"
                + "星级掌柜可以许愿、分享许愿，享受更多权益，详见“我的权限”。");
        TextView upgrade = findViewById(R.id.Action_tv);
        upgrade.setText("立即升级");
        upgrade.setVisibility(View.VISIBLE);
        // Each tap starts a new UpgradeVipActivity, and this guide stays in the back stack.
        upgrade.setOnClickListener(v -> startActivity(new Intent(this, UpgradeVipActivity.class)));
    }
}
