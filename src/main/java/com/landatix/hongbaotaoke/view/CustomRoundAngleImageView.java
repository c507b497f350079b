/*
 * Draws an ImageView clipped to a rectangle with 6 dp rounded corners. Each onDraw rebuilds the
 * path from the current size, clips the canvas to it and draws the image. It then restores the
 * canvas so the clip does not reach later drawing.
 */
package com.landatix.hongbaotaoke.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView with rounded corners. */
@SuppressLint("AppCompatCustomView")
public class CustomRoundAngleImageView extends ImageView {
    private final Path mPath = new Path();
    private final float mRadius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
