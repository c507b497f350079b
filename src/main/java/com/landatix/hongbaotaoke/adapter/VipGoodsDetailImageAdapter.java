/*
 * Shows a list of detail image URLs, one per row. Each row's Glide bitmap target is tracked on the
 * holder and cleared on rebind, so a load started for an earlier URL cannot overwrite the new one.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;

import java.util.List;

public class VipGoodsDetailImageAdapter extends BaseQuickAdapter<String, VipGoodsDetailImageAdapter.ViewHolder> {
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private Activity activity;

    public VipGoodsDetailImageAdapter(Activity activity, @Nullable List<String> data) {
        super(R.layout.item_vipgoodsdetailimage, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        // Clearing the previous target cancels the old request for this reused holder before a new
        // one starts.
        if (helper.target != null) {
            Glide.with(activity).clear(helper.target);
        }
        // The placeholder is set by hand because a SimpleTarget does not apply the loading
        // drawable to the view.
        helper.image_vip.setImageResource(R.drawable.image_loading);
        // The returned target is stored so the next bind of this holder can clear it. Only a
        // successful load updates the image; failures leave the placeholder.
        helper.target = Glide.with(activity)
                .asBitmap()
                .load(item)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        helper.image_vip.setImageBitmap(resource);
                    }
                });
    }

    static class ViewHolder extends BaseViewHolder {

        ImageView image_vip;
        SimpleTarget<Bitmap> target;

        ViewHolder(View view) {
            super(view);
            image_vip = view.findViewById(R.id.image_vip);
        }
    }

}
