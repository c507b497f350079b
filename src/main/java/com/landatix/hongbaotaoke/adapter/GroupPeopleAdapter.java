/*
 * Shows the members of a group through BaseQuickAdapter over item_grouppeople. Each cell gets a
 * nickname and an avatar loaded by GlideUtil.HBGlide. An entry whose user_id is null or empty is
 * drawn as a placeholder: its Data_ll block is hidden and MorePeople_iv is shown instead. The
 * custom ViewHolder looks up the four widgets once per inflated view.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HongBaoGroupInfoBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.util.List;

public class GroupPeopleAdapter extends BaseQuickAdapter<HongBaoGroupInfoBean.DataBean.OriginalBean.GroupInfoBean.GroupUserBean,GroupPeopleAdapter.ViewHolder>{

    /**
     * Used only as the context for avatar loading.
     */
    private Activity activity;

    public GroupPeopleAdapter(Activity activity, @Nullable List<HongBaoGroupInfoBean.DataBean.OriginalBean.GroupInfoBean.GroupUserBean> data) {
        super(R.layout.item_grouppeople, data);
        this.activity=activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, HongBaoGroupInfoBean.DataBean.OriginalBean.GroupInfoBean.GroupUserBean item) {
        helper.Name_tv.setText(item.getNickname());
        GlideUtil.HBGlide(activity,item.getHeadimgurl(),helper.headimgurl);
        // TextUtils.isEmpty treats null and "" alike, so both take the placeholder branch; the
        // name and avatar above are still set for such entries.
        if(TextUtils.isEmpty(item.getUser_id())){
            helper.Data_ll.setVisibility(View.GONE);
            helper.MorePeople_iv.setVisibility(View.VISIBLE);
        }else{
            helper.Data_ll.setVisibility(View.VISIBLE);
            helper.MorePeople_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the cell widgets found once when BaseQuickAdapter creates the holder.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Name_tv;
        CustomRoundAngleImageView headimgurl;
        LinearLayout Data_ll;
        ImageView MorePeople_iv;

        ViewHolder(View view) {
            super(view);
            Name_tv = view.findViewById(R.id.Name_tv);
            headimgurl = view.findViewById(R.id.headimgurl);
            Data_ll = view.findViewById(R.id.Data_ll);
            MorePeople_iv = view.findViewById(R.id.MorePeople_iv);
        }
    }

}
