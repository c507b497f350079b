package com.landatix.hongbaotaoke.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets an amount field take digits and one point with at most two decimals. */
public class AmountFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
