/*
 * Helpers for the system navigation bar and for fitting content to the visible window area.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class NavigationBarUtil {

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Reads the framework's config_showNavigationBar flag; if the resource is missing, the id
        // is 0 and the result is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Keeps the content view's height to the visible area, so the navigation bar and keyboard don't cover it. */
    public static void initActivity(View content) {
        if (content == null) return;
        // The height is applied to the first child, or to the view itself when it has no children.
        View child = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            int[] origin = new int[2];
            child.getWindowVisibleDisplayFrame(r);
            content.getLocationOnScreen(origin);
            // Visible bottom minus the content's top on screen; for example, a visible bottom of
            // 1800 and a top of 100 give 1700 px.
            int height = r.bottom - origin[1];
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Setting the height only when it changes keeps requestLayout from triggering this
            // listener again in a loop.
            if (lp != null && height > 0 && lp.height != height) {
                lp.height = height;
                child.requestLayout();
            }
        });
    }
}
