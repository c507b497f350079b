/*
 * Tab fragment that shows a fans list in a RecyclerView. newInstance passes a type through the
 * arguments bundle; onGetInstance looks up the refresh layout and list, and onInit reads the type
 * and fills a FansAdapter with twenty FanBean objects whose fields are null or zero. oldInstance
 * instead returns one shared instance created lazily without arguments.
 */
package com.landatix.hongbaotaoke.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.FansAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.FanBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;

public class FragmentChildFans extends BaseTabFragment {
    /**
     * Holds the instance that oldInstance creates on its first call; it is shared by every later
     * caller.
     */
    static FragmentChildFans sHome = null;

    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;

    int type = 0;
    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";

    public static FragmentChildFans newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE, type);
        FragmentChildFans fragment = new FragmentChildFans();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check is repeated inside the lock so that two threads reaching it together still
     * create only one instance; that instance has no arguments, so its type stays 0.
     */
    public static FragmentChildFans oldInstance() {
        if (sHome == null) {
            synchronized (FragmentChildFans.class) {
                if (sHome == null) {
                    sHome = new FragmentChildFans();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_child_fans;
    }

    @Override
    protected void onGetInstance(View rootView) {
        // Both views come from R.layout.fragment_child_fans; the casts assume those ids have these
        // types.
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    protected void onInit(View rootView) {
        // Without an arguments bundle the current type, 0 by default, is kept.
        type = getArguments() != null ? getArguments().getInt(BUNDLE_TYPE) : type;

        LinkedList<FanBean> items = new LinkedList<>();
        // Twenty entries are created, each with all fields null or zero.
        for (int i = 0; i < 20; i++) {
            items.add(new FanBean(null, null, null, null, 0, null, null));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new FansAdapter(getContext(), items));
    }

    @Override
    public void refresh() {

    }
}
