/*
 * Lists wish goods with title, price line, picture and a tracking number. A copy button puts that
 * number on the clipboard through CacheData.copyContent. BaseQuickAdapter inflates
 * item_wishchengzhen for each row and calls convert to bind one item.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishChengZhenListBean;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class WishChengZhenListAdapter extends BaseQuickAdapter<WishChengZhenListBean.DataBean, WishChengZhenListAdapter.ViewHolder> {
    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WishChengZhenListAdapter(Activity activity, @Nullable List<WishChengZhenListBean.DataBean> data) {
        super(R.layout.item_wishchengzhen, data);
        this.activity = activity;

    }

    @Override
    protected void convert(ViewHolder helper, WishChengZhenListBean.DataBean item) {
        helper.Title_tv.setText(item.getTitle());
        // The price is inserted as the getter returns it, between the currency sign and a fixed
        // suffix.
        helper.Price_tv.setText("¥ " + item.getFinal_price() + " 优惠活动  ");

        helper.tv_wuliuCode.setText(item.getExpress_numbers());
        // A new listener is set on every bind, so a recycled row never keeps an old one.
        helper.Copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text view rather than the item, so it copies whatever convert last
                // wrote there.
                CacheData.copyContent(mContext,helper.tv_wuliuCode.getText().toString());
            }
        });
        GlideUtil.HBGlide(activity, item.getPic_url(), helper.headimgurl);
    }



    /**
     * Looks up the five views once per inflated row; convert then only sets their contents.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView Title_tv;
        TextView Price_tv;
        ImageView headimgurl;
        TextView tv_wuliuCode;
        TextView Copy_tv;

        ViewHolder(View view) {
            super(view);
            this.Title_tv = (TextView) view.findViewById(R.id.Title_tv);
            this.Price_tv = (TextView) view.findViewById(R.id.Price_tv);
            this.headimgurl = (ImageView) view.findViewById(R.id.headimgurl);
            this.tv_wuliuCode = view.findViewById(R.id.tv_wuliuCode);
            this.Copy_tv = view.findViewById(R.id.Copy_tv);
        }
    }
}
