/*
 * Binds GoodsBean items into recycler rows from item_recommend_goods, each showing the image, the
 * title and the selling price to two decimals. Row taps are forwarded to a GoodsBean listener set
 * after construction.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RecommendGoodAdapter extends RecyclerArrayAdapter<GoodsBean> {
    Context mContext;

    IOnClickListener<GoodsBean> mOnClickListener;

    public void setOnClickListener(IOnClickListener<GoodsBean> mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    public RecommendGoodAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Taps are resolved against mObjects and ignored until a listener is set.
        setOnItemClickListener(position -> {
            GoodsBean bean=mObjects.get(position);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(bean);
            }
        });
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }


    class ViewHolder extends BaseViewHolder<GoodsBean> {
        ImageView itemImage;
        TextView itemName,itemPrice;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend_goods);

            itemImage = $(R.id.iv_goods_img);
            itemName = $(R.id.tv_goods_name);
            // The price is shown in the view with id textView1 in this layout.
            itemPrice = $(R.id.textView1);
        }

        @Override
        public void setData(GoodsBean data) {
            super.setData(data);
            GlideUtil.setGlide(mContext, data.getImg(), itemImage);
            itemName.setText(data.getTitle());
            Float f;
            // The selling price string is parsed and printed to two decimals, e.g. "12.5" shows
            // "￥12.50". A null or non-numeric price throws out of setData, since nothing catches
            // it here.
            f= Float.parseFloat(data.getSelling_price());
            itemPrice.setText(String.format("￥%.2f",f));
        }
    }

}
