/*
 * Feeds an AdapterView with rows from item_new_goods_lv_two, one per GoodsBean in the list given
 * to the constructor. getView reuses a recycled row through the ViewHolder kept in its tag. It
 * loads a rounded image sized to the column width, puts a platform badge before the title and
 * fills in sales, prices, coupon and commission text. The list is held by reference, so each
 * getView call reads the caller's list as it is at that moment.
 */
package com.landatix.hongbaotaoke.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class NewGoodsLvTwoAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;
    private int flag;
    private int columnWidth;
    private LayoutInflater inflater;

    public NewGoodsLvTwoAdapter(Context context, List<GoodsBean> list, int flag, int columnWidth) {
        this.mContext = context;
        this.list = list;
        this.flag = flag;
        this.columnWidth = columnWidth;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Shared across getView calls and reassigned at the start of each one, so it only ever
     * describes the row being bound.
     */
    ViewHolder holder;

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position; the items are reachable only through the list passed to the
     * constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no row to recycle: one is inflated and its child views are
        // cached in a holder stored as the tag. Otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_new_goods_lv_two, parent, false);
            holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tv_sales_num = (TextView) view.findViewById(R.id.tv_sales_num);
            holder.tv_discount_price = (TextView) view.findViewById(R.id.tv_discount_price);
            holder.tv_sourcePrice = (TextView) view.findViewById(R.id.tv_sourcePrice);
            holder.tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
            holder.tv_commission = (TextView) view.findViewById(R.id.tv_commission);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Corner radius 6 and a square target of columnWidth by columnWidth are handed to
        // GlideUtil.
        GlideUtil.setRoundJiaoGlide(mContext, list.get(position).getImg(), holder.iv_goods_img, 6, columnWidth, columnWidth);
        Drawable drawable;
        // Badge choice: type 1 with shop_type 1 gives tb_small_icon, type 1 otherwise gives
        // tm_small_icon, type 2 gives jd_small_icon, and any other type gives pd_small_icon.
        if (list.get(position).getType() == 1) {
            if (list.get(position).getShop_type() == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
            }
        } else if (list.get(position).getType() == 2) {
            drawable = mContext.getResources().getDrawable(R.drawable.jd_small_icon);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.pd_small_icon);
        }

        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size;
        // with the default empty bounds the badge would take no space.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // The placeholder "[smile]" is seven characters, which matches the span range 0 to 7, so
        // the badge replaces exactly the placeholder and the title follows it.
        String s = "[smile]" + list.get(position).getTitle();
        SpannableString ss = new SpannableString(s);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // 用ImageSpan替换startIndex~endIndex处的字符
        ss.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_goods_name.setText(ss);
        holder.tv_sales_num.setText(list.get(position).getPerson_num());

        holder.tv_discount_price.setText("￥" + list.get(position).getSelling_price());
        // Html.fromHtml turns the s tag into a strike-through over the original price.
        String sPrice = "<span><s>￥" + list.get(position).getPrice() + "</s></span>";
        holder.tv_sourcePrice.setText(Html.fromHtml(sPrice));
        holder.tv_coupon.setText(list.get(position).getCoupon());
        float coupon_income_float = list.get(position).getFinalCommission();
        // The label, a percent sign and the raw float are joined with no rounding, e.g. 12.5 gives
        // "预估佣金%12.5".
        holder.tv_commission.setText("预估佣金" + "%" + coupon_income_float);

        return view;
    }

    public class ViewHolder {
        private ImageView iv_goods_img;
        private TextView tv_goods_name, tv_discount_price, tv_commission, tv_sales_num, tv_sourcePrice, tv_coupon;
    }
}
