/*
 * Shows one article from intent extras: the title comes from "name", and "content" is passed
 * through ConstUtils.toDBC and rendered as HTML. HttpImageGetter fetches the images the HTML
 * refers to into the same text view. The back layout closes the screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.ConstUtils;
import com.landatix.hongbaotaoke.utils.HttpImageGetter;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NoviceDetailActivity extends BaseActivity {
    @Override
    protected void onInit() {
        this.findViewById(R.id.Back_Lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView Title_tv = this.findViewById(R.id.Title_tv);
        Title_tv.setText(this.getIntent().getStringExtra("name"));
        HtmlTextView tv_content = this.findViewById(R.id.tv_content);
        HttpImageGetter imgGetter = new HttpImageGetter(tv_content);
        tv_content.setHtml(ConstUtils.toDBC(this.getIntent().getStringExtra("content")), imgGetter);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_novice_detail;
    }
}
