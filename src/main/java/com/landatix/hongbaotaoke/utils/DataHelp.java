/*
 * Converts between date strings, Date objects and epoch milliseconds with caller-given patterns.
 * Each call builds its own SimpleDateFormat using the default locale and time zone.
 */
package com.landatix.hongbaotaoke.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataHelp {

    /*
    * 按指定格式解析并重新格式化时间字符串
    * */
     public static String toTimestamp(String time, String formart){
         SimpleDateFormat sdf = null;
         String timestamp = null;

         sdf = new SimpleDateFormat(formart);
         Date date = null;
         try {
             date = sdf.parse(time);
             timestamp = sdf.format(date);
         } catch (ParseException e) {
             e.printStackTrace();
         }

         return timestamp;
     }

    /*
     * 将时间按指定格式转换为字符串
     * */
    public static String toTimestamp(Date time, String formart){
        SimpleDateFormat sdf = null;
        String timestamp = null;
        sdf = new SimpleDateFormat(formart);
        timestamp = sdf.format(time);

        return timestamp;
    }

    /*
     * 将时间转换为毫秒
     * */
    public static long toTimeLong(String time, String formart){
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat(formart);
        try {
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }
}
