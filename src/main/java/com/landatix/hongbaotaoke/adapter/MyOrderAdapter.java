/*
 * Shows order rows in the item_my_goods layout, using GoodsBean fields for order data: person_num
 * holds the order number, time the creation time, and other_price the commission.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;

/**
 * 我的订单：图片、标题、订单号（点击复制）、创建时间、预估佣金
 */
public class MyOrderAdapter extends RecyclerArrayAdapter<GoodsBean> {

    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<GoodsBean> {
        ImageView iv_goods_img = $(R.id.iv_goods_img);
        TextView tv_goods_name = $(R.id.tv_goods_name);
        TextView tv_line1 = $(R.id.tv_line1);
        TextView tv_line2 = $(R.id.tv_line2);
        TextView tv_line3 = $(R.id.tv_line3);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_goods);
        }

        @Override
        public void setData(GoodsBean data) {
            GlideUtil.setRoundJiaoGlide(getContext(), data.getImg(), iv_goods_img, 4, 0, 0);
            tv_goods_name.setText(data.getTitle());
            tv_line1.setText("订单号: " + data.getPerson_num());
            // Tapping the order number copies person_num through CacheData. The listener is set on
            // every bind, so a recycled row copies its current order.
            tv_line1.setOnClickListener(v -> CacheData.copyContent(getContext(), data.getPerson_num(), true));
            tv_line2.setText(data.getTime());
            tv_line3.setText(data.getOther_price());
        }
    }
}
