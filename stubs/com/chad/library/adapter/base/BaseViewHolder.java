/** Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this app's calls; not the real library. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
