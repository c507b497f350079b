/*
 * Builds a card in code: a title line above a row of two equal-width columns, each a large value
 * over a grey caption. The constructor creates every TextView and the setters only change their
 * text, so the card works when declared in XML without inflating a layout.
 */
package com.landatix.hongbaotaoke.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Earnings card: a title, then order count and income, each with a caption. */
public class CommonEarningsView extends LinearLayout {
    private final TextView mTitle, mOrderNum, mFirstSub, mOrderPrice, mSecondSub;

    public CommonEarningsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp of padding is converted to pixels; on a density-2 screen that is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitle = addText(16, Color.parseColor("#333333"));
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mOrderNum = new TextView(context);
        mFirstSub = new TextView(context);
        mOrderPrice = new TextView(context);
        mSecondSub = new TextView(context);
        // Width 0 with weight 1 for both columns splits the row evenly, whatever the text lengths.
        row.addView(column(mOrderNum, mFirstSub), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(column(mOrderPrice, mSecondSub), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Adds a TextView directly to this vertical layout, so calls stack in order; only the title
     * uses it.
     */
    private TextView addText(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        addView(view);
        return view;
    }

    private LinearLayout column(TextView value, TextView caption) {
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(VERTICAL);
        col.setGravity(Gravity.CENTER);
        // Value and caption styles are set here, so the setters need no styling.
        value.setTextSize(20);
        value.setTextColor(Color.parseColor("#333333"));
        caption.setTextColor(Color.parseColor("#999999"));
        col.addView(value);
        col.addView(caption);
        return col;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOrderNum(String orderNum) {
        mOrderNum.setText(orderNum);
    }

    public void setFirstSubTitle(String text) {
        mFirstSub.setText(text);
    }

    public void setOrderPrice(String price) {
        mOrderPrice.setText(price);
    }

    public void setSecondSubTitle(String text) {
        mSecondSub.setText(text);
    }
}
