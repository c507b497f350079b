/*
 * Lists plain strings one per row. Its ViewHolder, which wraps a single TextView, is also used by
 * MyDaiBiCodeAdapter2.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/**
 * 我的权益：每行一条权益说明
 */
public class MyPermissionAdapter extends RecyclerView.Adapter<MyPermissionAdapter.ViewHolder> {
    private Context mContext;
    private String[] items;

    public MyPermissionAdapter(Context context, String[] items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_my_text's root view must be a TextView for this cast.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.item_my_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_text.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        // items must not be null; unlike the other adapters, there is no null check here.
        return items.length;
    }

    /**
     * The holder is the TextView itself, so no lookup is needed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;

        ViewHolder(TextView view) {
            super(view);
            tv_text = view;
        }
    }
}
