/*
 * Shows a coupon screen with three tabs, each a FragmentCoupon fed its own generated list of 20
 * sample coupons. The counts in the tab labels are fixed text and are not computed from the list
 * sizes.
 */
package com.landatix.hongbaotaoke.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.JBPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.CouponBean;
import com.landatix.hongbaotaoke.fragment.FragmentCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
    @Override
    protected int onGetResId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onInit() {
        ((TextView) findViewById(R.id.Title_tv)).setText("优惠劵");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        TabLayout mTabLayout = findViewById(R.id.mTabLayout);
        ViewPager mViewPager = findViewById(R.id.viewPager);
        List<BaseTabFragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Each call to createCoupons builds new objects, so the three pages do not share coupon
        // beans.
        list.add(FragmentCoupon.newInstance(createCoupons()));
        list.add(FragmentCoupon.newInstance(createCoupons()));
        list.add(FragmentCoupon.newInstance(createCoupons()));

        titles.add("未使用(12)");
        titles.add("使用记录(17)");
        titles.add("已过期(5)");

        mViewPager.setAdapter(new JBPagerAdapter(getSupportFragmentManager(), this, list, titles));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Builds 20 coupons numbered 0 to 19. The price is (i+1)*10.24f, so i=0 gives about 10.24 and
     * i=19 gives about 204.8 in float. Every coupon gets the same valid-time literal.
     */
    ArrayList<CouponBean> createCoupons(){
        ArrayList<CouponBean> coupons = new ArrayList<>();
        for (int i=0;i<20;i++){
            CouponBean bean = new CouponBean();
            bean.setTitle("标题"+i);
            bean.setPrice((i+1) * 10.24f);
            bean.setValidTime("2019.11.11");
            coupons.add(bean);
        }
        return coupons;
    }
}
