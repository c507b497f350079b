/*
 * Binds recommended VIP goods rows using the same item_vipgoods layout and item bean as the main
 * goods list, but with no timers or status text. The button label and the extras it sends depend
 * on is_replace. A click checks the cached level_id: above 1 shows JUJUEFragmentDialog, otherwise
 * it opens VipGoodsShipActivity with the item's details.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.VipGoodsBean;
import com.landatix.hongbaotaoke.dialogs.JUJUEFragmentDialog;
import com.landatix.hongbaotaoke.ui.VipGoodsShipActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.util.List;

public class VipGoodsJPTJAdapter
        extends BaseQuickAdapter<VipGoodsBean.DataBeanX.DataBean, VipGoodsJPTJAdapter.ViewHolder> {
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private int type;
    private Activity activity;

    public VipGoodsJPTJAdapter(Activity activity, int type, @Nullable List<VipGoodsBean.DataBeanX.DataBean> data) {
        super(R.layout.item_vipgoods, data);
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder helper, VipGoodsBean.DataBeanX.DataBean item) {

        helper.Price_tv.setText(" ¥ " + item.getFinal_price());
        Glide.with(activity).load(item.getPic_url()).placeholder(R.drawable.image_loading).error(R.drawable.image_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.Goods_iv);
        helper.Title_tv.setText(item.getTitle());
        // Remaining is number minus buyed; number 20 with buyed 5 shows remaining 15.
        helper.Num_tv.setText("已售" + item.getBuyed() + "  |  剩余" + (item.getNumber() - item.getBuyed()));
        // The listener is replaced on every bind, so a recycled row always acts for the item it
        // currently shows.
        helper.LiJiPay_tv.setOnClickListener(v -> {
            if (item.getIs_replace() == 1) {
                // A missing level_id counts as 0, so users without a cached level go to the ship
                // screen.
                if (CacheData.getLoadCache(activity).getInt("level_id", 0) > 1) {
                    new JUJUEFragmentDialog().show(activity.getFragmentManager(), "JUJUEFragmentDialog");
                } else {
                    // In this branch is_replace is 1, and status 1 is sent along with it.
                    activity.startActivity(new Intent(activity, VipGoodsShipActivity.class)
                            .putExtra("goods_id", item.getId())
                            .putExtra("price", item.getPrice())
                            .putExtra("final_price", item.getFinal_price())
                            .putExtra("title", item.getTitle())
                            .putExtra("pic_url", item.getPic_url())
                            .putExtra("type", item.getGoods_form())
                            .putExtra("status", 1)
                            .putExtra("is_replace", item.getIs_replace()));
                }
            } else {
                if (CacheData.getLoadCache(activity).getInt("level_id", 0) > 1) {
                    new JUJUEFragmentDialog().show(activity.getFragmentManager(), "JUJUEFragmentDialog");
                } else {
                    // This branch sends the item's own is_replace and no status extra.
                    activity.startActivity(new Intent(activity, VipGoodsShipActivity.class)
                            .putExtra("goods_id", item.getId())
                            .putExtra("price", item.getPrice())
                            .putExtra("final_price", item.getFinal_price())
                            .putExtra("title", item.getTitle())
                            .putExtra("pic_url", item.getPic_url())
                            .putExtra("type", item.getGoods_form())
                            .putExtra("is_replace", item.getIs_replace()));
                }
            }

        });

        // Only is_replace equal to 1 gets the first label; every other value, including 0, gets
        // the second.
        if(item.getIs_replace() == 1){
            helper.LiJiPay_tv.setText("立即开通免费领取");
        }else {
            helper.LiJiPay_tv.setText("立即领取");
        }



    }

    /**
     * Views are looked up once per holder; this layout's Status_tv and QGSB_tv are not bound here.
     */
    static class ViewHolder extends BaseViewHolder {

        CustomRoundAngleImageView Goods_iv;
        TextView Title_tv;
        TextView Price_tv;
        TextView Num_tv;
        TextView LiJiPay_tv;

        ViewHolder(View view) {
            super(view);
            Goods_iv = view.findViewById(R.id.Goods_iv);
            Title_tv = view.findViewById(R.id.Title_tv);
            Price_tv = view.findViewById(R.id.Price_tv);
            Num_tv = view.findViewById(R.id.Num_tv);
            LiJiPay_tv = view.findViewById(R.id.LiJiPay_tv);
        }
    }

}
