/** Plain stand-in for RongCloud IMKit 2.x, written from this app's calls; not the real SDK. */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at url, or the default resource while loading, on failure or when url is null. */
    public void setAvatar(String url, int defaultResId) {
        if (url == null) {
            setImageResource(defaultResId);
        } else {
            Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(defaultResId).error(defaultResId)).into(this);
        }
    }
}
