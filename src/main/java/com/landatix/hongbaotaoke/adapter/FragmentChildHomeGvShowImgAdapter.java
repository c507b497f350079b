/*
 * Fills a grid with each GoodsBean's image as a columnWidth-square cell, reusing the item_gv_image
 * layout with its price text hidden. getCount returns 0 for a null list, so the other methods are
 * only asked about real positions.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

/**
 * 首页专题宫格：只显示图片，宽高为 columnWidth
 */
public class FragmentChildHomeGvShowImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;
    /**
     * Cell edge in pixels, fixed for the adapter's life.
     */
    private int columnWidth;

    public FragmentChildHomeGvShowImgAdapter(Context context, List<GoodsBean> list, int columnWidth) {
        this.mContext = context;
        this.list = list;
        this.columnWidth = columnWidth;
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
        // Hiding the price and sizing the image happen only on inflation; recycled views keep both
        // because every cell has the same size.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_image, parent, false);
            convertView.findViewById(R.id.tv_price).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_img).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
        ImageView iv = convertView.findViewById(R.id.iv_img);
        // The image is requested at columnWidth by columnWidth to match the cell.
        GlideUtil.setRoundJiaoGlide(mContext, list.get(position).getImg(), iv, 4, columnWidth, columnWidth);
        return convertView;
    }
}
