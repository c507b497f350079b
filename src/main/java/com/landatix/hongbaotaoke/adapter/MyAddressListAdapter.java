/*
 * Binds AddressListBean.DataBean rows into item_my_address, marking the default address. The edit
 * button starts MyAddAddressActivity with the row's bean. The delete button hands the row to an
 * optional OnListener, and the row is not removed here.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.AddressListBean;
import com.landatix.hongbaotaoke.ui.MyAddAddressActivity;

import java.util.List;

/**
 * 我的地址：编辑打开 MyAddAddressActivity（结果码 6 刷新），删除交给 OnListener
 */
public class MyAddressListAdapter extends BaseQuickAdapter<AddressListBean.DataBean, MyAddressListAdapter.ViewHolder> {
    private Context context;
    private OnListener listener;

    /**
     * Callback for the delete button. The caller decides what to remove and when.
     */
    public interface OnListener {
        void onDelete(AddressListBean.DataBean bean);
    }

    public MyAddressListAdapter(Context context, @Nullable List<AddressListBean.DataBean> data) {
        super(R.layout.item_my_address, data);
        this.context = context;
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, AddressListBean.DataBean data) {
        holder.Name_tv.setText(data.getName());
        holder.PhoneNum_tv.setText(data.getPhone());
        // Region and address are joined with no separator.
        holder.Address_tv.setText(data.getRegion() + data.getAddress());
        // Only an is_default of 1 counts as default. INVISIBLE, not GONE, keeps the label's space,
        // so rows line up.
        boolean isDefault = data.getIs_default() == 1;
        holder.isSelect_iv.setImageResource(isDefault ? R.mipmap.address_select : R.mipmap.address_noselect);
        holder.Default_tv.setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
        // The context must be an Activity, or the cast throws on tap. The bean travels as the
        // "bean" extra with request code 6.
        holder.Edit_tv.setOnClickListener(v -> ((Activity) context).startActivityForResult(
                new Intent(context, MyAddAddressActivity.class).putExtra("bean", data), 6));
        holder.Delete_tv.setOnClickListener(v -> {
            // With no listener set, tapping delete does nothing.
            if (listener != null) listener.onDelete(data);
        });
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView Name_tv, PhoneNum_tv, Address_tv, Default_tv, Edit_tv, Delete_tv;
        ImageView isSelect_iv;

        ViewHolder(View view) {
            super(view);
            Name_tv = view.findViewById(R.id.Name_tv);
            PhoneNum_tv = view.findViewById(R.id.PhoneNum_tv);
            Address_tv = view.findViewById(R.id.Address_tv);
            Default_tv = view.findViewById(R.id.Default_tv);
            Edit_tv = view.findViewById(R.id.Edit_tv);
            Delete_tv = view.findViewById(R.id.Delete_tv);
            isSelect_iv = view.findViewById(R.id.isSelect_iv);
        }
    }
}
