/*
 * Lists coupons in a vertical RecyclerView through CouponAdapter. newInstance packs an ArrayList
 * of CouponBean into the argument bundle under BUNDLE_COUPONS, and onInit reads it back once
 * onGetInstance has bound the list view. oldInstance instead returns a shared instance built with
 * no arguments, which then shows an empty list.
 */
package com.landatix.hongbaotaoke.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.CouponAdapter;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.CouponBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentCoupon extends BaseTabFragment{

    /**
     * Argument key used both to store the coupon list and to read it back.
     */
    public static final String BUNDLE_COUPONS = "BUNDLE_COUPONS";

    public static FragmentCoupon oldInstance() {
        if (sHome == null) {
            synchronized (FragmentCoupon.class) {
                if (sHome == null) {
                    sHome = new FragmentCoupon();
                }
            }
        }
        return sHome;
    }

    /**
     * The list is stored as a Serializable, so the parameter is an ArrayList, which implements
     * Serializable, rather than a plain List.
     */
    public static FragmentCoupon newInstance(ArrayList<CouponBean> couponBeanList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_COUPONS, couponBeanList);
        FragmentCoupon fragment = new FragmentCoupon();
        fragment.setArguments(bundle);
        return fragment;
    }


    private RecyclerView mRecyclerView;
    @Override
    protected void onGetInstance(View mView) {
        mRecyclerView = mView.findViewById(R.id.coupon_recyclerView);
    }

    @Override
    protected void onInit(View mView) {
        Bundle bundle = getArguments();

        // Without arguments, as with the instance from oldInstance, getArguments gives null and an
        // empty list is used so the adapter still receives a list.
        ArrayList<CouponBean> beans = bundle != null
                ? (ArrayList<CouponBean>) bundle.getSerializable(BUNDLE_COUPONS)
                : new ArrayList<CouponBean>();
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());  //按线性布局
        // Not reversed and vertical: items run top to bottom starting at position 0.
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new CouponAdapter(getActivity(), beans));
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void refresh() {

    }

    static FragmentCoupon sHome;
}
