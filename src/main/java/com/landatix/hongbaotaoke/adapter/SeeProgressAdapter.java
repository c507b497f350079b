/*
 * A BaseQuickAdapter over plain strings that inflates R.layout.item_seeprogress for each row;
 * convert sets nothing, so each row shows the layout as inflated.
 */
package com.landatix.hongbaotaoke.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;

import java.util.List;

public class SeeProgressAdapter extends BaseQuickAdapter<String, SeeProgressAdapter.ViewHolder> {

    public SeeProgressAdapter(@Nullable List<String> data) {
        super(R.layout.item_seeprogress, data);
    }

    /**
     * Only defers to BaseQuickAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder helper, String item) {

    }

    /**
     * A holder with no cached views; it only passes the row view to BaseViewHolder.
     */
    static class ViewHolder extends BaseViewHolder {

        ViewHolder(View view) {
            super(view);
        }

    }


}
