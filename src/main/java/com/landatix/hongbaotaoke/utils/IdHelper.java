/*
 * Looks up layout and view ids in the app's own package by resource name; getIdentifier returns 0
 * when no resource has that name.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;

/** Resource ids looked up by name. */
public class IdHelper {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
