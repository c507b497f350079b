/*
 * Shows a list of balance-flow entries, one GoodsBean per row, and turns a row tap into a callback
 * that carries that row's bean. The base adapter keeps the items in mObjects. ViewHolder fills
 * each row with the bean's title, time, coupon and signed amount. Taps go to the listener given
 * through setOnClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class FlowDetailAdapter extends RecyclerArrayAdapter<GoodsBean> {

    IOnClickListener<GoodsBean> mOnClickListener;

    Context mContext;

    public FlowDetailAdapter(Context context) {
        super(context);
        mContext = context;
        // The base adapter reports only the tapped index, so the bean is read back from mObjects.
        // A tap made before any listener is set is dropped.
        setOnItemClickListener((i) -> {
            GoodsBean bean = mObjects.get(i);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(bean);
            }
        });
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<GoodsBean> {

        TextView tv_title = $(R.id.tv_title);

        TextView tv_time = $(R.id.tv_time);

        TextView tv_balance = $(R.id.tv_balance);

        TextView tv_money = $(R.id.tv_money);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_flow_details);
        }

        @Override
        public void setData(GoodsBean data) {
            super.setData(data);
            tv_title.setText(data.getTitle());
            tv_time.setText(data.getTime());
            tv_balance.setText(data.getCoupon());
            // Type 1 is shown as an outflow, with a minus sign and red text; any other type gets a
            // plus sign and the text_color10 colour. Both branches set the colour because holders
            // are reused across rows.
            if (data.getType() == 1) {
                tv_money.setText("-"+data.getSelling_price());
                tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.text_color10));
                tv_money.setText("+"+data.getSelling_price());
            }
        }
    }

    public void setOnClickListener(IOnClickListener<GoodsBean> listener) {
        this.mOnClickListener = listener;
    }
}
