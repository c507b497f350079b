/*
 * Stores and reads small values in one private preferences file shared by every call. Each write
 * is a single-key edit saved with apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small settings kept in the "sp_utils" preferences file. */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key never stored, or since removed, reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
