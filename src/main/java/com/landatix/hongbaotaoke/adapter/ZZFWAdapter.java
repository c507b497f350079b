/*
 * Binds log records to the same item_yuedetail row layout used for balance history, filling time,
 * amount, balance and remark. Unlike the balance-history adapter, it adds the "+" prefix and yuan
 * sign without checking the amount's sign, and shows the balance exactly as received.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.BeriberinumBean;

import java.util.List;

public class ZZFWAdapter extends BaseQuickAdapter<BeriberinumBean.DataBeanX.LogBean.DataBean, ZZFWAdapter.ViewHolder> {
     private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ZZFWAdapter(Activity activity, @Nullable List<BeriberinumBean.DataBeanX.LogBean.DataBean> data) {
        super(R.layout.item_yuedetail, data);
        this.activity=activity;
    }

    @Override
    protected void convert(ViewHolder holder, BeriberinumBean.DataBeanX.LogBean.DataBean item) {

        holder.Time_tv.setText(item.getCreated_at());
        // Always rendered as a gain, e.g. credit "8" shows as "+ ¥ 8".
        holder.Money_tv.setText("+ ¥ "+ item.getCredit());
        // The balance is shown raw, without the symbol or unit that the amount carries.
        holder.AllMoney_tv.setText(item.getCurrent_credit());
        holder.Detail_tv.setText(item.getRemark());

    }


    /**
     * Holds the four text views found once when the row view is created.
     */
    static     class ViewHolder extends BaseViewHolder {
        TextView Time_tv;
        TextView AllMoney_tv;

        TextView Money_tv;
        TextView Detail_tv;
        ViewHolder(View view) {
            super(view);
            AllMoney_tv = view.findViewById(R.id.AllMoney_tv);
            Time_tv=view.findViewById(R.id.Time_tv);
            Money_tv=view.findViewById(R.id.Money_tv);
            Detail_tv=view.findViewById(R.id.Detail_tv);
        }
    }



}
