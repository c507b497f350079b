/** Stand-in for MarqueeView (com.sunfusheng.marqueeview), written from this app's calls; not the real library. */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    /**
     * XML attributes for interval, animation and text style are not read: lines flip every 3 s
     * with 500 ms slides, whereas the library reads these from the layout.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Splits the text into lines that fit the width and flips through them. */
    public void startWithText(String text) {
        if (getWidth() == 0) {
            post(() -> showLines(text));
        } else {
            showLines(text);
        }
    }

    private void showLines(String text) {
        stopFlipping();
        removeAllViews();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int start = 0;
        while (start < text.length()) {
            TextView line = new TextView(getContext());
            line.setSingleLine();
            line.setGravity(Gravity.CENTER_VERTICAL);
            TextPaint paint = line.getPaint();
            int count = width > 0 ? Math.max(1, paint.breakText(text, start, text.length(), true, width, null)) : text.length() - start;
            line.setText(text.substring(start, start + count));
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            start += count;
        }
        if (getChildCount() > 1) startFlipping();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
