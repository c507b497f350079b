/*
 * Renders a ranking list of GroupHBPaiHangBean entries with BaseQuickAdapter, which inflates
 * item_grouphbpaihang and supplies the custom ViewHolder below. convert writes the 1-based rank,
 * the nickname, credit6 after "¥ " and the number. It also loads the avatar with GlideUtil.HBGlide
 * and alternates two row background colors by position parity. Positions 0 to 2 additionally show
 * the grouptop1 to grouptop3 images, and every other position hides that image.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GroupHBPaiHangBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.util.List;

public class GroupHBPaiHangAdapter extends BaseQuickAdapter<GroupHBPaiHangBean.DataBean.ListBean,GroupHBPaiHangAdapter.ViewHolder>{

    /**
     * Passed to GlideUtil for avatar loading.
     */
    private Activity activity;

    public GroupHBPaiHangAdapter(Activity activity, @Nullable List<GroupHBPaiHangBean.DataBean.ListBean> data) {
        super(R.layout.item_grouphbpaihang, data);
        this.activity=activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, GroupHBPaiHangBean.DataBean.ListBean item) {
        // The rank is the position plus one, so position 0 shows "1". The empty-string prefix
        // turns the int into text, so setText does not treat it as a resource id.
        helper.Position_tv.setText(""+(helper.getPosition()+1));
        helper.Name_tv.setText(item.getNickname());
        helper.Money_tv.setText("¥ "+item.getCredit6());
        helper.ReceiveHb_tv.setText(""+item.getNumber());
        // Even positions take color_ffeeee and odd ones color_fff6ee; for example, position 3
        // gives 3 % 2 = 1.
        helper.item_LinearLayout.setBackgroundResource(colors[helper.getPosition()%2]);


        GlideUtil.HBGlide(activity,item.getHeadimgurl(),helper.headimgurl);
        // Each branch sets visibility explicitly because a recycled holder that showed a top-three
        // row would otherwise keep its image.
        if((helper.getPosition())==0){
            helper.Position_iv.setVisibility(View.VISIBLE);
            helper.Position_iv.setImageResource(R.mipmap.grouptop1);
        }else if((helper.getPosition())==1){
            helper.Position_iv.setVisibility(View.VISIBLE);
            helper.Position_iv.setImageResource(R.mipmap.grouptop2);
        }else if((helper.getPosition())==2){
            helper.Position_iv.setVisibility(View.VISIBLE);
            helper.Position_iv.setImageResource(R.mipmap.grouptop3);
        }else{
            helper.Position_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the seven row widgets once per inflated view so convert avoids repeated lookups.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Position_tv,Name_tv,Money_tv,ReceiveHb_tv;
        CustomRoundAngleImageView headimgurl;
        ImageView Position_iv;
        LinearLayout item_LinearLayout;

        ViewHolder(View view) {
            super(view);
            Position_tv = view.findViewById(R.id.Position_tv);
            Name_tv = view.findViewById(R.id.Name_tv);
            Money_tv = view.findViewById(R.id.Money_tv);
            ReceiveHb_tv = view.findViewById(R.id.ReceiveHb_tv);
            headimgurl = view.findViewById(R.id.headimgurl);
            Position_iv = view.findViewById(R.id.Position_iv);
            item_LinearLayout = view.findViewById(R.id.item_LinearLayout);
        }
    }

    /**
     * Two background color resource ids picked by position parity; they are initialized with the
     * instance, before any convert call.
     */
    private int[] colors = new int[]{R.color.color_ffeeee,R.color.color_fff6ee};
}
