/** Stand-in for youth5201314 banner 1.4 (com.youth.banner), written from this app's calls; not the real library. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // The library's loader leaves scaling to Banner, while this stub crops here.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
