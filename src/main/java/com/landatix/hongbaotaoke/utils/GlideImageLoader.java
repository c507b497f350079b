/*
 * Adapts the Banner library's image loader to GlideUtil, passing the path's string form and the
 * target ImageView.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        GlideUtil.setGlide(context, path.toString(), imageView);
    }

}
