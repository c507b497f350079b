/*
 * Binds a list of GoodsBean items to rows of the item_child_goods_lv layout. getView inflates a
 * row only when no recycled view is passed in. It caches that row's widgets in a ViewHolder kept
 * as the view's tag, then refills every widget from the item at that position. The title is led by
 * a small store icon drawn over a placeholder span, and the product image is loaded square and
 * rounded through GlideUtil. The commission line shows only when flag is 1, a token is cached and
 * other_price is nonzero.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

/**
 * 类用途：商品Listview 的数据适配器
 */

public class GoodsLvChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment
     * and holds no per-position state.
     */
    ViewHolder holder;
    /**
     * Only the value 1 lets the commission line appear; any other value hides it on every row.
     */
    private int flag;
    /**
     * Used in pixels for both the width and the height of the product image, so the image is
     * always square.
     */
    private int columnWidth ;//imageview宽高


    /**
     * The list is kept by reference and must be non-null because getCount calls size on it; the
     * context must be non-null because LayoutInflater.from uses it at once.
     */
    public GoodsLvChildAdapter(Context context, List<GoodsBean> list, int flag,int columnWidth) {
        this.mContext = context;
        this.list = list;
        this.flag=flag;
        this.columnWidth=columnWidth;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row pays for inflation and the findViewById lookups; a recycled row reuses
        // the holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_child_goods_lv, parent, false);
            holder.iv_goods_img = convertView.findViewById(R.id.iv_goods_img);
            holder.tv_goods_name  = convertView.findViewById(R.id.tv_goods_name);
            holder.tv_discount = convertView.findViewById(R.id.tv_discount);
            holder.tv_sales_num = convertView.findViewById(R.id.tv_sales_num);
            holder.tv_discount_price = convertView.findViewById(R.id.tv_discount_price);
            holder.tv_income = convertView.findViewById(R.id.tv_income);
            holder.tv_price  = convertView.findViewById(R.id.tv_price);
            holder.tv_price_line=convertView.findViewById(R.id.tv_price_line);
            convertView.setTag(holder);

            // 获取组件布局
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
            // The square size is applied once at inflation, and recycled rows keep it because
            // columnWidth never changes after construction.
            holder.iv_goods_img.setLayoutParams(param);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //图片转圆角
        GlideUtil.setRoundJiaoGlide(mContext,list.get(position).getImg(),holder.iv_goods_img,6,columnWidth,columnWidth);

        Drawable d = null;
        // Picks the title icon: type 1 with shop_type 1 uses tb_small_icon, and type 1 with any
        // other shop_type uses tm_small_icon. Type 2 and every other type fall back to
        // tb_small_icon, so d is never null when setBounds runs.
        if(list.get(position).getType()==1){
            if(list.get(position).getShop_type()==1){
                //判断淘宝
                 d = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
            }else{
                //判断天猫
                 d = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
            }
        }else if(list.get(position).getType()==2){
             d = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
        }else{
             d = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
        }

        // An ImageSpan needs bounds to size its drawable; the intrinsic size draws the icon at its
        // natural pixel size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString("[smile]" + list.get(position).getTitle());
        ImageSpan span1 = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
        // The seven characters of "[smile]" reserve room for the icon. For the title "ABC" the
        // text is "[smile]ABC", the span from 0 to 7 covers exactly the placeholder, and the title
        // starts at index 7.
        spannableString.setSpan(span1, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_goods_name.setText(spannableString);

        holder.tv_discount.setText(list.get(position).getCoupon());
        holder.tv_sales_num.setText(list.get(position).getPerson_num());
        holder.tv_discount_price.setText(list.get(position).getSelling_price());
        holder.tv_income.setText("预估佣金¥\t"+list.get(position).getOther_price());
        // Reads the cached token through the application context; a missing key yields the empty
        // default, which hides the commission line below.
        String token = CacheData.getLoadCache(TKApplication.getContext()).getString("token","");
       if(TextUtils.isEmpty(token)){
           holder.tv_income.setVisibility(View.GONE);
       }
        holder.tv_price.setText("¥\t"+list.get(position).getPrice());
        holder.tv_price_line.setText("¥\t"+list.get(position).getPrice());
        // Visibility is set in every branch because a recycled row may still carry the state of
        // the item it showed before.
        if(flag==1){
            // The short-circuit keeps parseDouble from running when no token is cached. Otherwise
            // other_price must parse as a number, and a null or non-numeric value throws. For
            // example, "0.00" parses to 0.0 and hides the line, while "1.5" shows it.
            if(TextUtils.isEmpty(token) || Double.parseDouble(list.get(position).getOther_price())==0){
                holder.tv_income.setVisibility(View.GONE);
            }else{
                holder.tv_income.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tv_income.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Holds the eight row widgets, filled once per inflated row and recovered through the view
     * tag.
     */
    public class ViewHolder{
        private ImageView iv_goods_img;
        private TextView tv_goods_name ;
        private TextView tv_discount;
        private TextView tv_sales_num;
        private TextView tv_discount_price;
        private TextView tv_income;
        private TextView tv_price;
        private TextView tv_price_line;
    }

}
