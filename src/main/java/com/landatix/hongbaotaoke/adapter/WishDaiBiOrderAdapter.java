/*
 * Shows the user's share-goods orders: picture, title, count of lucky codes, a status with
 * progress, the winning number once drawn, and for winners a button to confirm or view the order.
 * Row taps are forwarded to the listener given to setOnItemClickListener, so that must be set
 * before any row is tapped. Confirming starts WishDaiBiGoodsShipActivity for result with request
 * code 6 and the order bean under the extra "bean", so the hosting activity gets the outcome in
 * onActivityResult.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.DaiBiOrderListBean;
import com.landatix.hongbaotaoke.ui.WishDaiBiGoodsShipActivity;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.math.BigDecimal;
import java.util.List;

public class WishDaiBiOrderAdapter extends BaseQuickAdapter<DaiBiOrderListBean.DataBeanX.DataBean, WishDaiBiOrderAdapter.ViewHolder> {
    private Activity activity;
    /**
     * One listener for all rows; each setter call replaces it.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void click(DaiBiOrderListBean.DataBeanX.DataBean bean);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WishDaiBiOrderAdapter(Activity activity, @Nullable List<DaiBiOrderListBean.DataBeanX.DataBean> data) {
        super(R.layout.item_daibigoodsorder, data);
        this.activity = activity;

    }

    @Override
    protected void convert(ViewHolder helper, DaiBiOrderListBean.DataBeanX.DataBean item) {
        GlideUtil.HBGlide(activity, item.getGoods().getPic_url(), helper.Goods_iv);

        helper.Title_tv.setText(item.getGoods().getTitle());
        // Label shows the order's getCount() value after a fixed prefix.
        helper.LuckNum_tv.setText("获得幸运码数:" + item.getCount());

        // The lambda captures this row's item, so a tap reports the item bound at that moment.
        helper.itemAll_LinearLayout.setOnClickListener(v -> listener.click(item));
        // Status 1 is the open phase: the winner block is hidden and progress compares count1 with
        // the goods' copies.
        if (item.getGoods().getStatus() == 1) {
            helper.WeiKaiJiang_tv.setVisibility(View.VISIBLE);
            helper.ZJ_ll.setVisibility(View.GONE);
            helper.Status_tv.setText("竞猜中");
            BigDecimal copies = new BigDecimal(item.getGoods().getCopies()).setScale(2, BigDecimal.ROUND_DOWN);
            BigDecimal buyed = new BigDecimal(item.getCount1()).setScale(2, BigDecimal.ROUND_DOWN);
            // compareTo returning anything but -1 means buyed >= copies, so the bar is pinned at
            // 100.
            if (buyed.compareTo(copies) != -1) {
                helper.Progress_pb.setProgress(100);
            } else {
                // E.g. copies 10 and count1 7 give 7.00/10.00 = 0.70, times 100 = 70, shown as
                // "70%".
                BigDecimal multiply = buyed.divide(copies, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));
                helper.Progress_pb.setProgress(multiply.intValue());
                helper.Progress_tv.setText(multiply.intValue() + "%");
            }
        } else {
            // Any other status is closed. A draw_status of 2 shows the winning number; otherwise
            // the not-yet-drawn text stays visible.
            if (item.getGoods().getDraw_status() == 2) {
                helper.WeiKaiJiang_tv.setVisibility(View.GONE);
                helper.ZJ_ll.setVisibility(View.VISIBLE);
                helper.ZJNum_tv.setText(item.getGoods().getWinnumber());
            } else {
                helper.WeiKaiJiang_tv.setVisibility(View.VISIBLE);
                helper.ZJ_ll.setVisibility(View.GONE);
            }
            helper.Status_tv.setText("竞猜结束");
            // Closed rows always show a full bar and "100%", whatever the sales were.
            helper.Progress_pb.setProgress(100);
            helper.Progress_tv.setText("100%");
        }
        // Only winning orders show the order button; the others hide it.
        if (item.getIs_win() == 1) {
            helper.ConfirmOrder_tv.setVisibility(View.VISIBLE);
            // An is_confirm of 2 labels the button for confirming and opens the shipping screen.
            // The click checks is_confirm again, so if the bean's value changes before the tap,
            // nothing opens.
            if (item.getGoods().getIs_confirm() == 2) {
                helper.ConfirmOrder_tv.setText("确认订单");
                helper.ConfirmOrder_tv.setOnClickListener(v -> {
                    if (item.getGoods().getIs_confirm() == 2) {
                        activity.startActivityForResult(new Intent(activity, WishDaiBiGoodsShipActivity.class).putExtra("bean", item), 6);
                    }
                });

            } else {
                helper.ConfirmOrder_tv.setText("查看订单");
                // setOnClickListener makes a view clickable even when given null, so
                // setClickable(false) must come after it to turn clicks off.
                helper.ConfirmOrder_tv.setOnClickListener(null);
                helper.ConfirmOrder_tv.setClickable(false);

            }
        } else {
            helper.ConfirmOrder_tv.setVisibility(View.GONE);

        }
    }


    /**
     * Resolves every row view once per inflation; convert rewrites their state on each bind.
     */
    static class ViewHolder extends BaseViewHolder {
        CustomRoundAngleImageView Goods_iv;
        TextView ConfirmOrder_tv;
        TextView Title_tv;
        ProgressBar Progress_pb;
        TextView Progress_tv;
        TextView Status_tv;
        TextView LuckNum_tv;
        TextView WeiKaiJiang_tv;
        TextView ZJNum_tv;
        LinearLayout ZJ_ll;
        LinearLayout itemAll_LinearLayout;

        ViewHolder(View view) {
            super(view);
            this.Goods_iv = (CustomRoundAngleImageView) view.findViewById(R.id.Goods_iv);
            this.ConfirmOrder_tv = (TextView) view.findViewById(R.id.ConfirmOrder_tv);
            this.Title_tv = (TextView) view.findViewById(R.id.Title_tv);
            this.Progress_tv = (TextView) view.findViewById(R.id.Progress_tv);
            this.Status_tv = (TextView) view.findViewById(R.id.Status_tv);
            this.LuckNum_tv = (TextView) view.findViewById(R.id.LuckNum_tv);
            this.WeiKaiJiang_tv = (TextView) view.findViewById(R.id.WeiKaiJiang_tv);
            this.ZJNum_tv = (TextView) view.findViewById(R.id.ZJNum_tv);
            this.ZJ_ll = (LinearLayout) view.findViewById(R.id.ZJ_ll);
            this.Progress_pb = (ProgressBar) view.findViewById(R.id.Progress_pb);
            this.itemAll_LinearLayout = view.findViewById(R.id.itemAll_LinearLayout);
        }
    }
}
