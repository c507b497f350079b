/*
 * Shows each ChildrenBean of a receiver-detail response as a row of item_hbreceiver.
 * BaseQuickAdapter owns the data list and calls convert for each visible row. It passes a
 * ViewHolder whose views were found once when it was built, so convert only writes values and the
 * row color. The Activity passed in is kept for GlideUtil avatar loading.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HongBaoReceiverDetailBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.util.List;

public class  HBReceiverDetailAdapter extends BaseQuickAdapter<HongBaoReceiverDetailBean.DataBean.DetailBean.ChildrenBean, HBReceiverDetailAdapter.ViewHolder> {

  private  Activity activity;
  /**
   * Row background stripes: even positions take the first color and odd positions take the second.
   */
  private int[] colors = new int[]{R.color.color_ffeeee, R.color.color_fff6ee};
    public HBReceiverDetailAdapter(Activity activity, @Nullable List<HongBaoReceiverDetailBean.DataBean.DetailBean.ChildrenBean> data) {
        super(R.layout.item_hbreceiver, data);
     this.activity=activity;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, HongBaoReceiverDetailBean.DataBean.DetailBean.ChildrenBean item) {
        viewHolder.tv_time.setText(item.getCreated_at());
        // The nickname is parsed as HTML, so tags in it render as formatting instead of showing as
        // text.
        viewHolder.Name_tv.setText(Html.fromHtml(item.getNickname()));
        viewHolder.Money_tv.setText(item.getMoney());
        GlideUtil.HBGlide(activity, item.getHeadimgurl(), viewHolder.headimgurl);
        // The stripe index is the position modulo 2; for example, position 3 gives 1 and so
        // color_fff6ee.
        viewHolder.item_LinearLayout.setBackgroundResource(colors[viewHolder.getPosition() % 2]);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Fields are package-private so convert can set them directly without further lookups.
     */
    static class ViewHolder extends BaseViewHolder {
       TextView Name_tv;
        TextView Money_tv;
        TextView tv_time;
      CustomRoundAngleImageView headimgurl;
        LinearLayout item_LinearLayout;

        ViewHolder(View view) {
            super(view);
            Name_tv = (TextView) view.findViewById(R.id.Name_tv);
            Money_tv = (TextView) view.findViewById(R.id.Money_tv);
            headimgurl = (CustomRoundAngleImageView) view.findViewById(R.id.headimgurl);
            item_LinearLayout = (LinearLayout) view.findViewById(R.id.item_LinearLayout);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
