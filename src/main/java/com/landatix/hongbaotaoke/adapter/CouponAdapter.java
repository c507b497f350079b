/*
 * Binds CouponBean entries to layout_coupon_item rows showing the title, the value as a whole
 * number and the validity text. The list is held by reference and read by position.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private Context mContext;
    private List<CouponBean> mCoupons;

    public CouponAdapter(Context context, List<CouponBean> couponBeans){
        this.mContext = context;
        this.mCoupons = couponBeans;
    }

    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponAdapter.ViewHolder holder, int position) {
        CouponBean item = mCoupons.get(position);

        holder.tv_title.setText(item.getTitle());
        // Shows the price's text up to its first '.', dropping the decimals: a price printing as
        // "20.0" shows "20". If the text has no '.', indexOf returns -1 and substring throws.
        holder.tv_value.setText((""+item.getPrice()).substring(0,(""+item.getPrice()).indexOf('.')));
        holder.tv_valid_time.setText(item.getValidTime());
    }

    @Override
    public int getItemCount() {
        return mCoupons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_value;
        private TextView tv_title;
        private TextView tv_valid_time;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_valid_time = (TextView) itemView.findViewById(R.id.tv_valid_date);
        }
    }
}
