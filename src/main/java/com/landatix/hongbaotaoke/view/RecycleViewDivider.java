/*
 * Adds gaps of mSize pixels between RecyclerView items and paints them in one colour.
 * getItemOffsets reserves the space and onDraw fills that same space for each visible child. The
 * orientation chooses whether the gap goes at the bottom, the right or both.
 */
package com.landatix.hongbaotaoke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Coloured gaps between RecyclerView items: below each item for VERTICAL, right of it for HORIZONTAL,
 * both for any other orientation value (grids).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Right gap for anything but VERTICAL, bottom gap for anything but HORIZONTAL; a value
        // such as 2 gets both.
        outRect.set(0, 0, mOrientation != LinearLayoutManager.VERTICAL ? mSize : 0,
                mOrientation != LinearLayoutManager.HORIZONTAL ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation != LinearLayoutManager.VERTICAL) {
                // The right strip runs down to bottom + mSize so it meets the bottom strip and
                // fills the corner in grid mode.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            }
            if (mOrientation != LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
