/*
 * Lists wallet earning entries, each row showing the entry's creation time and its credit amount.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.MyWalletBean;

import java.util.List;

public class TodayDetailAdapter extends BaseQuickAdapter<MyWalletBean.DataBeanX.ShouyiBean.DataBean, TodayDetailAdapter.ViewHolder> {
    private Activity activity;

    public TodayDetailAdapter(Activity activity, @Nullable List<MyWalletBean.DataBeanX.ShouyiBean.DataBean> data) {
        super(R.layout.item_toadydetail, data);
        this.activity = activity;
    }

    /**
     * Only defers to BaseQuickAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, MyWalletBean.DataBeanX.ShouyiBean.DataBean item) {

        helper.Time_tv.setText(item.getCreated_at());
        // A credit of 12.5 shows as " ¥ 12.5元" with the leading space; a null credit prints as
        // null.
        helper.Money_tv.setText(" ¥ " + item.getCredit() + "元");


    }


    /**
     * Caches the time and amount views of one row.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView Time_tv;
        TextView Money_tv;

        ViewHolder(View view) {
            super(view);
            Time_tv = (TextView) view.findViewById(R.id.Time_tv);
            Money_tv = (TextView) view.findViewById(R.id.Money_tv);
        }

    }


}
