/*
 * A plain RecyclerView adapter that renders a list of credit records. Each record fills one
 * item_yuedetail row with its remark, creation time, credited amount and running balance. The list
 * is read by reference for both the item count and binding.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishProgressDetailsBean;

import java.util.List;

public class WishProgressDetailsAdapter extends RecyclerView.Adapter<WishProgressDetailsAdapter.ViewHolder> {


    /**
     * Held as given and never copied; it must be non-null because getItemCount calls size on it.
     */
    private List<WishProgressDetailsBean.DataBeanX.DataBean> data;
    private Context context;

    public WishProgressDetailsAdapter(List<WishProgressDetailsBean.DataBeanX.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_yuedetail, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WishProgressDetailsBean.DataBeanX.DataBean currentData = data.get(position);

        holder.Detail_tv.setText(currentData.getRemark());
        holder.Time_tv.setText(currentData.getCreated_at());

        // Always prefixed with "+", whatever the sign of the credit value.
        holder.Money_tv.setText("+" + currentData.getCredit() + "元");//credit
        holder.AllMoney_tv.setText(" ¥ " + currentData.getCurrent_credit());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the four text views once per created row so binding avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView Time_tv;
        TextView Money_tv;
        TextView Detail_tv;
        TextView AllMoney_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Time_tv = itemView.findViewById(R.id.Time_tv);
            Money_tv = itemView.findViewById(R.id.Money_tv);
            Detail_tv = itemView.findViewById(R.id.Detail_tv);
            AllMoney_tv = itemView.findViewById(R.id.AllMoney_tv);

        }
    }
}
