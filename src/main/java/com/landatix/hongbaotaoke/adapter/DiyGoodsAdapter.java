/*
 * Shows GoodsBean items in an EasyRecyclerView RecyclerArrayAdapter, with a theme string deciding
 * what the label on each product shows. An item click is resolved to the bean at that position and
 * forwarded to an optional IOnClickListener. ViewHolder.setData loads the image, title and final
 * price, then applies the theme. The label shows a rounded coupon amount, or the sales volume on a
 * white-text image label, or the flag view instead of the label.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DiyGoodsAdapter extends RecyclerArrayAdapter<GoodsBean> {

    IOnClickListener<GoodsBean> mOnClickListener;
    /**
     * The default "coupon" is replaced by the constructor argument; a null theme would make
     * theme.equals throw during binding.
     */
    String theme = "coupon";

    Context mContext;

    public DiyGoodsAdapter(Context context, String theme) {
        super(context);
        this.theme = theme;
        mContext = context;
        // Registered once here, this listener checks mOnClickListener only at click time, so
        // setOnClickListener may be called later or not at all. Without it, clicks are ignored.
        setOnItemClickListener(position -> {
            GoodsBean item = mObjects.get(position);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(item);
            }
        });
    }

    public void setOnClickListener(IOnClickListener<GoodsBean> onClickListener) {
        mOnClickListener = onClickListener;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<GoodsBean> {
        ImageView imageView;
        TextView coupon;
        TextView title;
        TextView price;
        TextView flag;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.diy_goods_item_one);
            // $ is the library's view lookup on the inflated diy_goods_item_one layout.
            imageView = $(R.id.imageView37);
            coupon = $(R.id.textView45);
            title = $(R.id.textView46);
            price = $(R.id.textView47);
            flag = $(R.id.textView79);
        }

        @Override
        public void setData(GoodsBean data) {
            super.setData(data);
            GlideUtil.setGlide(mContext, data.getPic_url(), imageView);
            title.setText(data.getTitle());
            price.setText(String.format("￥%s", data.getFinal_price()));
            // flag is hidden on every bind and shown again only for a flag theme, so a reused row
            // does not keep it from an earlier item.
            flag.setVisibility(View.GONE);


            if (theme.equals("coupon")) {
                // Math.round takes the coupon price to the nearest whole number: 4.5 becomes 5 and
                // 4.4 becomes 4.
                coupon.setText(String.format("劵 ￥%s", Math.round(data.getCoupon_price())));
                coupon.setBackgroundResource(R.drawable.diy_coupon_label);
            } else if (theme.equals("volume")) {
                coupon.setText(String.format("销%s", data.getVolume()));
                // Context.getColor exists only from API 23, so older devices keep the layout's
                // text colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    coupon.setTextColor(mContext.getColor(R.color.color_white));
                }

                coupon.setBackgroundResource(R.mipmap.img_label1);
                // This padding is in raw pixels, so its visual size varies with screen density.
                coupon.setPadding(60, 0, 0, 0);
            } else if (theme.contains("flag")) {
                coupon.setVisibility(View.GONE);
                flag.setVisibility(View.VISIBLE);
            }
        }
    }
}
