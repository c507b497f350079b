/*
 * Binds GoodsBean items into recycler rows built from item_new_goods_lv_apple. Each row shows an
 * image, a platform badge, the coupon, monthly sales, the shop, the struck-through original price,
 * the selling price and an estimated earnings figure. Row taps and long presses become GoodsBean
 * callbacks on listeners set after construction. The earnings figure is computed per row from two
 * rates cached in shared preferences plus the bean's commission and credit fields. It is hidden
 * when that computation throws or when no token is cached.
 */
package com.landatix.hongbaotaoke.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.listener.IOnLongClickListener;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewGoodsLvAdapter extends RecyclerArrayAdapter<GoodsBean> {
    Context mContext;

    /**
     * Platform badge drawables, indexed by the bean's type value: 0 gives tm_small_icon, 1
     * tb_small_icon, 2 jd_small_icon and 3 pd_small_icon. setData relies on this order.
     */
    private List<Integer> list_icon;

    IOnClickListener<GoodsBean> mOnClickListener;
    IOnLongClickListener<GoodsBean> mOnLongClickListener;

    public void setOnClickListener(IOnClickListener<GoodsBean> mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setOnLongClickListener(IOnLongClickListener<GoodsBean> mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public NewGoodsLvAdapter(Context context) {
        super(context);
        this.mContext = context;

        // The library reports an adapter position, and mObjects is the adapter's backing list, so
        // the bean is looked up there. It goes to whichever listener is set at tap time, and the
        // tap is dropped if none is set.
        setOnItemClickListener(position -> {
            GoodsBean bean=mObjects.get(position);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(bean);
            }
        });

        setOnItemLongClickListener(position -> {
            GoodsBean bean=mObjects.get(position);
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(bean);
            }

            // Returns false to the library for every long press, whether or not a listener ran.
            return false;
        });

        if (list_icon == null) {
            list_icon = new ArrayList<>();
            list_icon.add(R.drawable.tm_small_icon);
            list_icon.add(R.drawable.tb_small_icon);
            list_icon.add(R.drawable.jd_small_icon);
            list_icon.add(R.drawable.pd_small_icon);
        }
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<GoodsBean> {
        View root;
        ImageView iv_goods_img;
        TextView tv_goods_name, tv_price, tv_discount_price, tv_commission_price;
        ImageView Type_iv;

        TextView tv_coupon_price, tv_volume, tv_shopname;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_goods_lv_apple);

            iv_goods_img = $(R.id.iv_goods_img);
            tv_goods_name = $(R.id.tv_goods_name);
            tv_price = $(R.id.tv_price);
            tv_discount_price = $(R.id.tv_discount_price);
            tv_commission_price = $(R.id.tv_commission_price);
            Type_iv = $(R.id.Type_iv);
            tv_coupon_price = $(R.id.tv_coupon_price);
            tv_volume = $(R.id.tv_volume);
            tv_shopname = $(R.id.tv_shopname);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(GoodsBean bean) {
            super.setData(bean);
            GlideUtil.setGlide(mContext, bean.getImg(), this.iv_goods_img);

            // Type is used directly as an index into list_icon, so a type outside 0 to 3 throws
            // IndexOutOfBoundsException here and the rest of the row is not bound.
            Type_iv.setImageResource(list_icon.get(bean.getType()));
            tv_coupon_price.setText(bean.getCoupon_price() + "元券");
            tv_volume.setText("月销" + bean.getVolume());
            tv_shopname.setText(bean.getShop_name());

            // Type 1 first gets tb_small_icon from the list above; it is swapped for tm_small_icon
            // unless shop_type is 1.
            if (bean.getType() == 1 && !(bean.getShop_type() == 1)) {
                Type_iv.setImageResource(R.drawable.tm_small_icon);
            }

            tv_goods_name.setText(bean.getTitle());

            tv_price.setText("¥ " + bean.getPrice());
            // setFlags replaces the paint's whole flag set with strike-through instead of adding
            // it to the existing flags.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            tv_discount_price.setText("¥ " + bean.getSelling_price());
            // Made visible first because a recycled row may still carry GONE from an earlier bean.
            tv_commission_price.setVisibility(View.VISIBLE);

            try {
                SharedPreferences sharedPreferences = CacheData.getLoadCache(mContext);
                // Both rates fall back to "0.00" when absent, so a missing systemDeduct leaves h
                // at 1 and a missing commissionRate makes k zero.
                String system_deduct = sharedPreferences.getString("systemDeduct", "0.00");
                //平台扣点百分比;
                String commission = sharedPreferences.getString("commissionRate", "0.00");
                //纯利润让利比

                float system_deduct_float = Float.parseFloat(system_deduct) / 100;
                // Worked example: selling price 100, commission rate 20, systemDeduct 10 and
                // commissionRate 50 give h = 0.9, s1 = 100 x 20 / 100 x 0.9 = 18 and k = 18 x 50 /
                // 100 = 9. Credit6 and credit7, each multiplied by the selling price, are then
                // added to k.
                float h = 1 - system_deduct_float;
                float s1 = (Float.parseFloat(bean.getSelling_price()) * bean.getCommission_rate()) / 100 * h; //约赚
                float commission_float = Float.parseFloat(commission);
                float k = s1 * commission_float;
                k = k / 100;
                BigDecimal b3 = new BigDecimal(k);
                BigDecimal b1 = new BigDecimal(bean.getCredit6());
                BigDecimal b2 = new BigDecimal(bean.getSelling_price());
                BigDecimal g1 = b1.multiply(b2);
                BigDecimal b11 = new BigDecimal(bean.getCredit7());
                BigDecimal b21 = new BigDecimal(bean.getSelling_price());
                BigDecimal g2 = b11.multiply(b21);
                BigDecimal b4 = b3.add(g1).add(g2);
                // The sum is cut to two decimals, not rounded, so 9.999 shows as 9.99.
                b4 = b4.setScale(2, BigDecimal.ROUND_DOWN);
                tv_commission_price.setText("约赚 " + b4.toString());

            } catch (Exception e) {
                // Any failure above, such as a null or non-numeric price, rate or credit field,
                // hides the figure instead of showing a partial value.
                e.printStackTrace();
                tv_commission_price.setVisibility(View.GONE);
            }

            // Checked after the calculation, so an empty or missing token hides the figure even
            // when it was computed.
            String token = CacheData.getLoadCache(TKApplication.getContext()).getString("token", "");
            if (TextUtils.isEmpty(token)) {
                tv_commission_price.setVisibility(View.GONE);
            }
        }
    }
}
