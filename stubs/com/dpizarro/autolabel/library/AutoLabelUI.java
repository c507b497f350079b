/** Stand-in for a fork of AutoLabelUI (com.dpizarro.autolabel.library), written from this app's calls; not the real library. */
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/** Lays its labels out in rows that wrap at the available width. */
public class AutoLabelUI extends ViewGroup {
    public interface OnLabelClickListener {
        void onClickLabel(Label label);
    }

    private boolean showCross;
    private int maxLabels = Integer.MAX_VALUE;
    private int checkBackground, noCheckBackground, checkTextColor, uncheckTextColor;
    private int verticalPadding, horizontalPadding;
    private float textSize;
    private OnLabelClickListener listener;

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        removeAllViews();
    }

    public void setShowCross(boolean showCross) {
        this.showCross = showCross;
    }

    public void setMaxLabels(int maxLabels) {
        this.maxLabels = maxLabels;
    }

    public void setIsCheck(@DrawableRes int background) {
        checkBackground = background;
    }

    public void setNoCheck(@DrawableRes int background) {
        noCheckBackground = background;
    }

    /** Vertical padding inside a label; horizontal padding inside a label and gap between labels. */
    public void setLabelPadding(@DimenRes int vertical, @DimenRes int horizontal) {
        verticalPadding = getResources().getDimensionPixelSize(vertical);
        horizontalPadding = getResources().getDimensionPixelSize(horizontal);
    }

    public void setTextSize(@DimenRes int size) {
        textSize = getResources().getDimension(size);
    }

    public void setCheck_text_color(@ColorRes int color) {
        checkTextColor = color;
    }

    public void setUncheck_text_color(@ColorRes int color) {
        uncheckTextColor = color;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    /** isChoose 1 draws the label as checked. */
    public void addLabel(String text, String strId, int isChoose) {
        if (getChildCount() >= maxLabels) return;
        boolean checked = isChoose == 1;
        Label label = new Label(getContext(), text, showCross);
        label.setTag(strId);
        int background = checked ? checkBackground : noCheckBackground;
        if (background != 0) label.setBackgroundResource(background);
        int color = checked ? checkTextColor : uncheckTextColor;
        if (color != 0) label.getTextView().setTextColor(ContextCompat.getColor(getContext(), color));
        if (textSize > 0) label.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        label.setOnClickListener(v -> {
            if (listener != null) listener.onClickLabel(label);
        });
        addView(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + horizontalPadding;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            x += horizontalPadding;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + horizontalPadding;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + horizontalPadding;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
