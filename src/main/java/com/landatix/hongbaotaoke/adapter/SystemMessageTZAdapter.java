/*
 * Turns system message entries into notification rows. Each row gets a title and a sentence chosen
 * by the entry's type, built from its final price and money, plus its creation time.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.SystemMessageBean;

import java.util.List;

public class SystemMessageTZAdapter extends BaseQuickAdapter<SystemMessageBean.DataBeanX.DataBean, SystemMessageTZAdapter.ViewHolder> {
    private Activity activity;

    public SystemMessageTZAdapter(Activity activity, @Nullable List<SystemMessageBean.DataBeanX.DataBean> data) {
        super(R.layout.item_systemmessagetz, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, SystemMessageBean.DataBeanX.DataBean item) {

        // Type 1 picks the first title and template, and every other type, 0 included, gets the
        // second. Both embed final price and money: 59.9 and 2.5 give a sentence containing 59.9元
        // and 2.5元.
        if (item.getType() == 1) {
            helper.MessageType_tv.setText("购物红包入账通知");
            helper.Content_tv.setText("你有一笔价值" + item.getFinal_price() + "元的淘宝订单已获得购物红包"+item.getMoney()+"元");
        } else {
            helper.MessageType_tv.setText("现金红包入账通知");
            helper.Content_tv.setText("你有一笔价值" + item.getFinal_price() + "元的淘宝订单已获得现金红包"+item.getMoney()+"元");
        }

        // The creation time is shown as returned, with no formatting.
        helper.Time_tv.setText(item.getCreated_at());
    }


    /**
     * Caches four text views per row; convert fills three, so OrderDetail_tv keeps its layout
     * text.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView MessageType_tv;
        TextView Time_tv;
        TextView Content_tv;
        TextView OrderDetail_tv;

        ViewHolder(View view) {
            super(view);
            MessageType_tv = (TextView) view.findViewById(R.id.MessageType_tv);
            Time_tv = (TextView) view.findViewById(R.id.Time_tv);
            Content_tv = (TextView) view.findViewById(R.id.Content_tv);
            OrderDetail_tv = (TextView) view.findViewById(R.id.OrderDetail_tv);
        }

    }


}
