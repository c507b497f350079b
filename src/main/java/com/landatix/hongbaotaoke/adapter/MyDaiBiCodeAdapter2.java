/*
 * Lists the user's codes as centred single TextViews, reusing MyPermissionAdapter.ViewHolder and
 * its item_my_text layout. A code equal to zjCode is drawn red, and every other code in
 * text_color3.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.MyDaiBiCodeBean;

import java.util.List;

/**
 * 我的竞猜码：与中奖码相同的一个标红
 */
public class MyDaiBiCodeAdapter2 extends RecyclerView.Adapter<MyPermissionAdapter.ViewHolder> {
    private Context mContext;
    private List<MyDaiBiCodeBean.DataBean> list;
    private String zjCode;

    public MyDaiBiCodeAdapter2(Context context, List<MyDaiBiCodeBean.DataBean> list, String zjCode) {
        this.mContext = context;
        this.list = list;
        this.zjCode = zjCode;
    }

    @Override
    public MyPermissionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_my_text's root view must be a TextView for this cast.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_my_text, parent, false);
        view.setGravity(Gravity.CENTER);
        return new MyPermissionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPermissionAdapter.ViewHolder holder, int position) {
        String number = list.get(position).getNumber();
        holder.tv_text.setText(number);
        // The colour is set on every bind so a recycled row loses red. A null number, or a null
        // zjCode, never matches.
        holder.tv_text.setTextColor(ContextCompat.getColor(mContext,
                number != null && number.equals(zjCode) ? R.color.red : R.color.text_color3));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
