package com.landatix.hongbaotaoke.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The time parsed with the format, in ms since the epoch; -1 if it does not parse. */
    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getYmd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Now as "yyyy-MM-dd\tHH:mm", the form GrabItTabActivity parses. */
    public static String getYmdhm() {
        return new SimpleDateFormat("yyyy-MM-dd\tHH:mm", Locale.getDefault()).format(new Date());
    }
}
