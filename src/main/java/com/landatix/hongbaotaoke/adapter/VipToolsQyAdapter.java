/*
 * Icon-and-title grid that dims each item whose type is not 1 to 40% opacity.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.landatix.hongbaotaoke.bean.GoodsBean;

import java.util.List;

/**
 * 会员权益宫格：已拥有的权益（type == 1）高亮，其余置灰
 */
public class VipToolsQyAdapter extends SuperCatGvAdapter {
    public VipToolsQyAdapter(Context context, List<GoodsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Alpha is set on every call because the recycled view may carry an earlier item's value.
        view.setAlpha(list.get(position).getType() == 1 ? 1f : 0.4f);
        return view;
    }
}
