/*
 * Shows two FragmentChildCircle pages, built with the arguments 1 and 2, in a ViewPager whose
 * TabLayout follows it. onInit reads the views that onGetInstance looked up, so the lookup must
 * come first. oldInstance returns one instance cached in sHome.
 */
package com.landatix.hongbaotaoke.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.JBPagerAdapter;
import com.landatix.hongbaotaoke.base.BaseFragment;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.utils.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCircle extends BaseFragment{


    /**
     * The second null check inside the lock stops two callers that both saw null from creating two
     * instances.
     */
    public static FragmentCircle oldInstance() {
        if (sHome == null) {
            synchronized (FragmentCircle.class) {
                if (sHome == null) {
                    sHome = new FragmentCircle();
                }
            }
        }
        return sHome;
    }

    TabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView mIvBack;
    TextView mTvTitle;
    MyScrollView mScrollView;
    View mTitleView;
    @Override
    protected void onGetInstance(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvBack = view.findViewById(R.id.iv_back);
        mTabLayout = view.findViewById(R.id.circle_tabLayout);
        mViewPager = view.findViewById(R.id.circle_viewPager);
        mScrollView = view.findViewById(R.id.scrollView);
        mTitleView = view.findViewById(R.id.rl_title_view);
    }

    @Override
    protected void onInit(View mView) {

        List<BaseTabFragment> fragments = new ArrayList<>();
        List<String> tabTitle = new ArrayList<>();

        fragments.add(FragmentChildCircle.newInstance(1));
        fragments.add(FragmentChildCircle.newInstance(2));

        // Titles pair with the fragments above by position, so both lists must keep the same
        // length and order.
        tabTitle.add("精选单品");
        tabTitle.add("好货专场");

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new JBPagerAdapter( getChildFragmentManager(), getContext(), fragments, tabTitle ));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_circle;
    }


    static FragmentCircle sHome;
}
