/*
 * ScrollView that forwards every scroll change to one optional listener, passing only the new
 * vertical offset in pixels.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its vertical scroll position. */
public class MyScrollView extends ScrollView {
    private OnScrollListener mListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the superclass has handled the change; with no listener
        // set, nothing is reported.
        if (mListener != null) mListener.onScroll(t);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
