/*
 * Shows one course entry chosen by the launching intent: its int "type" extra picks a title from
 * strings and an image from ints at the same index, and the back icon closes the screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

public class HBSchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv,SchoolIamge;
    /**
     * Titles by type; parallel to ints for indexes 0 to 8, with one extra trailing entry that has
     * no image.
     */
    private String strings[] = new String[]{"第一节", "第二节", "第三节", "第四节", "第五节", "第六节", "许愿玩法", "HC竞猜玩法", "红包群玩法", ""};
    private int ints[] = new int[]{R.mipmap.school1, R.mipmap.school2, R.mipmap.school3, R.mipmap.school4, R.mipmap.school5, R.mipmap.school6
            , R.mipmap.wishraiders, R.mipmap.hcwanfa_bg,R.mipmap.groupwanfa_bg};

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_schoolmoredetail;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));

        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("精选课单");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        SchoolIamge = (ImageView) findViewById(R.id.SchoolIamge);
        // Without a type the default -1 keeps the generic title and the layout's image. Any other
        // value must lie in 0 to 8 to index both arrays; for example type 6 sets the title 许愿玩法
        // and the wishraiders image.
        int intExtra = getIntent().getIntExtra("type", -1);
        if (intExtra!=-1){
            title_tv.setText(strings[intExtra]);
            SchoolIamge.setImageResource(ints[intExtra]);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same status bar handling as the other school screens: transparent bar, title padded down
        // by its height, dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }


}
