/*
 * Shows fans as rows of avatar, nickname, masked phone, update time and fan count, and forwards
 * item taps with the FanBean to an optional IOnClickListener that is read at tap time.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.FanBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.GlideUtil;

/**
 * 我的粉丝：头像、昵称、手机号（中间打码）、粉丝数、时间
 */
public class MyFansAdapter extends RecyclerArrayAdapter<FanBean> {
    private IOnClickListener<FanBean> mOnClickListener;

    public MyFansAdapter(Context context) {
        super(context);
        setOnItemClickListener(position -> {
            if (mOnClickListener != null) mOnClickListener.onClick(getItem(position));
        });
    }

    public void setOnClickListener(IOnClickListener<FanBean> listener) {
        mOnClickListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FanBean> {
        ImageView iv_head = $(R.id.iv_head);
        TextView tv_nickname = $(R.id.tv_nickname);
        TextView tv_phone = $(R.id.tv_phone);
        TextView tv_time = $(R.id.tv_time);
        TextView tv_fans_count = $(R.id.tv_fans_count);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_fans);
        }

        @Override
        public void setData(FanBean data) {
            GlideUtil.setRoundGlide(getContext(), data.getHeadimgurl(), iv_head);
            // An empty or null nickname shows the fallback text.
            tv_nickname.setText(TextUtils.isEmpty(data.getNickname()) ? "未设置昵称" : data.getNickname());
            String phone = data.getPhone();
            // Only 11-character numbers are masked: the first 3 are kept, then "****", then
            // characters 7 onward. For example, "13812345678" becomes "138****5678". Other lengths
            // are shown unchanged.
            if (phone != null && phone.length() == 11) phone = phone.substring(0, 3) + "****" + phone.substring(7);
            tv_phone.setText(phone);
            tv_time.setText(data.getUpdated_at());
            tv_fans_count.setText("粉丝 " + data.getFriends_count());
        }
    }
}
