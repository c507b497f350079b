/*
 * Base grid adapter that shows each GoodsBean's title and image in item_gv_icon_name. Its fields
 * are protected so subclasses can replace the list or read items. getCount returns 0 for a null
 * list.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

/**
 * 分类宫格：图标 + 名称
 */
public class SuperCatGvAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<GoodsBean> list;

    public SuperCatGvAdapter(Context context, List<GoodsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view. Both text and image are set on every call, so nothing stale
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_icon_name, parent, false);
        }
        GoodsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
        GlideUtil.setGlide(mContext, bean.getImg(), (ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
