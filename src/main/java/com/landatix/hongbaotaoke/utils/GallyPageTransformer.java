/*
 * Gives ViewPager pages a gallery effect: they shrink and turn about the vertical axis as they
 * move away from the centre.
 */
package com.landatix.hongbaotaoke.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GallyPageTransformer implements ViewPager.PageTransformer {

    //缩放的幅度
    private static final float min_scale = 0.85f;

    @Override
    public void transformPage(View page, float position) {

        // At position 0 a page is centred; at ±1 it is one page away. A page at 0.1 gets scale 0.9
        // and a 2-degree turn; a page at 0.5 gets scale 0.85 (the floor) and a 10-degree turn.
        float scaleValue = Math.max(min_scale, 1 - Math.abs(position));
        float rotate = 20 * Math.abs(position);

        if (position < -1) {

        } else if (position < 0) {
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            page.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            page.setRotationY(-rotate);
        } else if (position >= 1) {
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            page.setRotationY(-rotate);
        }
    }

}
