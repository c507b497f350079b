/*
 * Icon-and-title grid from SuperCatGvAdapter that also lets the caller read the list or swap it
 * and redraw.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;

import com.landatix.hongbaotaoke.bean.GoodsBean;

import java.util.List;

/**
 * 超级入口宫格：图标 + 名称，点击地址存在 time 里
 */
public class SuperInGvAdapter extends SuperCatGvAdapter {
    public SuperInGvAdapter(Context context, List<GoodsBean> list) {
        super(context, list);
    }

    public List<GoodsBean> getList() {
        return list;
    }

    /**
     * Replaces the whole list reference, not its contents, then asks the grid to redraw.
     */
    public void setNofit(List<GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
