/*
 * Shows a two-page tabbed screen of FragmentChildCircle lists under a title bar whose only action
 * is the back button. onInit wires the views and builds the pager. onStart then draws the title
 * bar under a transparent status bar on Android 6.0 and later. Errors that arrive through the
 * IHongBaoView callbacks are shown as a short toast.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.JBPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.fragment.FragmentChildCircle;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CHY_QunZiActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected int onGetResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("朋友圈");
        // INVISIBLE, unlike GONE, keeps the title's space in the bar, so the layout stays the same
        // while the text is hidden.
        title_tv.setVisibility(View.INVISIBLE);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        mTabLayout = findViewById(R.id.circle_tabLayout);
        mViewPager = findViewById(R.id.circle_viewPager);
        // The fragment list and the title list are filled in the same order, so index 0 and index
        // 1 in each refer to the same page. Adding a page means adding to both lists at the same
        // position.
        List<BaseTabFragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The argument 1 or 2 is the only thing that tells the two pages apart.
        list.add(FragmentChildCircle.newInstance(1));
        list.add(FragmentChildCircle.newInstance(2));
        titles.add("精选单品");
        titles.add("好货专场");

        mViewPager.setAdapter(new JBPagerAdapter(getSupportFragmentManager(), this,list,titles));
        // Links the tabs to the pager; the tab labels come from the adapter already set above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, but setPadding replaces the top padding rather than adding to
        // it, so repeating it does not grow the bar. LIGHT_STATUS_BAR needs API 23, which is why
        // the version check is here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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


    @Override
    public void onError(@NotNull String msg) {
        DataIsSuccess(false);
        ToastUtils.showShortToast(this, msg);
    }

    private void DataIsSuccess(boolean isdata) {
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {


    }
}
