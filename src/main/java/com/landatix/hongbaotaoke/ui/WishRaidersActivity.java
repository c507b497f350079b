/*
 * Static guide screen: it shows a title, a back button that finishes the activity and one fixed
 * image resource in the page's image view.
 */
package com.landatix.hongbaotaoke.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

/** 许愿池攻略 */
public class WishRaidersActivity extends BaseActivity {

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_imagepage;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("许愿攻略");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.Page_iv)).setImageResource(R.mipmap.wishraiders);
    }
}
