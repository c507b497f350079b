/*
 * Binds saved address entries into item_address rows and lets the user pick one default address by
 * tapping a row. convert fills in the name and phone, joins region and address into one line, and
 * shows the selected or unselected icon depending on whether is_default equals 1. It also attaches
 * a click listener that rewrites the flags across the whole shared list and then redraws every
 * row. Because the adapter changes the list it was given, a caller holding the same list sees the
 * new default without any callback.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.AddressListBean;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressListBean.DataBean, AddressListAdapter.ViewHolder> {

    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public AddressListAdapter(Activity activity,@Nullable List<AddressListBean.DataBean> data) {
        super(R.layout.item_address, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, AddressListBean.DataBean data) {

        holder.Name_tv.setText(data.getName());
        holder.PhoneNum_tv.setText(data.getPhone());
        // Region and address are joined with no separator, so a region "A" and an address "B" show
        // as "AB".
        holder.Address_tv.setText(data.getRegion() + data.getAddress());
        if (data.getIs_default() == 1){
            holder.isSelect_iv.setImageResource(R.mipmap.address_select);
        }else {
            holder.isSelect_iv.setImageResource(R.mipmap.address_noselect);
        }

        holder.Item_ll.setOnClickListener(view -> {
            // Tapping the row that is already the default does nothing. Otherwise every entry,
            // including the tapped one, is first set to 2 and then the tapped one is set to 1, so
            // exactly one entry ends up with 1. notifyDataSetChanged then rebinds all rows, since
            // any of them may need a different icon.
            if (data.getIs_default() != 1){
                for (AddressListBean.DataBean info : mData) {
                    info.setIs_default(2);
                }
                data.setIs_default(1);

                notifyDataSetChanged();
            }

        });




    }

    /**
     * Looks up the row's child views once per inflated row so convert can set them directly on
     * every bind.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Name_tv;
        TextView PhoneNum_tv;
        TextView Address_tv;
        ImageView isSelect_iv;
        LinearLayout Item_ll;

        ViewHolder(View view) {
            super(view);

            Name_tv = view.findViewById(R.id.Name_tv);
            PhoneNum_tv = view.findViewById(R.id.PhoneNum_tv);
            Address_tv = view.findViewById(R.id.Address_tv);
            isSelect_iv = view.findViewById(R.id.isSelect_iv);
            Item_ll = view.findViewById(R.id.Item_ll);

        }
    }


}
