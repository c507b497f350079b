/*
 * Binds balance-history records to item_yuedetail rows, showing time, signed amount, remark and
 * resulting balance. The amount is parsed as a BigDecimal only to decide whether a "+" sign is
 * added.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.YuEDetailBean;

import java.math.BigDecimal;
import java.util.List;

public class YuEDetailAdapter extends BaseQuickAdapter<YuEDetailBean.DataBeanX.DataBean, YuEDetailAdapter.ViewHolder> {
     private Activity activity;

    /**
     * Delegates to the base adapter, so every row uses the one layout given in the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public YuEDetailAdapter(Activity activity, @Nullable List<YuEDetailBean.DataBeanX.DataBean> data) {
        super(R.layout.item_yuedetail, data);
        this.activity=activity;
    }

    @Override
    protected void convert(ViewHolder holder, YuEDetailBean.DataBeanX.DataBean item) {

        holder.Time_tv.setText(item.getCreated_at());
        // A negative credit already carries its "-" and is shown as-is, e.g. "-5.00元". Zero and
        // positive values get a "+", e.g. "3" becomes "+3元".
        BigDecimal Money=new BigDecimal(item.getCredit());
        if(Money.compareTo(new BigDecimal(0))==-1){
            holder.Money_tv.setText(item.getCredit()+"元");
        }else{
            holder.Money_tv.setText("+" + item.getCredit() + "元");
        }
        holder.Detail_tv.setText(item.getRemark());
        // The balance is shown with a leading yuan sign and no unit suffix.
        holder.AllMoney_tv.setText(" ¥ "+ item.getCurrent_credit());

    }


    /**
     * Holds the four text views found once when the row view is created.
     */
    static     class ViewHolder extends BaseViewHolder {
        TextView Time_tv;
        TextView Money_tv;
        TextView Detail_tv;
        TextView AllMoney_tv;
        ViewHolder(View view) {
            super(view);
            Time_tv=view.findViewById(R.id.Time_tv);
            Money_tv=view.findViewById(R.id.Money_tv);
            Detail_tv=view.findViewById(R.id.Detail_tv);
            AllMoney_tv=view.findViewById(R.id.AllMoney_tv);
        }
    }



}
