/*
 * Shows the progress-view screen: a title bar, a search bar that opens WishProgressSearchActivity,
 * and a list given a vertical linear layout. The back arrow closes the screen. A
 * SeeProgressAdapter is constructed over list, which starts empty. onStart adjusts the status bar
 * on Android 6.0 and later.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.SeeProgressAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WishSeeProgressActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Title_LinearLayout, Search_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    private RecyclerView wishProgress_recyclerView;
    private List<String> list = new ArrayList<>();

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishseeprogress;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("查看进度");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Search_LinearLayout = findViewById(R.id.Search_LinearLayout);
        // The bar is made visible explicitly and also takes clicks, which onClick tells apart by
        // its id.
        Search_LinearLayout.setVisibility(View.VISIBLE);
        Search_LinearLayout.setOnClickListener(this);
        wishProgress_recyclerView = findViewById(R.id.WishProgress_RecyclerView);
        wishProgress_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new SeeProgressAdapter(list);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            // Content is laid out under a transparent status bar, so the title bar is padded by
            // the bar's height to keep its content below it.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//设置状态栏背景色
            View decorView = getWindow().getDecorView();
            //内容延伸到状态栏下
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Search_LinearLayout:
                startActivity(new Intent(WishSeeProgressActivity.this, WishProgressSearchActivity.class));
                break;
        }
    }
}
