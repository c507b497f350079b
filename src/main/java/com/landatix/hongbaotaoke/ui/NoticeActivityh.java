/*
 * Minimal screen, started through newIntent, that shows activity_notice_h. onInit wires the back
 * button, and any click that reaches onClick closes the activity.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

public class NoticeActivityh extends BaseActivity implements View.OnClickListener {


    /**
     * Builds an explicit intent with no extras for starting this screen.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NoticeActivityh.class);
        return intent;
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_notice_h;
    }

    @Override
    protected void onInit() {
        inView();
    }

    private void inView() {

        findViewById(R.id.back_iv).setOnClickListener(this);

        TextView notice_tv = findViewById(R.id.Notice_tv);


    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener, so every click here finishes the
        // activity.
        finish();
    }

    private void getNovice() {
    }
}
