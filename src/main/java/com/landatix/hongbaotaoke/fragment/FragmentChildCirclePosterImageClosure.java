/*
 * Glide target for a poster's main image: when the bitmap arrives it is shown in the given
 * ImageView, and one second later the whole given view is rendered to a bitmap. That bitmap is
 * pushed onto the fragment's shared mGoodsBitmaps, so each completed load adds one poster.
 */
package com.landatix.hongbaotaoke.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.landatix.hongbaotaoke.utils.ImageUtils;

class FragmentChildCirclePosterImageClosure extends SimpleTarget<Bitmap> {
    private final FragmentChildCircle outer;
    private final ImageView mainPic;
    private final View view;

    FragmentChildCirclePosterImageClosure(FragmentChildCircle fragmentChildCircle, ImageView imageView, View view) {
        this.outer = fragmentChildCircle;
        this.mainPic = imageView;
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        this.mainPic.setImageBitmap(bitmap);
        // Give the view time to lay out before capturing it
        new Handler().postDelayed(() -> {
            // The full container view is captured, not just the image.
            this.outer.mGoodsBitmaps.push(ImageUtils.view2Bitmap(this.view));
        }, 1000);
    }
}
