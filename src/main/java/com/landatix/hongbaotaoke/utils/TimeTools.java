package com.landatix.hongbaotaoke.utils;

import java.util.Locale;

public class TimeTools {

    /** Milliseconds as a countdown "HH:mm:ss" (hours not capped at 24). */
    public static String getCountTimeByLong(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
