/*
 * Binds GoodsBean items into R.layout.item_super_cat_gv rows, each with one title and one image.
 */
package com.landatix.hongbaotaoke.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class SuperCatGvAdapter2 extends BaseQuickAdapter<GoodsBean, SuperCatGvAdapter2.ViewHolder> {
    public SuperCatGvAdapter2(@Nullable List<GoodsBean> data) {
        super(R.layout.item_super_cat_gv, data);
    }

    @Override
    protected void convert(ViewHolder helper, GoodsBean item) {

        helper.tv_name.setText(item.getTitle());
        // mContext is the context BaseQuickAdapter supplies; the address from getImg is loaded
        // into the row's image through GlideUtil.setGlide.
        GlideUtil.setGlide(mContext, item.getImg(), helper.iv_img);
    }

    /**
     * Finds the title and image views once when the row is created, so each convert call reuses
     * them.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView tv_name;
        private ImageView iv_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
