/*
 * Confirmation screen whose heading and message come from the title and content intent extras; the
 * back button only closes it.
 */
package com.landatix.hongbaotaoke.ui;

import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;

public class FeedbackSuccessActivity extends BaseActivity {
    @Override
    protected int onGetResId() {
        return R.layout.activity_feedback_success;
    }

    @Override
    protected void onInit() {
        // The only control on this screen closes it, returning to the activity below.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
    }
}
