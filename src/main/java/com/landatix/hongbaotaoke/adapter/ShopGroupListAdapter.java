/*
 * Binds group rows from ShopGroupListBean entries: each row loads an avatar through GlideUtil,
 * shows the name and total count, and picks an icon from the join state. Taps on that icon are
 * forwarded with the row's item to the OnListener given to setOnListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.ShopGroupListBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class ShopGroupListAdapter extends BaseQuickAdapter<ShopGroupListBean.DataBean.DataListBean, ShopGroupListAdapter.ViewHolder> {
    private Activity activity;
    private OnListener mListener;

    public ShopGroupListAdapter(Activity activity, @Nullable List<ShopGroupListBean.DataBean.DataListBean> data) {
        super(R.layout.item_shopgroup, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, ShopGroupListBean.DataBean.DataListBean item) {

        GlideUtil.HBGlide(activity,
                item.getFaceurl(),
                helper.headimgurl);

        helper.Name_tv.setText(item.getName());
        // Concatenating with an empty string makes the count text; an int passed straight to
        // setText would be taken as a string resource id.
        helper.Num_tv.setText(item.getTotal_num() + "");

        // "1" and null both show the see icon and "2" shows the join icon; any other value sets no
        // image, so a recycled row keeps the icon it had before.
        if (item.getIs_join() != null) {
            if (item.getIs_join().equals("1")) {
                helper.JoinGroup_iv.setImageResource(R.mipmap.see);
            } else if (item.getIs_join().equals("2")) {
                helper.JoinGroup_iv.setImageResource(R.mipmap.join);
            }
        } else {
            helper.JoinGroup_iv.setImageResource(R.mipmap.see);
        }

        // mListener is read when the icon is tapped, not when bound, so setOnListener must be
        // called before the first tap.
        helper.JoinGroup_iv.setOnClickListener(v -> mListener.onListener(item));
    }


    /**
     * Finds the name, count, avatar and join-icon views once per row.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView Name_tv;
        TextView Num_tv;
        ImageView headimgurl;
        ImageView JoinGroup_iv;

        ViewHolder(View view) {
            super(view);
            Name_tv = (TextView) view.findViewById(R.id.Name_tv);
            Num_tv = (TextView) view.findViewById(R.id.Num_tv);
            headimgurl = (ImageView) view.findViewById(R.id.headimgurl);
            JoinGroup_iv = (ImageView) view.findViewById(R.id.JoinGroup_iv);
        }

    }

    /**
     * Replaces any earlier listener; rows already bound use the new one on their next tap.
     */
    public void setOnListener(OnListener mListener) {
        this.mListener = mListener;
    }

    public interface OnListener {
        void onListener(ShopGroupListBean.DataBean.DataListBean item);
    }
}
