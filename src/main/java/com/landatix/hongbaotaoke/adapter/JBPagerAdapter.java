/*
 * Serves tab fragments and their titles from two lists that the caller owns and may append to.
 * Positions must line up, and titles must be at least as long as fragments, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landatix.hongbaotaoke.base.BaseTabFragment;

import java.util.List;

/**
 * 标签页：fragments 与 titles 一一对应，列表追加后 notifyDataSetChanged 即可
 */
public class JBPagerAdapter extends FragmentPagerAdapter {
    private List<BaseTabFragment> fragments;
    private List<String> titles;

    public JBPagerAdapter(FragmentManager fm, Context context, List<BaseTabFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments only.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
