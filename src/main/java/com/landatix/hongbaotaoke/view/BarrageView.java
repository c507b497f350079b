/*
 * Scrolls a looping stream of text bubbles across the view from right to left. setSentenceList
 * loads the items and starts mLauncher, which adds one bubble in a random lane every 1.5 s and
 * reschedules itself. Each bubble moves itself with its own 40 ms runnable and is removed once it
 * leaves the left edge. Attaching restarts the launcher; detaching stops it and drops all bubbles.
 */
package com.landatix.hongbaotaoke.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.bean.BroatcastmBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Danmaku: the sentences fly one after another from right to left, in random lanes, looping. */
public class BarrageView extends FrameLayout {
    private static final long INTERVAL = 1500, DURATION = 6000, FRAME = 40;
    private final List<BroatcastmBean.DataBeanX.DataBean> mSentences = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mNext;
    private final Runnable mLauncher = new Runnable() {
        @Override
        public void run() {
            if (mSentences.isEmpty()) return;
            // mNext grows without bound and is taken modulo the size, so items repeat in order. An
            // empty list stops the loop until new items arrive.
            launch(mSentences.get(mNext++ % mSentences.size()));
            postDelayed(this, INTERVAL);
        }
    };

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSentenceList(List<BroatcastmBean.DataBeanX.DataBean> list) {
        mSentences.clear();
        if (list != null) mSentences.addAll(list);
        mNext = 0;
        // Cancelling any pending launcher first means repeated calls never run two loops at once.
        removeCallbacks(mLauncher);
        post(mLauncher);
    }

    private void launch(BroatcastmBean.DataBeanX.DataBean item) {
        float density = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText(text(item.getNickname()) + " " + text(item.getContent()));
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setSingleLine(true);
        view.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(12 * density);
        view.setBackground(bg);
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Lanes are the whole bubble heights that fit. A 200 px tall view with 40 px bubbles gives
        // 5 lanes, with tops at 0, 40 and so on up to 160; there is at least one lane even before
        // layout.
        int lanes = Math.max(1, getHeight() / Math.max(1, view.getMeasuredHeight()));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = mRandom.nextInt(lanes) * view.getMeasuredHeight();
        addView(view, lp);
        view.setTranslationX(getWidth());
        // This is the distance per frame that makes a crossing take about DURATION. A view width
        // of 1000 plus a bubble of 200, over 6000 ms in 40 ms frames, gives 8 px a frame across
        // 150 frames.
        float step = (getWidth() + view.getMeasuredWidth()) * FRAME / (float) DURATION;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setTranslationX(view.getTranslationX() - step);
                // A bubble cleared by removeAllViews on detach has no parent, so its loop ends
                // here.
                if (view.getParent() == null) return;
                if (view.getTranslationX() > -view.getMeasuredWidth()) postDelayed(this, FRAME);
                else removeView(view);
            }
        }, FRAME);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mSentences.isEmpty()) {
            removeCallbacks(mLauncher);
            post(mLauncher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLauncher);
        removeAllViews();
        super.onDetachedFromWindow();
    }
}
