/*
 * Lists category names in a ListView-style BaseAdapter and marks one position as checked. getView
 * shows each map's "name" entry. The row whose position equals flag gets black text and a visible
 * check icon, and all other rows get text_color1 and a hidden icon. setNotiy moves the mark by
 * replacing flag and redrawing every row.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

import java.util.LinkedList;
import java.util.Map;

public class ChildHomeCatTabAllAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private LinkedList<Map<String, Object>> linkedList;
    /**
     * Position of the checked row; a value outside 0 to size minus 1, such as -1, leaves every row
     * unchecked.
     */
    private int flag;

    public ChildHomeCatTabAllAdapter(Context context, LinkedList<Map<String, Object>> linkedList, int flag) {
        this.mContext = context;
        this.linkedList = linkedList;
        this.flag = flag;
        inflater = LayoutInflater.from(mContext);
    }

    public void setNotiy(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return linkedList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so code needing an entry must
     * read it from the list it passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A shared field rather than a local, but getView reassigns it on every call before using it.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A holder is created and stored in the view's tag only when no view is offered for reuse;
        // otherwise the tag's existing holder is reused, avoiding repeated lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_child_home_cat_tab_all, group, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every map needs a non-null "name" value, or toString throws a NullPointerException.
        holder.tv_title.setText(linkedList.get(position).get("name").toString());
        if (position == flag) {
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color1));
            holder.iv_check.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        private TextView tv_title;
        private ImageView iv_check;
    }
}
