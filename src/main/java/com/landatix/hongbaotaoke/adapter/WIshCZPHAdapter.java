/*
 * Renders winner announcements, each row being a round avatar loaded by Glide and a congratulation
 * line that shows the winner's phone with its middle digits masked. The placeholder and error
 * options are built once in the constructor and shared by every row.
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
import com.landatix.hongbaotaoke.bean.WishChengZhenPHBean;
import com.landatix.hongbaotaoke.view.RoundImageView;

import java.util.List;

public class WIshCZPHAdapter extends BaseQuickAdapter<WishChengZhenPHBean.DataBeanX.DataBean, WIshCZPHAdapter.ViewHolder> {
    private Activity activity;
    private final RequestOptions options;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WIshCZPHAdapter(Activity activity, @Nullable List<WishChengZhenPHBean.DataBeanX.DataBean> data) {
        super(R.layout.item_wishczph, data);
        this.activity = activity;
        // The same round icon shows while the avatar loads and when the load fails.
        options = RequestOptions
                .placeholderOf(R.drawable.round_icon)
                .error(R.drawable.round_icon);
    }

    @Override
    protected void convert(ViewHolder helper, WishChengZhenPHBean.DataBeanX.DataBean item) {
        Glide.with(activity).load(item.getHeadimgurl()).apply(options).into(helper.iv_head);
        // The regex keeps the first three and last four of eleven consecutive digits, e.g.
        // "12345678901" becomes "123****8901". A phone with no run of eleven digits is shown
        // unchanged.
        helper.Content_tv.setText("恭喜" + item.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "获得许愿商品");
    }

    static class ViewHolder extends BaseViewHolder {
        RoundImageView iv_head;
        TextView Content_tv;

        ViewHolder(View view) {
            super(view);
            this.iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
            this.Content_tv = (TextView) view.findViewById(R.id.Content_tv);
        }
    }
}
