/*
 * Shows the 淘口令 and estimated income from the extras on the shared text page. One button copies
 * the 淘口令 through CacheData. Another opens MAllProductActivity on the item's Taobao page.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.CacheData;

/** 剪贴板识别出的优惠券商品：extras itemId, Tao (淘口令), gold (预估收益) */
public class MCouponProuctActivity extends BaseActivity {

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_textpage;
    }

    @Override
    protected void onInit() {
        String itemId = getIntent().getStringExtra("itemId");
        String tao = getIntent().getStringExtra("Tao");
        ((TextView) findViewById(R.id.Title_tv)).setText("优惠券商品");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.Content_tv)).setText("淘口令：" + tao + "\n\n预估收益：¥" + getIntent().getStringExtra("gold"));
        TextView copy = findViewById(R.id.Action_tv);
        copy.setText("复制淘口令");
        copy.setVisibility(View.VISIBLE);
        // Copies the same tao value shown in the content text, read once in onInit.
        copy.setOnClickListener(v -> CacheData.copyContent(this, tao));
        TextView detail = findViewById(R.id.Action2_tv);
        detail.setText("查看商品");
        detail.setVisibility(View.VISIBLE);
        detail.setOnClickListener(v -> startActivity(new Intent(this, MAllProductActivity.class)
                .putExtra("url", "https://item.taobao.com/item.htm?id=" + itemId).putExtra("name", "商品详情")));
    }
}
