/*
 * Html.ImageGetter that returns an empty placeholder drawable at once and fills it when Glide has
 * downloaded the bitmap. On arrival the image is scaled to fit the TextView's inner width. The
 * text is then reassigned, which makes the view lay out again with the real bounds.
 */
package com.landatix.hongbaotaoke.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads the images of an HTML text with Glide and shows them in the TextView when they arrive. */
public class HttpImageGetter implements Html.ImageGetter {
    private final TextView mView;

    public HttpImageGetter(TextView view) {
        mView = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable holder = new UrlDrawable();
        Glide.with(mView.getContext()).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int max = mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
                // Wider images are scaled down with their aspect ratio kept; for example, 1080x720
                // fitted into 540 px becomes 540x360. Narrower images, or any image when the view
                // has not been measured yet, keep their own size.
                if (max > 0 && w > max) {
                    h = h * max / w;
                    w = max;
                }
                holder.image = new BitmapDrawable(mView.getResources(), bitmap);
                holder.image.setBounds(0, 0, w, h);
                holder.setBounds(0, 0, w, h);
                mView.setText(mView.getText());
            }
        });
        return holder;
    }

    /**
     * Placeholder whose bounds start empty; it draws nothing until image is set.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) image.draw(canvas);
        }
    }
}
