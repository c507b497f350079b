/*
 * Adds nothing to its parent class, so it rounds all four corners by 6 dp the same way.
 */
package com.landatix.hongbaotaoke.view;

import android.content.Context;
import android.util.AttributeSet;

/** ImageView with all four corners rounded. */
public class CustomRoundAngleImageViewAllR extends CustomRoundAngleImageView {

    public CustomRoundAngleImageViewAllR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
