/*
 * Binds NoviceBean items into recycler rows from item_novice, showing the bean's thumbnail image
 * and its title. Row taps are forwarded to an IOnClickListener<NoviceBean> set through
 * setOnClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.NoviceBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NoviceAdapter extends RecyclerArrayAdapter<NoviceBean> {
    Context mContext;
    IOnClickListener<NoviceBean> mOnClickListener;

    public void setOnClickListener(IOnClickListener<NoviceBean> mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public NoviceAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;

        // Looks the bean up in mObjects by the tapped position; taps are dropped while no listener
        // is set.
        setOnItemClickListener(position -> {
            NoviceBean bean = mObjects.get(position);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(bean);
            }
        });
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<NoviceBean> {
        ImageView iv_img1;
        TextView tv_title, tv_content;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_novice);
            iv_img1 = $(R.id.iv_img1);
            tv_title = $(R.id.tv_title);
            tv_content = $(R.id.tv_content);
        }

        @Override
        public void setData(NoviceBean data) {
            super.setData(data);
            GlideUtil.setGlide(mContext, data.getThumb(), iv_img1);
            // The bean's title is written into the tv_content view.
            tv_content.setText(data.getTitle());
        }
    }
}
