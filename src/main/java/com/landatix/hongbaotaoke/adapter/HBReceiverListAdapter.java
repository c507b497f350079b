/*
 * Lists HBReceiverListBean entries as striped rows of item_hbreceiverlist, each showing a content
 * line and a creation time. The content line depends on HBReceiverListActivity.type, a static
 * field read at bind time. It must hold the wanted value before rows bind, and changing it affects
 * only rows bound afterwards.
 */
package com.landatix.hongbaotaoke.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HBReceiverListBean;
import com.landatix.hongbaotaoke.ui.HBReceiverListActivity;

import java.util.List;

public class  HBReceiverListAdapter extends BaseQuickAdapter<HBReceiverListBean.DataBeanX.DataBean, HBReceiverListAdapter.ViewHolder> {
    private int[] colors = new int[]{R.color.color_ffeeee, R.color.color_fff6ee};

    public HBReceiverListAdapter( @Nullable List<HBReceiverListBean.DataBeanX.DataBean> data) {
        super(R.layout.item_hbreceiverlist, data);
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final HBReceiverListBean.DataBeanX.DataBean item) {
        // Alternates the two colors by row parity: position 0 uses color_ffeeee and position 1
        // uses color_fff6ee.
        viewHolder.item_LinearLayout.setBackgroundResource(colors[viewHolder.getPosition() % 2]);

        // Type 1 shows the remark alone; any other type appends the number right after it with no
        // separator, e.g. "Paid" and 5 give "Paid5".
        if (HBReceiverListActivity.type == 1) {
            viewHolder.Content_tv.setText(item.getRemark());
        } else {
            viewHolder.Content_tv.setText(item.getRemark() + item.getNumber());
        }
        viewHolder.Time_tv.setText(item.getCreated_at());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    static class ViewHolder extends BaseViewHolder {

        TextView Content_tv;
        TextView Time_tv;
        LinearLayout item_LinearLayout;

        ViewHolder(View view) {
            super(view);
            Content_tv = (TextView) view.findViewById(R.id.Content_tv);
            Time_tv = (TextView) view.findViewById(R.id.Time_tv);
            item_LinearLayout = (LinearLayout) view.findViewById(R.id.item_LinearLayout);
        }
    }
}
