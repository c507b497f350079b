/*
 * Shows the icon-and-title grid of SuperCatGvAdapter unchanged, only passing the context and list
 * to it.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;

import com.landatix.hongbaotaoke.bean.GoodsBean;

import java.util.List;

/**
 * 首页分类子宫格：图标 + 名称
 */
public class ChildHomeCatGvAdapter extends SuperCatGvAdapter {
    public ChildHomeCatGvAdapter(Context context, List<GoodsBean> list) {
        super(context, list);
    }
}
