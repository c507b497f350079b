/*
 * Acts as the course hub: the title bar is restyled white with dark text and a dark back arrow,
 * and each tappable row opens another screen. The lesson and guide rows all open
 * HBSchoolDetailActivity with an int "type" extra that the detail screen uses as an index into its
 * title and image arrays, while the More and Upgrade rows open their own screens.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

public class HBSchoolActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_school;
    }


    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        // The shared title layout is recoloured here so the white bar pairs with the dark status
        // bar icons set in onStart.
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));

        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("红堂学院");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        findViewById(R.id.More_tv).setOnClickListener(this);
        findViewById(R.id.yi_LinearLayout).setOnClickListener(this);
        findViewById(R.id.er_LinearLayout).setOnClickListener(this);
        findViewById(R.id.san_LinearLayout).setOnClickListener(this);
        findViewById(R.id.Wish_LinearLayout).setOnClickListener(this);
        findViewById(R.id.Upgrade_LinearLayout).setOnClickListener(this);
        findViewById(R.id.Wan_LinearLayout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23+ content is laid out behind the transparent status bar; the title row is
        // padded down by its height and LIGHT_STATUS_BAR switches the status icons to dark so they
        // show on white.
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
            case R.id.More_tv:
                startActivity(new Intent(this, HBSchoolMoreActivity.class));
                break;
            case R.id.Upgrade_LinearLayout:
                startActivity(new Intent(this, HBSchoolUpgradeActivity.class));
                break;
            // The type values are positions in HBSchoolDetailActivity's arrays: 0 to 2 are the
            // first three sections, 6 is the wish guide and 8 the red-packet group guide; 7 is not
            // sent from this screen.
            case R.id.yi_LinearLayout:
                startActivity(new Intent(this, HBSchoolDetailActivity.class).putExtra("type", 0));
                break;
            case R.id.er_LinearLayout:
                startActivity(new Intent(this, HBSchoolDetailActivity.class).putExtra("type", 1));

                break;
            case R.id.san_LinearLayout:
                startActivity(new Intent(this, HBSchoolDetailActivity.class).putExtra("type", 2));
                break;
            case R.id.Wan_LinearLayout: //红包群玩法
                startActivity(new Intent(this, HBSchoolDetailActivity.class).putExtra("type", 8));
                break;
            case R.id.Wish_LinearLayout: //许愿玩法
                startActivity(new Intent(this, HBSchoolDetailActivity.class).putExtra("type", 6));
                break;



        }
    }
}
