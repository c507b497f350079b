/*
 * About page on the shared text layout: the app name with " v" and the versionName, followed by a
 * fixed blurb.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

/** 关于红堂 */
public class HBAboutActivity extends BaseActivity {

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_textpage;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("关于红堂");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // Stays empty if the package lookup fails, so only the app name and blurb show.
        String version = "";
        try {
            version = " v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.Content_tv)).setText(getString(R.string.app_name) + version
                + "\n\n领券购物更省钱，分享好货赚佣金；加入红包群抢红包，在许愿池许下心愿，让好友帮你实现。");
    }
}
