/*
 * Binds product comments: the commenter's avatar and nickname, the date, the text, a thumbnail of
 * the goods and a row of up to five rating images. Avatar loading falls back to a round icon on
 * load or error. The thumbnail goes through GlideUtil.HBGlide. The rating is drawn by showing or
 * hiding five fixed ImageViews, so no views are created per row.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.VipGoodsDetailBean;
import com.landatix.hongbaotaoke.utils.DataHelp;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.RoundImageView;

import java.util.List;

public class VipGoodsPingLunAdapter extends BaseQuickAdapter<VipGoodsDetailBean.DataBeanX.DataBean.CommentBean, VipGoodsPingLunAdapter.ViewHolder> {
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private Activity activity;

    public VipGoodsPingLunAdapter(Activity activity, @Nullable List<VipGoodsDetailBean.DataBeanX.DataBean.CommentBean> data) {
        super(R.layout.item_vipgoodspinglun, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder helper, VipGoodsDetailBean.DataBeanX.DataBean.CommentBean item) {

        // round_icon serves as both placeholder and error image, so a missing or broken avatar URL
        // still shows an icon.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.round_icon)
                .error(R.drawable.round_icon);
        Glide.with(activity).load(item.getHeadimgurl()).apply(options).into(helper.iv_head);
        helper.Name_tv.setText(item.getNickname());
        // created_at goes through DataHelp.toTimestamp with a day-only pattern, so only the date
        // is shown, not the time.
        helper.Time_tv.setText(DataHelp.toTimestamp(item.getCreated_at(), "yyyy-MM-dd"));
        helper.Content_tv.setText(item.getContent());
        // Loading is delegated to GlideUtil.HBGlide with the activity as context.
        GlideUtil.HBGlide(activity, item.getThumb(), helper.PongLunGoods_iv);

        // Levels 1 to 4 show that many images and hide the rest; level 3, for example, shows
        // image1 to image3 and hides image4 and image5. Every other value, including 0, negative
        // values and anything above 5, falls to default and shows all five.
        switch (item.getLevel()) {
            case 1:
                helper.image1.setVisibility(View.VISIBLE);
                helper.image2.setVisibility(View.GONE);
                helper.image3.setVisibility(View.GONE);
                helper.image4.setVisibility(View.GONE);
                helper.image5.setVisibility(View.GONE);
                break;
            case 2:
                helper.image1.setVisibility(View.VISIBLE);
                helper.image2.setVisibility(View.VISIBLE);
                helper.image3.setVisibility(View.GONE);
                helper.image4.setVisibility(View.GONE);
                helper.image5.setVisibility(View.GONE);
                break;
            case 3:
                helper.image1.setVisibility(View.VISIBLE);
                helper.image2.setVisibility(View.VISIBLE);
                helper.image3.setVisibility(View.VISIBLE);
                helper.image4.setVisibility(View.GONE);
                helper.image5.setVisibility(View.GONE);
                break;
            case 4:
                helper.image1.setVisibility(View.VISIBLE);
                helper.image2.setVisibility(View.VISIBLE);
                helper.image3.setVisibility(View.VISIBLE);
                helper.image4.setVisibility(View.VISIBLE);
                helper.image5.setVisibility(View.GONE);
                break;
            // Every branch sets all five views, so a recycled row never keeps the previous
            // comment's rating.
            default:
                helper.image1.setVisibility(View.VISIBLE);
                helper.image2.setVisibility(View.VISIBLE);
                helper.image3.setVisibility(View.VISIBLE);
                helper.image4.setVisibility(View.VISIBLE);
                helper.image5.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Holds the ten views one comment row needs, looked up once when the holder is created.
     */
    static class ViewHolder extends BaseViewHolder {

        RoundImageView iv_head;
        TextView Name_tv;
        TextView Time_tv;
        TextView Content_tv;
        ImageView PongLunGoods_iv;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;

        ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            Name_tv = view.findViewById(R.id.Name_tv);
            Time_tv = view.findViewById(R.id.Time_tv);
            Content_tv = view.findViewById(R.id.Content_tv);
            PongLunGoods_iv = view.findViewById(R.id.PongLunGoods_iv);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            image4 = view.findViewById(R.id.image4);
            image5 = view.findViewById(R.id.image5);

        }
    }

}
