/*
 * EditText whose input always passes through a single AmountFilter.
 */
package com.landatix.hongbaotaoke.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class AmountEditText extends EditText {

    private Context mContext;

    public AmountEditText(Context context) {
        super(context);
        init(context);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AmountEditText(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }


    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] filters2 = new InputFilter[] { new AmountFilter() };
        super.setFilters(filters2);
    }

}
