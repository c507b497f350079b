/*
 * Fills a category grid or list from maps keyed "text_name" and "text_img", and highlights one
 * selected index. pos holds that index from the constructor on, and setNotify moves it and redraws
 * all rows, so at most one row has the hui1 background. Rows are recycled through a ViewHolder
 * kept as each view's tag.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.LinkedList;
import java.util.Map;

public class HomeAllCatAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared scratch reference reassigned on every getView call; it holds no per-row state.
     */
    ViewHolder holder;
    private Context mContext;
    private LinkedList<Map<String, Object>> linkedList;
    private int pos = 0;

    public HomeAllCatAdapter(Context context, LinkedList<Map<String, Object>> list, int pos) {
        this.mContext = context;
        this.linkedList = list;
        this.pos = pos;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Changes the highlighted index and asks the list to rebind every visible row.
     */
    public void setNotify(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return linkedList.size();
    }

    /**
     * Always null; row data is read only inside getView from linkedList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_super_cat_gv, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every map needs a non-null "text_name" value, otherwise toString throws
        // NullPointerException.
        holder.tv_name.setText(linkedList.get(position).get("text_name").toString());
        // The first two positions show bundled images and ignore their "text_img"; from position 2
        // on, the map's "text_img" value is loaded.
        if (position == 0) {
            GlideUtil.setDrawableNotRoundGlide(mContext, R.drawable.child_home_cat_jx, holder.iv_img);
        } else if (position == 1) {
            GlideUtil.setDrawableNotRoundGlide(mContext, R.drawable.child_home_cat_guess, holder.iv_img);
        } else {
            GlideUtil.setGlide(mContext, linkedList.get(position).get("text_img").toString(), holder.iv_img);
        }
        if (pos == position) {
            holder.ll_bg.setBackgroundResource(R.color.hui1);
        } else {
            holder.ll_bg.setBackgroundResource(R.color.color_white);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private LinearLayout ll_bg;
    }
}
