/*
 * Binds each wish entry in a list to one row of the item_wishintelligence layout: the avatar,
 * goods picture, nickname, title, introduction and declaration. The Activity passed to the
 * constructor is kept and used as the image-loading context for both pictures: Glide for the
 * avatar and GlideUtil for the goods image.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishIntelligenceBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.landatix.hongbaotaoke.view.RoundImageView;

import java.util.List;

public class WishIntelligenceAdapter extends BaseQuickAdapter<WishIntelligenceBean.DataBean, WishIntelligenceAdapter.ViewHolder> {
    private Activity activity;

    /**
     * Delegates to the base adapter unchanged, so every row uses the one layout given in the
     * constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WishIntelligenceAdapter(Activity activity, @Nullable List<WishIntelligenceBean.DataBean> data) {
        super(R.layout.item_wishintelligence, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, WishIntelligenceBean.DataBean item) {
        // The same round_icon drawable is shown while the avatar loads and also if the load fails,
        // so the avatar slot is never left blank.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.round_icon).error(R.drawable.round_icon);
        Glide.with(activity).load(item.getHeadimgurl()).apply(requestOptions).into(holder.headimgurl);

        GlideUtil.HBGlide(activity, item.getPic_url(), holder.Goods_iv);

        holder.Name_tv.setText(item.getNickname());
        holder.TitleName_tv.setText(item.getTitle());
        // The introduction is written only when it is non-null; the other text fields are set
        // unconditionally.
        if (item.getIntroduce() != null) {
            holder.GoodsPresent_tv.setText(item.getIntroduce());
        }
        holder.Declaration_tv.setText(item.getDeclaration());
    }


    /**
     * Looks up every child view once, when the row view is created, so convert can fill fields
     * directly on each bind without searching the view tree.
     */
    static class ViewHolder extends BaseViewHolder {

        RoundImageView headimgurl;
        CustomRoundAngleImageView Goods_iv;
        TextView Name_tv;
        TextView TitleName_tv;
        TextView GoodsPresent_tv;
        TextView Declaration_tv;

        ViewHolder(View view) {
            super(view);

            headimgurl = view.findViewById(R.id.headimgurl);

            Goods_iv = view.findViewById(R.id.Goods_iv);

            Name_tv = view.findViewById(R.id.Name_tv);

            TitleName_tv = view.findViewById(R.id.TitleName_tv);

            GoodsPresent_tv = view.findViewById(R.id.GoodsPresent_tv);

            Declaration_tv = view.findViewById(R.id.Declaration_tv);
        }
    }
}
