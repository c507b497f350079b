/*
 * Variant of the share-goods row for item_daibigoods1. It uses the same three-case progress logic,
 * and also shows the full price struck through plus the per-share price as a bare two-decimal
 * number.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishDaiBiGoodsListBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.math.BigDecimal;
import java.util.List;

public class WishDBGoodsListAdapter1 extends BaseQuickAdapter<WishDaiBiGoodsListBean.DataBeanX.DataBean, WishDBGoodsListAdapter1.ViewHolder> {
    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WishDBGoodsListAdapter1(Activity activity, @Nullable List<WishDaiBiGoodsListBean.DataBeanX.DataBean> data) {
        super(R.layout.item_daibigoods1, data);
        this.activity = activity;

    }

    @Override
    protected void convert(ViewHolder helper, WishDaiBiGoodsListBean.DataBeanX.DataBean item) {
        // The picture view is the one with id headimgurl; see the holder below.
        GlideUtil.HBGlide(activity, item.getPic_url(), helper.CustomRoundAngleImageView);
        helper.Title_tv.setText(item.getTitle());
        // Sold out: full bar and a remaining count of 0, even if buyed exceeds copies.
        if (item.getBuyed() >= (item.getCopies())) {
            helper.LastProgress_pb.setMax(item.getCopies());
            helper.LastProgress_pb.setProgress(item.getCopies());
            helper.LastNum_tv.setText("剩余" + 0 + "名额");

        } else {
            // Nothing sold: the label shows every share as remaining.
            if (item.getBuyed() == 0) {
                helper.LastProgress_pb.setMax(item.getCopies());
                helper.LastProgress_pb.setMax(0);
                helper.LastNum_tv.setText("剩余" + item.getCopies() + "名额");

            } else {
                // Partly sold: the bar is scaled to percent instead of shares.
                helper.LastProgress_pb.setMax(100);

                BigDecimal copies = new BigDecimal(item.getCopies()).setScale(2, BigDecimal.ROUND_DOWN);
                BigDecimal buyed = new BigDecimal(item.getBuyed()).setScale(2, BigDecimal.ROUND_DOWN);
                // The ratio is truncated to two decimals, e.g. copies 4 and buyed 3 give 0.75, so
                // the bar shows 75. The remaining label below gives 4 - 3 = 1.
                helper.LastProgress_pb.setProgress(buyed.divide(copies, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
                helper.LastNum_tv.setText("剩余" + (copies.subtract(buyed).setScale(0, BigDecimal.ROUND_DOWN)).intValue() + "名额");
            }
        }
        // Full price, shown as returned with no formatting.
        helper.FinalPrice_tv.setText(item.getPrice());
        helper.FinalPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // Per-share price truncated to two decimals with no currency text, e.g. 2.509 becomes
        // "2.50".
        helper.DaiBi_tv.setText(new BigDecimal(item.getCopy_price()).setScale(2, BigDecimal.ROUND_DOWN).toString());


    }


    static class ViewHolder extends BaseViewHolder {
        ImageView CustomRoundAngleImageView;
        TextView Title_tv;
        TextView DaiBi_tv;
        TextView FinalPrice_tv;
        TextView LastNum_tv;
        ProgressBar LastProgress_pb;

        ViewHolder(View view) {
            super(view);
            // The field name differs from the layout id; the view is found by id headimgurl.
            this.CustomRoundAngleImageView = (ImageView) view.findViewById(R.id.headimgurl);
            this.Title_tv = (TextView) view.findViewById(R.id.Title_tv);
            this.DaiBi_tv = (TextView) view.findViewById(R.id.DaiBi_tv);
            this.FinalPrice_tv = (TextView) view.findViewById(R.id.FinalPrice_tv);
            this.LastNum_tv = (TextView) view.findViewById(R.id.LastNum_tv);
            this.LastProgress_pb = (ProgressBar) view.findViewById(R.id.LastProgress_pb);
        }
    }
}
