/*
 * Shows a full-screen list of wish intelligence items fetched once from the presenter. onInit
 * styles a white title bar with dark text, attaches a page-snapping helper to the vertical
 * RecyclerView and fires the request. onInfoSuccess parses the JSON reply and installs an adapter,
 * while onError shows the message as a toast. onStart lays the window out under the status bar on
 * API 23 and above.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishIntelligenceAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.WishIntelligenceBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class WishIntelligenceActivity extends BaseActivity implements View.OnClickListener,IHongBaoView {

    private ImageView back_iv;
    private TextView title_tv;
    private LinearLayout Title_LinearLayout;
    private RecyclerView recyclerView;
    private LinearLayout Search_LinearLayout;
    private ImageView Search_ImageView;

    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("许愿情报站");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // PagerSnapHelper makes each scroll settle on a single item, giving page-by-page movement
        // through the vertical list.
        SnapHelper snapHelper=new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The reply comes back through onInfoSuccess or onError on this activity.
        presenter.requestWishIntelligence();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_wishintelligence;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The light status bar flag gives dark status icons that stay readable over the white
        // title bar set in onInit; the padding keeps the title clear of the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //把布局顶上去
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        Gson gson= new Gson();
        WishIntelligenceBean wishIntelligenceBean = gson.fromJson(result, WishIntelligenceBean.class);

        // Each successful reply builds a fresh adapter, replacing whatever list was shown before.
        WishIntelligenceAdapter adapter=new WishIntelligenceAdapter(this,wishIntelligenceBean.getData());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onError(@NotNull String result) {
        ToastUtils.showShortToast(this, result);
    }
}
