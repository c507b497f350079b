/*
 * Supplies RecyclerView rows inflated from layout_fans_item, one for each FanBean in the list it
 * was given.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.FanBean;

import java.util.LinkedList;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {

    Context mContext;
    /**
     * Held by reference, and getItemCount reads its size on each call, so rows added to the list
     * appear only after the adapter is notified.
     */
    LinkedList<FanBean> mBeans;

    public FansAdapter(Context context, LinkedList<FanBean> beans) {
        mContext = context;
        mBeans = beans;
    }



    @Override
    public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_fans_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FansAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
