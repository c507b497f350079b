/*
 * Shows browsed goods as RecyclerView rows and opens a goods detail screen when a row is tapped.
 * onBindViewHolder loads the image through GlideUtil and puts a platform icon, chosen from type
 * and shop_type, in front of the title. It then strikes through the original price and fills in
 * the selling price, coupon and person count. Each row's root view carries its GoodsBean as a tag,
 * and one shared click listener reads that tag back to build the detail request.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.LinkedList;

public class BrowseHistoryAdapter extends RecyclerView.Adapter<BrowseHistoryAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference and read with get(position); on a LinkedList that walks the list, so
     * binding row n costs time proportional to n.
     */
    private LinkedList<GoodsBean> mItems;

    public BrowseHistoryAdapter(Context context,LinkedList<GoodsBean> items){
        mContext = context;
        mItems = items;
    }

    @Override
    public BrowseHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_browse_history_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrowseHistoryAdapter.ViewHolder holder, int position) {
        GoodsBean item = mItems.get(position);
        GlideUtil.setGlide(mContext,item.getImg(),holder.Image);
        // Icon choice works as follows: type 1 with shop_type 1 gets tb_small_icon, and type 1
        // with any other shop_type gets tm_small_icon. Type 2 gets jd_small_icon, and every other
        // type value falls back to pd_small_icon.
        Drawable drawable;
        if (item.getType() == 1) {
            if (item.getShop_type() == 1){
                drawable = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
            }else {
                drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
            }
        } else if (item.getType() == 2){
            drawable = mContext.getResources().getDrawable(R.drawable.jd_small_icon);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.pd_small_icon);
        }
        // A drawable fresh from resources has empty bounds, and ImageSpan draws inside those
        // bounds. Setting them to the intrinsic size makes the icon appear at its natural
        // dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // The seven-character placeholder "[smile]" is covered by the span from index 0 to 7,
        // exactly its length, so the icon replaces it on screen and the title after it stays plain
        // text.
        SpannableString spannableString = new SpannableString("[smile]" + item.getTitle());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.Title.setText(spannableString);
        // Html.fromHtml turns the s tag into a strikethrough span, so the original price appears
        // crossed out beside the selling price.
        String priceSource = "<span><s>￥"+item.getPrice()+"</s></span>";
        holder.Price.setText(Html.fromHtml(priceSource));
        holder.DiscountPrice.setText("￥"+item.getSelling_price());
        holder.CouponPrice.setText(item.getCoupon());
        holder.Sales.setText(String.format("销量 %s", item.getPerson_num()));

        // Setting the tag on every bind keeps a recycled view pointing at its current item, which
        // the click listener below depends on.
        holder.Root.setTag(item);
        holder.Root.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View Root;
        public ImageView Image;
        public TextView Title;
        public TextView Price;
        public TextView DiscountPrice;
        public TextView CouponPrice;
        public TextView Sales;

        public ViewHolder(View itemView) {
            super(itemView);
            Root = itemView;
            Image = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            Title = (TextView) itemView.findViewById(R.id.tv_goods_name);
            Price = (TextView) itemView.findViewById(R.id.tv_sourcePrice);
            DiscountPrice = (TextView) itemView.findViewById(R.id.tv_discount_price);
            CouponPrice = (TextView) itemView.findViewById(R.id.tv_coupon);
            Sales = (TextView) itemView.findViewById(R.id.tv_sales_num);
        }
    }

    /**
     * Reads the tapped row's GoodsBean from the view tag and passes only its type and item_id, in
     * a DetailBean, to GoodsDetailActivity.newIntent. The Intent that method returns is the one
     * started.
     */
    private View.OnClickListener mOnClickListener = view -> {
        GoodsBean item = (GoodsBean) view.getTag();
        Intent intent = new Intent(mContext, GoodsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DetailBean detailBean = new DetailBean();
        detailBean.setType(item.getType());
        detailBean.setItemId(item.getItem_id());
        mContext.startActivity(GoodsDetailActivity.newIntent(mContext,detailBean));
    };
}
