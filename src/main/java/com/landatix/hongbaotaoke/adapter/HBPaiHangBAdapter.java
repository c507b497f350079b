/*
 * Renders a ranking of HBPaiHangBBean list entries with BaseQuickAdapter over item_hbpaihangb.
 * convert alternates two row backgrounds by position parity and writes the 1-based rank and the
 * nickname. It shows sendlogcount followed by 个 and credit6 followed by 元, then loads the avatar
 * through GlideUtil.HBGlide.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HBPaiHangBBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.util.List;

public class HBPaiHangBAdapter extends BaseQuickAdapter<HBPaiHangBBean.DataBean.ListBean.ListDataBean,HBPaiHangBAdapter.ViewHolder>{

    /**
     * Context handed to GlideUtil for avatar loading.
     */
    private Activity activity;

    public HBPaiHangBAdapter(Activity activity, @Nullable List<HBPaiHangBBean.DataBean.ListBean.ListDataBean> data) {
        super(R.layout.item_hbpaihangb, data);
        this.activity=activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, HBPaiHangBBean.DataBean.ListBean.ListDataBean item) {
        // Even positions use color_ffeeee and odd positions color_fff6ee; for example, position 4
        // gives 4 % 2 = 0.
        helper.item_LinearLayout.setBackgroundResource(colors[helper.getPosition()%2]);
        // Position 0 shows rank "1". The "" prefix makes the int plain text rather than a resource
        // id for setText.
        helper.Position_tv.setText(""+(helper.getPosition()+1));
        helper.Name_tv.setText(item.getNickname());
        // Concatenation yields text whatever the getter's type; for example, a sendlogcount of 12
        // shows "12个".
        helper.Time_tv.setText(item.getSendlogcount()+"个");
        helper.Money_tv.setText(item.getCredit6()+"元");
        GlideUtil.HBGlide(activity,item.getHeadimgurl(),helper.headimgurl);
    }

    /**
     * Looks up the six row widgets once per inflated view.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Position_tv,Name_tv,Time_tv,Money_tv;
        CustomRoundAngleImageView headimgurl;
        LinearLayout item_LinearLayout;

        ViewHolder(View view) {
            super(view);
            Position_tv = view.findViewById(R.id.Position_tv);
            Name_tv = view.findViewById(R.id.Name_tv);
            Time_tv = view.findViewById(R.id.Time_tv);
            Money_tv = view.findViewById(R.id.Money_tv);
            headimgurl = view.findViewById(R.id.headimgurl);
            item_LinearLayout = view.findViewById(R.id.item_LinearLayout);
        }
    }

    /**
     * Background color resource ids chosen by position parity, initialized before any convert
     * call.
     */
    private int[] colors = new int[]{R.color.color_ffeeee,R.color.color_fff6ee};
}
