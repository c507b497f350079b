/*
 * Thin wrappers that load a URL or a resource id into an ImageView through Glide. They differ only
 * in the request options: none, centre crop, circle crop, or centre crop with rounded corners.
 * Glide.with ties each load to the given context's lifecycle.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void setGlide(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void HBGlide(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    public static void setRoundGlide(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Image cropped to width x height px with corners of radiusDp. */
    public static void setRoundJiaoGlide(Context context, String url, ImageView view, int radiusDp, int width, int height) {
        // dp are converted to pixels with the screen density and kept at 1 or more; for example, 4
        // dp at density 3 gives 12 px, and 0 dp gives 1 px.
        int radius = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density));
        // Cropping runs before rounding, so the corners are cut on the already cropped image.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius));
        // The size override applies only when both sides are positive; otherwise Glide sizes the
        // image to the view.
        if (width > 0 && height > 0) options = options.override(width, height);
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void asCircleFill(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void setDrawableNotRoundGlide(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }
}
