/*
 * Fills a three-column grid with ImageBean images whose square cell size comes from the screen
 * width. The price text under each image is shown or hidden on every bind, depending on the type
 * given at construction.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.ImageBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

/**
 * 朋友圈九宫格图片；type 1（好货专场）在图下显示价格
 */
public class GridImageWebAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageBean> list;
    private int type;
    /**
     * Cell edge in pixels, computed once in the constructor.
     */
    private int size;

    public GridImageWebAdapter(Context context, List<ImageBean> list, int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
        // Screen width minus eight padding10 margins, split into three with integer division.
        // Example: 1080 px wide and padding10 of 30 px gives (1080 − 240) / 3 = 280.
        size = (context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelOffset(R.dimen.padding10) * 8) / 3;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ImageBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_image, parent, false);
            // Size is applied only to newly inflated views; recycled ones already have it.
            convertView.findViewById(R.id.iv_img).setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
        ImageBean bean = list.get(position);
        GlideUtil.setRoundJiaoGlide(mContext, bean.getImg(), (ImageView) convertView.findViewById(R.id.iv_img), 4, size, size);
        TextView tv_price = convertView.findViewById(R.id.tv_price);
        // The price is shown only when type is 1 and the price is non-empty. Otherwise it is
        // hidden again, because a recycled view may still show an earlier price.
        if (type == 1 && !TextUtils.isEmpty(bean.getPrice())) {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥" + bean.getPrice());
        } else {
            tv_price.setVisibility(View.GONE);
        }
        return convertView;
    }
}
