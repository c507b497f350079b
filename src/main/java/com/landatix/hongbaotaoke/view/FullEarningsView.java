/*
 * Shows a user's order counts and commission figures in a horizontal LinearLayout filled from a
 * layout resource. The constructor inflates the layout into this view. Each setter then looks up
 * one TextView and writes one formatted value into it. Setters may be called in any order and
 * again later, and each call replaces the previous text.
 */
package com.landatix.hongbaotaoke.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class FullEarningsView extends LinearLayout {
    View mView;
    Context mContext;

    public FullEarningsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mView is this view itself and every lookup searches its own children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_full_earnings_view, this);
    }

    /**
     * Appends the order unit to the count, so 5 becomes "5单"; negative numbers are shown as given.
     */
    public void setTodayOrderNum(int todayOrderNum) {

        ((TextView) mView.findViewById(R.id.tv_today_order_num)).setText(todayOrderNum + "单");
    }

    public void setYesterdayOrderNum(int yesterdayOrderNum) {

        ((TextView) mView.findViewById(R.id.tv_yesterday_order_num)).setText(yesterdayOrderNum + "单");
    }

    public void setThisMonthOrderNum(int thisMonthOrderNum) {

        ((TextView) mView.findViewById(R.id.tv_this_month_num)).setText(thisMonthOrderNum + "单");
    }

    /**
     * Float concatenation uses Java's default float text, so 12.5f shows as "￥12.5" and 3f as
     * "￥3.0", with no rounding to two places.
     */
    public void setBeforeMonthCommission(float beforeMonthCommission) {

        ((TextView) mView.findViewById(R.id.tv_before_commission)).setText("￥" + beforeMonthCommission);
    }

    public void setTotalOrderNum(int totalOrderNum) {

        ((TextView) mView.findViewById(R.id.tv_total_order_num)).setText(totalOrderNum + "单");
    }

    public void setTotalCommission(float totalCommission) {

        ((TextView) mView.findViewById(R.id.tv_total_commission)).setText("￥" + totalCommission);
    }

}
