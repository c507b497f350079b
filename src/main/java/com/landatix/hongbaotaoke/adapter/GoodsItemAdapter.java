/*
 * Shows product cards, one GoodsBean each, with a platform icon before the title, a struck-through
 * list price, the selling price and an estimated earning. The base adapter holds the beans in
 * mObjects. ViewHolder builds the text spans and works out the earning from two rates cached in
 * SharedPreferences plus the bean's price, commission rate and two credit factors. A row tap is
 * passed as its bean to the listener set with setOnCLickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsItemAdapter extends RecyclerArrayAdapter<GoodsBean> {

    Context mContext;

    /**
     * Icon resource ids indexed by goods type: 0 tm, 1 tb, 2 jd, 3 pd.
     */
    private List<Integer> list_icon = null;

    public GoodsItemAdapter(Context context) {
        super(context);
        mContext = context;
        setOnItemClickListener((position) -> {
            GoodsBean bean = mObjects.get(position);
            if (mOnCLickListener != null) {
                mOnCLickListener.onClick(bean);
            }
        });

        // The list is always null at this point, since each instance builds it in its own
        // constructor.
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
        ImageView iv_goods_img = $(R.id.iv_goods_img);
        TextView tv_goods_name = $(R.id.tv_goods_name);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_discount_price = $(R.id.tv_discount_price);
        TextView tv_commission_price = $(R.id.tv_commission_price);
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_home_goods_new);
        }

        @Override
        public void setData(GoodsBean data) {
            super.setData(data);
            GlideUtil.setGlide(mContext, data.getImg(), iv_goods_img);
            // 平台图标按商品类型取，类型 1 且非天猫店铺时用天猫图标
            Drawable drawable = mContext.getResources().getDrawable(list_icon.get(data.getType()));
            if (data.getType() == 1 && data.getShop_type() != 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
            }
            // The bounds must be set before the drawable is wrapped in an ImageSpan, or the icon
            // has no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
            // "[smile]" is seven characters, exactly the range 0 to 7 that the ImageSpan covers.
            // The placeholder is therefore drawn as the icon, and the title follows it.
            SpannableString spannableString = new SpannableString("[smile]" + data.getTitle());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_goods_name.setText(spannableString);
            SpannableString strikethroughSpan = new SpannableString("¥ " + data.getPrice());
            // The strike covers the whole "¥ price" string.
            strikethroughSpan.setSpan(new StrikethroughSpan(), 0, strikethroughSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_price.setText(strikethroughSpan);

            try {
                SharedPreferences sharedPreferences = CacheData.getLoadCache(mContext);
                String system_deduct = sharedPreferences.getString("systemDeduct", "0.00");
                float system_ff = Float.parseFloat(system_deduct);
                String commission_rate_str = sharedPreferences.getString("commissionRate", "0.00");
                float commission_rate = Float.parseFloat(commission_rate_str);
                // Uses the same base estimate as the friend feed but on the selling price.
                // Example: systemDeduct 10, price "100", rate 20 and commissionRate 50 give 0.9 ×
                // 20 × 0.5 = 9.
                float ds = (1 - system_ff / 100f) * (Float.parseFloat(data.getSelling_price()) * data.getCommission_rate() / 100) * commission_rate / 100;
                // Adds credit6 × price and credit7 × price, then truncates to two decimals.
                // Example: 9 + 0.01×100 + 0.02×100 = 12, shown as "约赚 12.00"; a total of 12.349
                // would show 12.34.
                BigDecimal bigDecimal = new BigDecimal(ds).add(new BigDecimal(data.getCredit6()).multiply(new BigDecimal(data.getSelling_price())))
                        .add(new BigDecimal(data.getCredit7()).multiply(new BigDecimal(data.getSelling_price()))).setScale(2, BigDecimal.ROUND_DOWN);

                tv_commission_price.setText("约赚 " + bigDecimal.toString());
                tv_commission_price.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                tv_commission_price.setVisibility(View.GONE);
            }
            // Without a stored token the earning is hidden even when it was computed.
            if (TextUtils.isEmpty(CacheData.getLoadCache(TKApplication.getContext()).getString("token", ""))) {
                tv_commission_price.setVisibility(View.GONE);
            }
            tv_discount_price.setText(String.format("¥ %s", data.getSelling_price()));
        }
    }

    public void setOnCLickListener(IOnClickListener<GoodsBean> listener) {
        this.mOnCLickListener = listener;
    }

    /**
     * Read by the constructor's item-click lambda at tap time, so it can be set after
     * construction.
     */
    IOnClickListener<GoodsBean> mOnCLickListener;
}
