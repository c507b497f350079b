/*
 * Shows the early punch-card screen, whose back icon closes it, and overrides the base status-bar
 * hooks with translucent bars and a StatusBarCompat colour.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.githang.statusbar.StatusBarCompat;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

//早打卡
public class EarlyPunchActivity extends BaseActivity {

    /**
     * Factory for the intent that opens this screen from any context.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, EarlyPunchActivity.class);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_early_punchcards;
    }

    @Override
    protected void onInit() {
        findViewById(R.id.Back_iv).setOnClickListener(view -> finish());
    }


    @Override
    protected void setTranslucentStatusBar() {
        // From API 19 both the status and navigation bars are made translucent, so the layout can
        // draw beneath them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        // The colour is applied through StatusBarCompat instead of the base implementation.
        StatusBarCompat.setStatusBarColor(this, color);
    }

}
