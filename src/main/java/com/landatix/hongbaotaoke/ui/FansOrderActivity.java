/*
 * Shows fan orders as two swipeable tabs, self-purchases and shares, each a FragmentChildFans page
 * created with mode 1 or 2. The title and back button are set in onGetInstance. The ViewPager's
 * adapter is built in onInit before the TabLayout is linked to it.
 */
package com.landatix.hongbaotaoke.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.JBPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.fragment.FragmentChildFans;

import java.util.ArrayList;
import java.util.List;

public class FansOrderActivity extends BaseActivity {

    ViewPager mViewPager;
    TabLayout mTabLayout;
    ImageView mBack;
    TextView mTitle;

    @Override
    protected void onGetInstance() {
        super.onGetInstance();
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tab_layout);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_common_title);
        mTitle.setText("粉丝订单");
        mBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_fans_order;
    }

    @Override
    protected void onInit() {
        // The fragment list and the title list are matched by index, so adding a tab means adding
        // to both in the same order.
        List<BaseTabFragment> lists = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        lists.add(FragmentChildFans.newInstance(1));
        lists.add(FragmentChildFans.newInstance(2));
        strings.add("粉丝自购");
        strings.add("粉丝分享");
        mViewPager.setAdapter(new JBPagerAdapter(getSupportFragmentManager(), this, lists, strings));
        // Called after setAdapter so the tab layout has the adapter's pages to show as tabs.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
