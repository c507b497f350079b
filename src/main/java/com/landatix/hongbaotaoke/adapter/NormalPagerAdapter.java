/*
 * Shows a fixed list of prebuilt views as ViewPager pages, using each view object itself as the
 * page key that isViewFromObject compares.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NormalPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> mDatas;

    public NormalPagerAdapter(Context context, List<View> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Logs the size on every count query the pager makes.
        Log.d("mDatas.size", mDatas.size() + "");
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Adds the stored view and returns that same view as the key. addView needs the view to
        // have no parent, which destroyItem ensures by removing it.
        container.addView(mDatas.get(position));
        return mDatas.get(position);
    }


}
